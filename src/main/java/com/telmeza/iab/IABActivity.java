/*
 * Shows a full-screen WebView that posts device and app details to the server's purchase or login
 * page, then reports the outcome back by broadcast. IABLib starts it with the extras API,
 * originalAPI, appId, pId and isForDev. The value "purchaseItem" in API picks the purchase page,
 * and any other value picks the login page. Results arrive through the ActivityListener methods
 * paymentConfirm or loginConfirm, which store a bundle and set confired. The back key then sends
 * that bundle, or a user-cancel result if nothing was confirmed, and each send ends the activity.
 */
package com.telmeza.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telmeza.iab.event.ActivityListener;
import com.telmeza.iab.model.AuthMessage;
import com.telmeza.iab.util.DeviceInfo;
import com.telmeza.iab.util.DialogUtils;
import com.telmeza.iab.util.ResourceUtils;
import com.telmeza.iab.util.ServerEnvironment;
import com.telmeza.iab.util.UserIdUtils;

public class IABActivity extends Activity implements ActivityListener {

	/**
	 * Set by either confirm callback; it decides whether the back key sends the stored result or
	 * takes the cancel path.
	 */
	private boolean confired = false;
	/**
	 * Extras for the result broadcast; the confirm callbacks and the login-cancel path replace it
	 * wholesale.
	 */
	Bundle resultExtras = new Bundle();
	private String api = null;
	private String appId = null;
	private String productId = null;
	/**
	 * Echoed back in every login result so the receiver can tell which request led to the login.
	 */
	private String originalApi = null;
	private WebView webview = null;
	
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webview = new WebView(this);
		webview.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.addView(webview);
		setContentView(layout);

		// Without extras every field stays null and isForDev stays false, so the production login
		// page is loaded.
		Bundle oBundle = getIntent().getExtras();
		boolean isForDev = false;

		if (oBundle != null) {
			api = oBundle.getString("API");
			originalApi = oBundle.getString("originalAPI");
			appId = oBundle.getString("appId");
			productId = oBundle.getString("pId");
			isForDev = oBundle.getBoolean("isForDev");
		}

		String requestURL;
		StringBuffer params = null;
		// Both branches build the same form body and differ only in the path, where isForDev picks
		// the PD path over the PR one; any change to the parameters must be made in both.
		if("purchaseItem".equals(api)) {
			requestURL = new StringBuilder(ServerEnvironment.getServerUrl(this, isForDev)).append(isForDev ? "/ifwk/PDPurchaseItem" : "/ifwk/PRPurchaseItem").toString();
			
			params = new StringBuffer();
			// The body is key=value pairs joined by &; a null productId is sent as an empty pid,
			// and the plugin_ver literal is the same one IABLib logs as its build info.
			params.append("network_type")
				.append("=")
				.append(DeviceInfo.getNetworkType(this))
				.append("&")
				.append("pid")
				.append("=")
				.append(productId == null ? "" : productId)
				.append("&")
				.append("appid")
				.append("=")
				.append(appId)
				.append("&")
				.append("carrierInfo")
				.append("=")
				.append(DeviceInfo.getCarrierInfo(this))
				.append("&")
				.append("mac_addr")
				.append("=")
				.append(DeviceInfo.getMacAddress(this))
				.append("&")
				.append("mdn")
				.append("=")
				.append(DeviceInfo.getMdn(this))
				.append("&")
				.append("gdcd")
				.append("=")
				.append(DeviceInfo.getGdcd())
				.append("&")
				.append("os_version")
				.append("=")
				.append(DeviceInfo.getOsVersion())
				.append("&")
				.append("locale")
				.append("=")
				.append(DeviceInfo.getLocale(this))
				.append("&")
				.append("userid")
				.append("=")
				.append(UserIdUtils.getUserId(this))
				.append("&")
				.append("imei")
				.append("=")
				.append(DeviceInfo.getImei(this))
				.append("&")
				.append("plugin_ver")
				.append("=")
				.append("201206084");
		}else {
			requestURL = new StringBuilder(ServerEnvironment.getServerUrl(this, isForDev)).append(isForDev ? "/ifwk/PDAuthLogin" : "/ifwk/PRAuthLogin").toString();
			
			params = new StringBuffer();
			params.append("network_type")
				.append("=")
				.append(DeviceInfo.getNetworkType(this))
				.append("&")
				.append("pid")
				.append("=")
				.append(productId == null ? "" : productId)
				.append("&")
				.append("appid")
				.append("=")
				.append(appId)
				.append("&")
				.append("carrierInfo")
				.append("=")
				.append(DeviceInfo.getCarrierInfo(this))
				.append("&")
				.append("mac_addr")
				.append("=")
				.append(DeviceInfo.getMacAddress(this))
				.append("&")
				.append("mdn")
				.append("=")
				.append(DeviceInfo.getMdn(this))
				.append("&")
				.append("gdcd")
				.append("=")
				.append(DeviceInfo.getGdcd())
				.append("&")
				.append("os_version")
				.append("=")
				.append(DeviceInfo.getOsVersion())
				.append("&")
				.append("locale")
				.append("=")
				.append(DeviceInfo.getLocale(this))
				.append("&")
				.append("userid")
				.append("=")
				.append(UserIdUtils.getUserId(this))
				.append("&")
				.append("imei")
				.append("=")
				.append(DeviceInfo.getImei(this))
				.append("&")
				.append("plugin_ver")
				.append("=")
				.append("201206084");
		}

		String paramString = params.toString();

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setSavePassword(false);
		webview.setVerticalScrollbarOverlay(true);

		// Page scripts see JsBridge as the global object qiip, and the bridge is given this
		// activity.
		webview.addJavascriptInterface(new JsBridge(IABActivity.this), "qiip");
		webview.setWebViewClient(new WebViewClientImpl(this));
		webview.setWebChromeClient(new WebChromeClient());
		// getBytes() encodes the body with the platform default charset; the POST is issued last
		// so the page loads only after JavaScript, the bridge and the clients are in place.
		webview.postUrl(requestURL, paramString.getBytes());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView's resources; nothing uses it after this.
		webview.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed by returning true, so the default back handling never closes the
		// activity; closing is left to the send methods or the cancel dialog.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Once confirmed, the stored bundle goes out unchanged as a payment or login
				// result.
				if (confired) {
					if ("purchaseItem".equals(api))
						sendPaymentBroadcast();
					else
						sendLoginBroadcast();
				} else if ("purchaseItem".equals(api)) {
					// An unconfirmed purchase asks first; the two listeners decide what each
					// dialog button does.
					String mes = ResourceUtils.getString(this, "strings","MSG_CANCEL_PURCHASE");
					String title = ResourceUtils.getString(this, "strings","TITLE_DIALOG_CANCEL_PURCHASE");
					CancelPurchaseListener oCancelPurchaseListener = new CancelPurchaseListener(IABActivity.this);
					CancelDialogListener oCancelDialogListener = new CancelDialogListener();
					DialogUtils.showDialog(this, title, mes, oCancelPurchaseListener, oCancelDialogListener);
				} else {
					// An unconfirmed login is reported as a user cancel with resultCode 1 and
					// statusCode 8001, tagged authLogin plus the original API so the login
					// receiver can match it.
					resultExtras = new Bundle();
					resultExtras.putInt("resultCode", 1);
					resultExtras.putInt("statusCode", 8001);
					resultExtras.putString("responseMsg",
							ResourceUtils.getString(this, "strings", "MSG_USER_CANCEL"));
					resultExtras.putString("API", "authLogin");
					resultExtras.putString("originalAPI", originalApi);
					sendLoginBroadcast();
				}
			} catch (Exception e) {				
				// If anything above threw, a cancel is still reported so the caller gets a result.
				// For a purchase the cancel keys are added to the existing bundle; for a login the
				// bundle is rebuilt as in the normal cancel path.
				resultExtras.putInt("resultCode", 1);
				resultExtras.putInt("statusCode", 8001);
				resultExtras.putString("responseMsg",
						ResourceUtils.getString(this, "strings", "MSG_USER_CANCEL"));
				
				if ("purchaseItem".equals(api))
					sendPaymentBroadcast();
				else{
					resultExtras = new Bundle();
					resultExtras.putInt("resultCode", 1);
					resultExtras.putInt("statusCode", 8001);
					resultExtras.putString("responseMsg",
							ResourceUtils.getString(this, "strings", "MSG_USER_CANCEL"));
					resultExtras.putString("API", "authLogin");
					resultExtras.putString("originalAPI", originalApi);
					sendLoginBroadcast();
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void paymentConfirm(Bundle bundle) {
		// The bundle is stored as given with no API keys added, unlike loginConfirm; nothing is
		// sent until sendPaymentBroadcast runs.
		confired = true;
		resultExtras = bundle;
	}

	@Override
	public void sendPaymentBroadcast() {
		// The action ends with the app's package name, which matches the filter IABLib registers
		// for its PaymentResultReceiver.
		Intent intent = new Intent("com.telmeza.iab.action.PaymentResult." + getPackageName());
		intent.putExtras(resultExtras);
		// A fresh AuthMessage goes with each result under "authMsg".
		intent.putExtra("authMsg", new AuthMessage());
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void loginConfirm(Bundle bundle) {
		confired = true;
		// Writes into the caller's bundle itself so the login result carries the original
		// request's API, appId and, when present, pId.
		bundle.putString("API", "authLogin");
		bundle.putString("originalAPI", originalApi);
		bundle.putString("appId", appId);
		
		if(productId != null)
			bundle.putString("pId", productId);
		
		resultExtras = bundle;
	}

	@Override
	public void sendLoginBroadcast() {
		// Mirrors sendPaymentBroadcast but uses the login action, which IABLib's
		// LoginResultReceiver filters on.
		Intent intent = new Intent("com.telmeza.iab.action.LoginResult." + getPackageName());
		intent.putExtras(resultExtras);
		intent.putExtra("authMsg", new AuthMessage());
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void activityFinish() {
		// Closes without sending any result.
		finish();
	}
}
