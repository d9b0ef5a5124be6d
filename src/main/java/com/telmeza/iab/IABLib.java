/*
 * Entry point an app creates to run in-app billing requests. It registers receivers for the result
 * broadcasts IABActivity sends, stores the server domains, and turns each public request into a
 * call to startRequest. startRequest checks the input, notifies the listener and launches a
 * PurchaseItemTask, which is handed this object as its IABRequestHandler. onRequestIAB then either
 * opens IABActivity for login or purchase, or runs a background task directly. releaseIAB must be
 * called once when done, and it leaves the object without a context or listener.
 */
package com.telmeza.iab;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.telmeza.iab.event.LoginResultReceiver;
import com.telmeza.iab.event.PaymentResultReceiver;
import com.telmeza.iab.task.AuthItemsTask;
import com.telmeza.iab.task.AuthOneItemTask;
import com.telmeza.iab.task.CancelPayMonthlyTask;
import com.telmeza.iab.task.PurchaseItemTask;
import com.telmeza.iab.type.IABMode;
import com.telmeza.iab.type.IABRequestType;
import com.telmeza.iab.util.DeviceInfo;
import com.telmeza.iab.util.ResourceUtils;
import com.telmeza.iab.util.UserIdUtils;

public class IABLib implements IABRequestHandler {

	private Context context = null;
	/**
	 * Package-visible so that PreExecuteRunner can call onIABPreExecute on it.
	 */
	IABListener listener = null;
	private PaymentResultReceiver paymentReceiver = null;
	private LoginResultReceiver loginReceiver = null;
	/**
	 * Copied from isNoQiipUID by each accepted request and passed on to IABActivity and to every
	 * task.
	 */
	private boolean isForDev = false;
	
	public IABLib(Context context, IABListener listener) {
		this.context = context;
		this.listener = listener;
		this.paymentReceiver = new PaymentResultReceiver(this.listener);
		this.loginReceiver = new LoginResultReceiver(this.listener, this);
		// The actions carry the package name so only this app's IABActivity results match; the
		// receivers stay registered until releaseIAB.
		this.context.registerReceiver(this.paymentReceiver,
										new IntentFilter("com.telmeza.iab.action.PaymentResult." + context.getPackageName()));
		this.context.registerReceiver(this.loginReceiver, 
										new IntentFilter("com.telmeza.iab.action.LoginResult." + context.getPackageName()));

		// The mode is fixed here, so the switch below always takes the same branch; in every
		// branch the dev and user domains get the same value.
		IABMode mode = IABMode.REAL;
		String devDomain;
		String userDomain;
		// 接続先サーバーはモードの定義順で決まる
		switch (mode.ordinal()) {
			case 0:
				devDomain = "https://iab.qiip.jp:8096";
				userDomain = "https://iab.qiip.jp:8096";
				break;
			case 1:
				devDomain = "https://203.0.113.10:8096";
				userDomain = "https://203.0.113.10:8096";
				break;
			case 2:
				devDomain = "http://203.0.113.20:8096";
				userDomain = "http://203.0.113.20:8096";
				break;
			default:
				devDomain = "https://iab.qiip.jp:8096";
				userDomain = "https://iab.qiip.jp:8096";
				break;
		}
		// Stored under the "iab" resource group so other code can read the server addresses later.
		ResourceUtils.saveString(context, "iab", "DOMAIN_DEV", devDomain);
		ResourceUtils.saveString(context, "iab", "DOMAIN_USER", userDomain);
		Log.i("qiip_IAB_Web_PlugIn", "[qiip IAB] Initialize success.");
	}

	public void releaseIAB() {
		// Unregistering a receiver that is no longer registered throws IllegalArgumentException,
		// so this may run only once per instance.
		this.context.unregisterReceiver(this.paymentReceiver);
		this.context.unregisterReceiver(this.loginReceiver);
		if(this.listener != null)
			this.listener = null;

		if(this.context != null)
			this.context = null;
	}

	/*コマンドなど処理開始*/
	public void purchaseItem(boolean isNoQiipUID, String applicationID, String productID) {
		this.startRequest(IABRequestType.PURCHASE_ITEM, isNoQiipUID, applicationID, productID);
	}

	public void authOneItem(boolean isNoQiipUID, String applicationID, String productID) {
		this.startRequest(IABRequestType.AUTH_ONE_ITEM, isNoQiipUID, applicationID, productID);
	}

	public void authItems(boolean isNoQiipUID, String applicationID) {
		this.startRequest(IABRequestType.AUTH_ITEMS, isNoQiipUID, applicationID, null);
	}

	public void cancelPayMonthly(boolean isNoQiipUID, String applicationID, String productID) {
		this.startRequest(IABRequestType.CANCEL_PAY_MONTHLY, isNoQiipUID, applicationID, productID);
	}

	/**
	 * Does nothing, not even logging, when the network or SIM check fails; invalid arguments are
	 * only logged. The productID check is skipped for AUTH_ITEMS, which never has one.
	 */
	private void startRequest(IABRequestType type, boolean isNoQiipUID, String applicationID, String productID) {
		try {
			if (DeviceInfo.isNetworkAvailable(this.context) && DeviceInfo.isSimReady(this.context)) {
				if ((this.context == null) || (this.listener == null)) {
					Log.e("qiip_IAB_Web_PlugIn", "[qiip IAB] Parameter(Context or IABListener) is not valid.");
				} else if ((applicationID == null) || ("".equals(applicationID))) {
					Log.e("qiip_IAB_Web_PlugIn", "[qiip IAB] Parameter(application ID) is not valid.");
				} else if ((type != IABRequestType.AUTH_ITEMS)
						&& ((productID == null) || ("".equals(productID)))) {
					Log.e("qiip_IAB_Web_PlugIn", "[qiip IAB] Parameter(productID) is not valid.");
				} else {
					this.isForDev = isNoQiipUID;
					
					Log.i("qiip_IAB_Web_PlugIn", new StringBuilder("[qiip IAB] BUILD_INFO : qiip_IAB_Web_PlugIn_").append(this.isForDev ? "DEV_" : "").append("201206084").toString());

					// Posted to the calling thread's Looper, so onIABPreExecute runs after this
					// method returns; new Handler() needs a Looper on that thread, and if there is
					// none the catch below swallows the exception.
					new Handler().post(new PreExecuteRunner(IABLib.this));
					// Every request type, not only purchases, starts with a PurchaseItemTask given
					// the type and this handler.
					new PurchaseItemTask(this.context, this, type, applicationID, productID, this.isForDev).execute(Integer.valueOf(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestIAB(IABRequestType type, String applicationID, String productID, boolean isShimpanCard) {
		try {
			// 0 when the stored user ID is the empty string, 1 otherwise; only AUTH_ITEMS and
			// AUTH_ONE_ITEM look at it.
			int result = 0;
			String userID = UserIdUtils.getUserId(this.context);
			if ("".equals(userID)) {
				result = 0;
			} else {
				result = 1;
			}

			switch (type) {
				case AUTH_ITEMS:
					if (result == 0) {
						// With no user ID yet, the user logs in through IABActivity first, with
						// authItems carried as originalAPI.
						Intent intent = new Intent(this.context, IABActivity.class);
						intent.putExtra("API", "authLogin");
						intent.putExtra("originalAPI", "authItems");
						intent.putExtra("appId", applicationID);
						intent.putExtra("isForDev", this.isForDev);
						this.context.startActivity(intent);
					} else {
						new AuthItemsTask(this.context, applicationID, this.isForDev, this.listener).execute();
					}
					break;
				case PURCHASE_ITEM:
					// This intent variable stays in scope for the later cases, which reassign it,
					// so reordering the cases means declaring it again.
					Intent intent = new Intent(this.context, IABActivity.class);
					intent.putExtra("API", "purchaseItem");
					intent.putExtra("originalAPI", "purchaseItem");
					intent.putExtra("appId", applicationID);
					intent.putExtra("pId", productID);
					intent.putExtra("isForDev", this.isForDev);
					this.context.startActivity(intent);
					break;
				case CANCEL_PAY_MONTHLY:
					// Here the choice rests on isShimpanCard, not on the user ID; without it the
					// login page is shown first.
					if (!isShimpanCard) {
						intent = new Intent(this.context, IABActivity.class);
						intent.putExtra("API", "authLogin");
						intent.putExtra("originalAPI", "cancelPayMonthly");
						intent.putExtra("appId", applicationID);
						intent.putExtra("pId", productID);
						intent.putExtra("isForDev", this.isForDev);
						this.context.startActivity(intent);
					} else {
						new CancelPayMonthlyTask(this.context, applicationID, productID, this.isForDev, this.listener).execute();
					}
					break;
				case AUTH_ONE_ITEM:
					if (result == 0) {
						intent = new Intent(this.context, IABActivity.class);
						intent.putExtra("API", "authLogin");
						intent.putExtra("originalAPI", "authOneItem");
						intent.putExtra("appId", applicationID);
						intent.putExtra("pId", productID);
						intent.putExtra("isForDev", this.isForDev);
						this.context.startActivity(intent);
					} else {
						new AuthOneItemTask(this.context, applicationID, productID, this.isForDev, this.listener).execute();
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
