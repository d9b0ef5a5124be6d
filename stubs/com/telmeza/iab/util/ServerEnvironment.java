package com.telmeza.iab.util;

import android.content.Context;

/**
 * Stand-in for the qiip IAB plug-in's server choice: the dev or user domain that IABLib stored.
 */
public class ServerEnvironment {
	public static String getServerUrl(Context oContext, boolean bForDev) {
		return ResourceUtils.getString(oContext, "iab", bForDev ? "DOMAIN_DEV" : "DOMAIN_USER");
	}
}
