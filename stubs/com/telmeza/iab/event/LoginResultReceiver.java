package com.telmeza.iab.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telmeza.iab.IABListener;
import com.telmeza.iab.IABRequestHandler;
import com.telmeza.iab.task.IABTask;
import com.telmeza.iab.type.IABRequestType;
import com.telmeza.iab.util.ResourceUtils;

/**
 * Stand-in for the qiip IAB plug-in: a login that succeeds keeps the user id and carries on with
 * the original request; any other answer becomes result rows for the listener.
 */
public class LoginResultReceiver extends BroadcastReceiver {
	private final IABListener m_oListener;
	private final IABRequestHandler m_oHandler;

	public LoginResultReceiver(IABListener oListener, IABRequestHandler oHandler) {
		m_oListener = oListener;
		m_oHandler = oHandler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle oExtras = intent.getExtras();
		int nResultCode = oExtras.getInt("resultCode");
		int nStatusCode = oExtras.getInt("statusCode");
		String strApi = oExtras.getString("originalAPI");
		if (nResultCode == 0 && nStatusCode == 0) {
			ResourceUtils.saveString(context, "iab", "USER_ID", oExtras.getString("userId"));
			m_oHandler.onRequestIAB(IABRequestType.fromApi(strApi), oExtras.getString("appId"), oExtras.getString("pId"), true);
		} else {
			m_oListener.onIABPostExecute(IABTask.rows(new String[] { strApi, "" + nResultCode, "" + nStatusCode,
					oExtras.getString("responseMsg") }));
		}
	}
}
