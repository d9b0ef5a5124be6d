/*
 * Follows the same flow as IAPQiip but launches IAPTstoreActivity under REQ_CODE_TSTORE.
 * doPurchesIAProduct stores the position and starts the activity with the product id, and the
 * result the host forwards to onResponse becomes a call to PickSketchbookPage.onResponseFromIAP.
 * RESULT_OK with error_value -1 means success, other values are formatted into the error_iap text,
 * and a cancelled result or missing data reports nothing.
 */
package com.zalbefen.store.iap;

import android.app.Activity;
import android.content.Intent;

import com.zalbefen.page.PickSketchbookPage;
import com.zalbefen.trace.LOG;

import mmarket.zalbefen.free.R;

public class IAPTstore extends IAPRoot {
	// =============================================================
	// Member
	// =============================================================
	private Activity m_oContext = null;
	/**
	 * Overwritten by each doPurchesIAProduct call and sent back with every result.
	 */
	private int m_nFlagPosition = -1; // 구매 요청 위치
	
	// =============================================================
	// Constructor
	// =============================================================
	public IAPTstore(Activity oContext) {
		m_oContext = oContext;
	}

	// =============================================================
	// Private
	// =============================================================
	private void startIAPPage(String strPid) {
		Intent oIntent = new Intent(m_oContext, IAPTstoreActivity.class);
		oIntent.putExtra("pid", strPid);
		// The answer arrives through the hosting Activity's onActivityResult, which must hand the
		// Intent to onResponse.
		m_oContext.startActivityForResult(oIntent, REQ_CODE_TSTORE);
	}

	// =============================================================
	// Public
	// =============================================================

	@Override
	public IAPRoot doPurchesIAProduct(String strPid, int nFlagPosition) {
		m_nFlagPosition = nFlagPosition;
		startIAPPage(strPid);
		// Returning this lets the caller keep the instance that now holds the position onResponse
		// needs.
		return this;
	}
	
	@Override
	public void onResponse(int nRequestCode, int nResultCode, Intent oData) {
		LOG.debug(">> onResponse()");
		// nRequestCode is not checked; RESULT_CANCELED or a null Intent ends without informing the
		// page.
		if((nResultCode != Activity.RESULT_CANCELED) && (oData != null)) {
			int nErrorValue = oData.getIntExtra("error_value", -1);
			int nErrorCode = oData.getIntExtra("error_code", -1);
			int nResType = oData.getIntExtra("res_type", -1);
			String strErrorMsg = "";
			// Any result code other than RESULT_OK and RESULT_CANCELED gets the next_agin message
			// instead of the codes.
			if(nResultCode == Activity.RESULT_OK) {
				// IAP 성공
				if(nErrorValue == -1) {
					String pid = oData.getStringExtra("pid");
					LOG.debug("++ onResponse() PID: "+pid+" PageId: "+m_nFlagPosition);
					doResult(Activity.RESULT_OK, nResType, strErrorMsg);
				} else {
					strErrorMsg = getErrorMessage(nErrorValue, nErrorCode);
					doResult(Activity.RESULT_CANCELED, nResType, strErrorMsg);
				}
			} else {
				strErrorMsg = m_oContext.getString(R.string.next_agin);
				doResult(Activity.RESULT_CANCELED, nResType, strErrorMsg);
			}
			LOG.debug("-- onResponse()");
		} else {
			LOG.debug("-- onResponse() cancel");
		}
	}

	// =============================================================
	// Private
	// =============================================================
	private void doResult(int nResult, int nResType, String strErrorMsg) {
		LOG.debug(">> doResult()");
		// Requires the constructor's Activity to be a PickSketchbookPage; any other Activity
		// throws ClassCastException here.
		PickSketchbookPage oPickSketchbookPage  = (PickSketchbookPage) m_oContext;
		oPickSketchbookPage.onResponseFromIAP(nResult, nResType, m_nFlagPosition, strErrorMsg);
		LOG.debug("-- doResult()");
	}
	
	private String getErrorMessage(int nErrorValue, int nErrorCode) {
		String strTmp = m_oContext.getString(R.string.error_iap);
		// error_iap is used as a format string that receives the value and then the code in that
		// order.
		return String.format(strTmp, nErrorValue, nErrorCode);
	}
}
