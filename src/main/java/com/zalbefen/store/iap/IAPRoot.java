/*
 * Base type for the store-specific purchase flows, with a factory that picks the implementation
 * from the running package name. Callers start a purchase with doPurchesIAProduct and later
 * forward the matching activity result to onResponse on the same object.
 */
package com.zalbefen.store.iap;

import android.app.Activity;
import android.content.Intent;

import com.zalbefen.feature.Constants;
import com.zalbefen.trace.LOG;

abstract public class IAPRoot {
	// =============================================================
	// Constants
	// =============================================================
	public static final int REQ_CODE_TSTORE = 0x1000;	// t-store
	/**
	 * Request codes the subclasses pass to startActivityForResult, one per store.
	 */
	public static final int REQ_CODE_QIIP = 0x1001;	// qiip
	
	// =============================================================
	// Factory
	// =============================================================
	// 패키지명에 따라 IAP를 구분함.
	static public IAPRoot getInstance(Activity context) {
		IAPRoot oCommerce = null;
		
		// Returns null when the package name matches neither constant, so callers must check
		// before use.
		if(Constants.PACKNAME_TSTORE_FREE.equals(context.getPackageName())) {
			LOG.debug("PACKNAME = Tstore_Free ,getPackageName:"+context.getPackageName());
			oCommerce  = new IAPTstore(context);
		} else if(Constants.PACKNAME_QIIP_FREE.equals(context.getPackageName())) {
			LOG.debug("PACKNAME = qiip_Free ,getPackageName:"+context.getPackageName());
			oCommerce  = new IAPQiip(context);
		}
		return oCommerce;
	}

	// =============================================================
	// Public
	// =============================================================
	abstract public IAPRoot doPurchesIAProduct(String strPid, int pageId);
	/**
	 * Receives the result of the activity started by doPurchesIAProduct; the position given there
	 * is reported along with it.
	 */
	abstract public void onResponse(int nRequestCode, int nResultCode, Intent oData);
}
