package com.cmic.sso.activity;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the China Mobile MM sign-in SDK (sign-in is not rebuilt): its start only logs, and
 * the launch goes on.
 */
public class MMdengli {
	public static void InitMM(Activity oActivity) {
		Log.i("MMdengli", "InitMM " + oActivity.getPackageName());
	}
}
