package com.telmeza.iab.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the qiip IAB plug-in's device facts, read from the device's own services.
 */
public class DeviceInfo {
	private static NetworkInfo getNetwork(Context oContext) {
		return ((ConnectivityManager) oContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	private static TelephonyManager getPhone(Context oContext) {
		return (TelephonyManager) oContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isNetworkAvailable(Context oContext) {
		NetworkInfo oInfo = getNetwork(oContext);
		return oInfo != null && oInfo.isConnected();
	}

	public static boolean isSimReady(Context oContext) {
		return getPhone(oContext).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static String getNetworkType(Context oContext) {
		NetworkInfo oInfo = getNetwork(oContext);
		return (oInfo == null) ? "" : oInfo.getTypeName();
	}

	public static String getCarrierInfo(Context oContext) {
		return getPhone(oContext).getNetworkOperatorName();
	}

	public static String getMacAddress(Context oContext) {
		WifiManager oWifi = (WifiManager) oContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return oWifi.getConnectionInfo().getMacAddress();
	}

	public static String getMdn(Context oContext) {
		return getPhone(oContext).getLine1Number();
	}

	public static String getGdcd() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getLocale(Context oContext) {
		return oContext.getResources().getConfiguration().locale.toString();
	}

	public static String getImei(Context oContext) {
		return getPhone(oContext).getDeviceId();
	}
}
