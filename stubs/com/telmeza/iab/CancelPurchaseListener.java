package com.telmeza.iab;

import android.content.DialogInterface;
import android.os.Bundle;

import com.telmeza.iab.util.ResourceUtils;

/**
 * Stand-in for the qiip IAB plug-in: "yes" in the cancel-purchase dialog ends the purchase as
 * cancelled by the user.
 */
public class CancelPurchaseListener implements DialogInterface.OnClickListener {
	private final IABActivity m_oActivity;

	public CancelPurchaseListener(IABActivity oActivity) {
		m_oActivity = oActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Bundle oResult = new Bundle();
		oResult.putInt("resultCode", 1);
		oResult.putInt("statusCode", 8001);
		oResult.putString("responseMsg", ResourceUtils.getString(m_oActivity, "strings", "MSG_USER_CANCEL"));
		m_oActivity.resultExtras = oResult;
		m_oActivity.sendPaymentBroadcast();
	}
}
