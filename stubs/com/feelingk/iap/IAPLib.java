package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

/**
 * Stand-in for the T store in-app billing library (billing is not rebuilt): the listener through
 * which IAPActivity answers.
 */
public class IAPLib {
	public interface OnClientListener {
		Boolean onItemQueryComplete();

		void onItemPurchaseComplete();

		void onWholeQuery(ItemAuth[] items);

		void onItemUseQuery(ItemUse item);

		void onItemAuthInfo(ItemAuthInfo itemAuth);

		void onDlgError();

		void onDlgPurchaseCancel();

		void onError(int errorCode, int arg1);

		void onJuminNumberDlgCancel();

		void onDlgAutoPurchaseInfoCancel();

		void onJoinDialogCancel();

		void onPurchaseDismiss();
	}
}
