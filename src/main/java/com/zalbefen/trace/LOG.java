/*
 * Every level method, time included, passes its message through format and then to the matching
 * android.util.Log call under the one tag, so all app output can be found by that tag.
 */
package com.zalbefen.trace;

import android.util.Log;

/**
 * Log wrapper over android.util.Log with one tag. A message given arguments is formatted with
 * String.format; a message without arguments is logged as it is.
 */
public class LOG {
	private static final String TAG = "zalbefen";

	public static void debug(String strMsg, Object... aArgs) {
		Log.d(TAG, format(strMsg, aArgs));
	}

	public static void info(String strMsg, Object... aArgs) {
		Log.i(TAG, format(strMsg, aArgs));
	}

	public static void error(String strMsg, Object... aArgs) {
		Log.e(TAG, format(strMsg, aArgs));
	}

	public static void error(Throwable e) {
		// The message is empty, so the throwable and its stack trace are the whole entry.
		Log.e(TAG, "", e);
	}

	public static void verbose(String strMsg, Object... aArgs) {
		Log.v(TAG, format(strMsg, aArgs));
	}

	public static void time(String strMsg, Object... aArgs) {
		Log.i(TAG, format(strMsg, aArgs));
	}

	private static String format(String strMsg, Object[] aArgs) {
		// A call with no arguments skips String.format, so a message holding a literal percent
		// sign is logged as written rather than parsed as a pattern.
		return (aArgs.length == 0) ? strMsg : String.format(strMsg, aArgs);
	}
}
