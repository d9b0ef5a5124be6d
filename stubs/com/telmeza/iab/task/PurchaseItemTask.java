package com.telmeza.iab.task;

import android.content.Context;
import android.os.AsyncTask;

import com.telmeza.iab.IABRequestHandler;
import com.telmeza.iab.type.IABRequestType;

/**
 * Stand-in for the qiip IAB plug-in's request start: it hands the request on to the handler.
 */
public class PurchaseItemTask extends AsyncTask<Integer, Void, Void> {
	private final IABRequestHandler m_oHandler;
	private final IABRequestType m_oType;
	private final String m_strAppId;
	private final String m_strProductId;

	public PurchaseItemTask(Context oContext, IABRequestHandler oHandler, IABRequestType oType, String strAppId, String strProductId, boolean bForDev) {
		m_oHandler = oHandler;
		m_oType = oType;
		m_strAppId = strAppId;
		m_strProductId = strProductId;
	}

	@Override
	protected Void doInBackground(Integer... aParams) {
		return null;
	}

	@Override
	protected void onPostExecute(Void oResult) {
		m_oHandler.onRequestIAB(m_oType, m_strAppId, m_strProductId, false);
	}
}
