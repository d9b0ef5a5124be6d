package com.feelingk.iap.net;

/**
 * Stand-in for the T store in-app billing library's subscription use record.
 */
public class ItemUse {
}
