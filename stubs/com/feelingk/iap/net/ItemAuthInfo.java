package com.feelingk.iap.net;

/**
 * Stand-in for the T store in-app billing library's purchase record of one item.
 */
public class ItemAuthInfo {
	public int pCount;
	public byte[] pExpireDate;
	public String pToken;

	public ItemAuthInfo(int nCount, byte[] aExpireDate, String strToken) {
		pCount = nCount;
		pExpireDate = aExpireDate;
		pToken = strToken;
	}
}
