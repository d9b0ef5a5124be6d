/*
 * Two connectivity checks: one asks about mobile, Wi-Fi and WiMAX networks separately, and the
 * other asks only about the active default network.
 */
package com.zalbefen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilsNetwork {

	/**
	 * ネットワーク接続判定( 3G, WiFi, 4G )
	 * @param oContext コンテキスト
	 * @return true:接続可 / false:接続不可
	 */
	public static boolean isNetwork( Context oContext ) {
		ConnectivityManager oConnectivityManager = ( ConnectivityManager )oContext.getSystemService( Context.CONNECTIVITY_SERVICE );

		boolean bResult = false;
		try {
			// 3G(4G)ネットワーク接続が可能か
			NetworkInfo oInfoLte4G = oConnectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIMAX );		// 4G(WiMAX)

			// A type the device lacks comes back as null, so mobile and Wi-Fi are also
			// null-checked before isConnected; any one connected type is enough.
			NetworkInfo oInfoMobile = oConnectivityManager.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );	// 3G
			
			// Wifiネットワーク接続が可能か
			NetworkInfo oInfoWifi = oConnectivityManager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
	
			// 4GがISNULLの場合は結果がFalseになってしまうため、退避用の変数を作り代入
			boolean bLte4G = false ;
			if( null != oInfoLte4G ){
				bLte4G = oInfoLte4G.isConnected();
			}
			
			if( ( null != oInfoMobile && oInfoMobile.isConnected() ) || ( null != oInfoWifi && oInfoWifi.isConnected() ) || bLte4G ){

				bResult = true ;
				
			}else{
				
				// どのネットワークにも接続していない
				bResult = false ;
				
			}
			
		} catch ( Exception e ) {
			
		}
		
		// Any exception in the queries leaves the result false.
		return bResult;
	}
	
	
	/**
	 * ネットワーク接続判定
	 * @param oContext コンテキスト
	 * @return true:接続可 / false:接続不可
	 */
	public static boolean isOnline(Context oContext) {
		
		ConnectivityManager oConnectMgr = (ConnectivityManager)oContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no default network, for example in airplane mode, which gives false.
		NetworkInfo oNetInfo = oConnectMgr.getActiveNetworkInfo();
		
		if((oNetInfo != null) && (oNetInfo.isConnected())) {
			return true;
		}
		
		return false;
	}

}
