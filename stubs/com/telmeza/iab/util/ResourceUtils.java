package com.telmeza.iab.util;

import android.content.Context;

/**
 * Stand-in for the qiip IAB plug-in's stored values: each file is a SharedPreferences file. The
 * file "strings" gives the plug-in's own messages.
 */
public class ResourceUtils {
	private static final String[][] MESSAGES = {
		{ "MSG_USER_CANCEL", "Cancelled by the user." },
		{ "MSG_CANCEL_PURCHASE", "Do you want to cancel this purchase?" },
		{ "TITLE_DIALOG_CANCEL_PURCHASE", "Cancel purchase" },
	};

	public static void saveString(Context oContext, String strFile, String strKey, String strValue) {
		oContext.getSharedPreferences(strFile, Context.MODE_PRIVATE).edit().putString(strKey, strValue).commit();
	}

	public static String getString(Context oContext, String strFile, String strKey) {
		if ("strings".equals(strFile)) {
			for (String[] aMessage : MESSAGES) {
				if (aMessage[0].equals(strKey)) {
					return aMessage[1];
				}
			}
			return null;
		}
		return oContext.getSharedPreferences(strFile, Context.MODE_PRIVATE).getString(strKey, null);
	}
}
