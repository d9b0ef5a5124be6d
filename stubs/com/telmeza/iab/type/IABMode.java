package com.telmeza.iab.type;

/**
 * Stand-in for the qiip IAB plug-in's server mode; REAL, the first, selects iab.qiip.jp.
 */
public enum IABMode {
	REAL
}
