package com.telmeza.iab;

import android.webkit.WebViewClient;

import com.telmeza.iab.event.ActivityListener;

/**
 * Stand-in for the qiip IAB plug-in's web view client: pages load as a plain WebViewClient loads
 * them.
 */
public class WebViewClientImpl extends WebViewClient {
	public WebViewClientImpl(ActivityListener oListener) {
	}
}
