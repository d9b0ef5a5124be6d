package com.telmeza.iab.type;

/**
 * Stand-in for the qiip IAB plug-in's requests, each with the api name its results carry.
 */
public enum IABRequestType {
	PURCHASE_ITEM("purchaseItem"),
	AUTH_ONE_ITEM("authOneItem"),
	AUTH_ITEMS("authItems"),
	CANCEL_PAY_MONTHLY("cancelPayMonthly");

	public final String api;

	IABRequestType(String strApi) {
		api = strApi;
	}

	public static IABRequestType fromApi(String strApi) {
		for (IABRequestType oType : values()) {
			if (oType.api.equals(strApi)) {
				return oType;
			}
		}
		return null;
	}
}
