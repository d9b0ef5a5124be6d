package com.zalbefen.feature;

/**
 * 주요 상수 값을 가지고 있는 class
 *
 */
public class Constants {

	// ////////////////////////////////////////////// //
	// AppStore 별 구매 체크 위한 APPID 변수 영역
	// ////////////////////////////////////////////// //

	/**
	 * 매뮤켓 ( 무료) AppID
	 */
	public static final String MMARKET_FREE_APP_ID = "YOUR_MMARKET_FREE_APP_ID";

	/**
	 * QIIP ( 무료 ) AppID
	 */
	public static final String QIIP_FREE_APP_ID = "YOUR_QIIP_FREE_APP_ID";

	/**
	 * T-STORE(유료)
	 */
	public static String TSTORE_SALE_APP_ID = "YOUR_TSTORE_SALE_APP_ID";

	/**
	 * T-STORE(무료)
	 */
	public static String TSTORE_FREE_APP_ID = "YOUR_TSTORE_FREE_APP_ID";

	// ///////////////////////////////////////////////// //
	// 유료 인증 skip 위한 변수
	// ///////////////////////////////////////////////// //
	/**
	 * ARM 유료버전 인증 skip 빌드 시 true 로 일반 사용 시는 false 로...
	 */
	public static boolean ARM_SKIP = false;

	// //////////////////////////////////////////////////////////////////////////
	// Package 명
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * TStore 유료 Package 명
	 */
	public static String PACKNAME_TSTORE_SALE = "tstore.zalbefen.sale";

	/**
	 * TStore 무료 Package 명
	 */
	public static String PACKNAME_TSTORE_FREE = "tstore.zalbefen.free";

	/**
	 * Qiip Store Free Package 명
	 */
	public static String PACKNAME_QIIP_FREE = "qiip.zalbefen.free";

	/**
	 * 중국 무료 Package 명
	 */
	public static String PACKNAME_CHINA_FREE = "mmarket.zalbefen.free";

	// ///////////////////////////////////////////////////////////////////// //
	// Local Pref 데이터
	// ///////////////////////////////////////////////////////////////////// //
	/**
	 * 유료 결제 여부 flag 가 담겨져 있는 sharedpreperence file name
	 */
	public static String PRF_FILE_NAME = "main_pref";

	/**
	 * 유료 결제 여부 flag key
	 */
	public static String PRF_KEY_BUY_FLAG = "buy_flag";

	/**
	 * 유료 버전에서 사용하는 flag
	 */
	public static String IAP_FLAG_CHARGE_APP = "1,1,1,1";

	/**
	 * 무료 버전에서 사용하는 flag
	 */
	public static String IAP_FLAG_FREE_APP = "0,0,0,0";

	// ////////////////////////////////////////////////////////////////////// //
	// popup String
	// /////////////////////////////////////////////////////////////////////// //
	public static String[] IAP_POPUP_STRING_KO = { "예", "아니요", "알림" };

	/**
	 * Entries follow the Korean array's order: yes, no, notice. Keep every language array
	 * index-aligned so one index picks the same label in each language.
	 */
	public static String[] IAP_POPUP_STRING_JP = { "はい", "いいえ", "お知らせ" };

	/**
	 * The first three entries follow the same order as the other languages. The fourth entry
	 * exists only here, so index 3 is valid only for this array.
	 */
	public static String[] IAP_POPUP_STRING_CHI = { "是", "否", "公告", "结束游戏" };
}
