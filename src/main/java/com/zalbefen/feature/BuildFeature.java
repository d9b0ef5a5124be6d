package com.zalbefen.feature;

/**
 * 빌드시 설정 하는 class..
 * 빌드 설정에 필요한 변수를 모아두는 class
 *
 */
public class BuildFeature {

	/**
	 * QIIP AppStore IAP 테스트 flag true : test 할때 false : 일반적으로 사용 시 .....
	 */
	public static final boolean QIIP_IAP_TEST = false;

	/**
	 * 국가별 IAP 테스트 설정 변수
	 */
	public static final int NATION_IAP_SWITCH = 2;

}
