package com.telmeza.iab.event;

import android.os.Bundle;

/**
 * Stand-in for the qiip IAB plug-in: what its page's answers reach in IABActivity.
 */
public interface ActivityListener {
	void paymentConfirm(Bundle bundle);

	void sendPaymentBroadcast();

	void loginConfirm(Bundle bundle);

	void sendLoginBroadcast();

	void activityFinish();
}
