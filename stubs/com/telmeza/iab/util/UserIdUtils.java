package com.telmeza.iab.util;

import android.content.Context;

/**
 * Stand-in for the qiip IAB plug-in's sign-in record: the signed-in user id, or "".
 */
public class UserIdUtils {
	public static String getUserId(Context oContext) {
		String strUserId = ResourceUtils.getString(oContext, "iab", "USER_ID");
		return (strUserId == null) ? "" : strUserId;
	}
}
