package com.skt.arm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the T store licence library (ARM). No licence server is reached: every check is
 * refused (nNetState 3), reported through onArmResult on the main thread.
 */
public class ArmManager {
	public int nNetState = 0;
	private ArmListener m_oListener = null;

	public ArmManager(Activity oActivity) {
	}

	public void setArmListener(ArmListener oListener) {
		m_oListener = oListener;
	}

	public void ARM_Plugin_ExecuteARM(String strAppId) {
		nNetState = 3;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				m_oListener.onArmResult();
			}
		});
	}
}
