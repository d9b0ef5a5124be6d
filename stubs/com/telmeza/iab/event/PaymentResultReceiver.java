package com.telmeza.iab.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telmeza.iab.IABListener;
import com.telmeza.iab.task.IABTask;

/**
 * Stand-in for the qiip IAB plug-in: turns IABActivity's payment broadcast into result rows for
 * the listener.
 */
public class PaymentResultReceiver extends BroadcastReceiver {
	private final IABListener m_oListener;

	public PaymentResultReceiver(IABListener oListener) {
		m_oListener = oListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle oExtras = intent.getExtras();
		String[] aFirst = { "purchaseItem", "" + oExtras.getInt("resultCode"), "" + oExtras.getInt("statusCode"),
				oExtras.getString("responseMsg") };
		String[] aDetail = { "" + oExtras.getInt("paymentMethod"), "" + oExtras.getInt("bifResultCode"),
				"" + oExtras.getInt("bifReasonCode") };
		m_oListener.onIABPostExecute(IABTask.rows(aFirst, aDetail));
	}
}
