package com.feelingk.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.feelingk.iap.net.ItemAuthInfo;

/**
 * Stand-in for the T store in-app billing library's activity (billing is not rebuilt). It answers
 * unpaid: the purchase query reports error 2007 (not bought), and the purchase dialog can only be
 * cancelled and takes no payment. Only a test's own setPaid(true) makes it answer paid.
 */
public class IAPActivity extends Activity {
	private static boolean s_bPaid = false;
	private IAPLibSetting m_oSetting = null;

	public static void setPaid(boolean bPaid) {
		s_bPaid = bPaid;
	}

	public void IAPLibInit(IAPLibSetting oSetting) {
		m_oSetting = oSetting;
	}

	public void sendItemAuth(String strPid) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (s_bPaid) {
					m_oSetting.ClientListener.onItemAuthInfo(new ItemAuthInfo(1, "00000000".getBytes(), null));
				} else {
					m_oSetting.ClientListener.onError(2007, 0);
				}
			}
		});
	}

	public void popPurchaseDlg(String strPid, String strTid, String strBpInfo, String strName) {
		if (s_bPaid) {
			m_oSetting.ClientListener.onItemPurchaseComplete();
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(strPid)
				.setMessage("T store")
				.setCancelable(false)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_oSetting.ClientListener.onDlgPurchaseCancel();
					}
				})
				.show();
	}
}
