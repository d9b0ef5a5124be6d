package com.telmeza.iab;

import com.telmeza.iab.type.IABRequestType;

/**
 * Stand-in for the qiip IAB plug-in: what carries a request on once it is checked.
 */
public interface IABRequestHandler {
	void onRequestIAB(IABRequestType type, String applicationID, String productID, boolean isShimpanCard);
}
