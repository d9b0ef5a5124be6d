package com.telmeza.iab;

import com.telmeza.iab.event.ActivityListener;

/**
 * Stand-in for the qiip IAB plug-in's JavaScript bridge. No plug-in page is served, so nothing
 * calls it.
 */
public class JsBridge {
	public JsBridge(ActivityListener oListener) {
	}
}
