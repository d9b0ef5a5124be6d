/*
 * The IAPQiip purchase flow runs from a free-build pick page through IAPQiipActivity and the
 * IABActivity pages it opens, and the store activity's result is fed back to IAPQiip.onResponse by
 * hand. Sign-in is set by saving USER_ID through ResourceUtils, and AuthOneItemTask.setPaid
 * decides what the item check answers. The tests cover a cancelled login, a login that goes on to
 * the purchase page, a cancelled purchase, and a paid check that stores the buy flag.
 */
package com.zalbefen.store.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telmeza.iab.IABActivity;
import com.telmeza.iab.task.AuthOneItemTask;
import com.telmeza.iab.util.ResourceUtils;
import com.telmeza.iab.util.UserIdUtils;
import com.zalbefen.AppTest;
import com.zalbefen.feature.Constants;
import com.zalbefen.page.PickSketchbookPage;

import mmarket.zalbefen.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QiipTest extends AppTest {
	private PickSketchbookPage m_oPick;
	private IAPQiip m_oIAP;
	private IAPQiipActivity m_oStore;

	private static void signIn() {
		// With USER_ID saved, the flow goes straight to purchaseItem instead of authLogin, as the
		// signed-in tests show.
		ResourceUtils.saveString(RuntimeEnvironment.getApplication(), "iab", "USER_ID", "kid");
	}

	/** The pick page with only the free packs, and the Qiip purchase of one pack begun from it. */
	private void startPurchase(int nPack) {
		// Starts from the free flag, so any later change to it can only come from this purchase.
		prefs().save(Constants.PRF_KEY_BUY_FLAG, Constants.IAP_FLAG_FREE_APP);
		m_oPick = openPick(0);
		m_oIAP = new IAPQiip(m_oPick);
		m_oIAP.doPurchesIAProduct("qiip_sketchbook_" + nPack, nPack);
		// The purchase is started for a result; the store activity is built from that intent, and
		// idle(0) runs its first posted step.
		Intent oIntent = shadowOf(m_oPick).getNextStartedActivityForResult().intent;
		m_oStore = Robolectric.buildActivity(IAPQiipActivity.class, oIntent).setup().get();
		idle(0);
	}

	/** The plug-in's page that the purchase opened. */
	private IABActivity plugInPage(String strApi) {
		// peek leaves the intent queued for next to build; its API extra names the plug-in step
		// that was asked for.
		assertEquals(strApi, shadowOf(m_oStore).peekNextStartedActivity().getStringExtra("API"));
		return next(m_oStore, IABActivity.class);
	}

	private static void pressBack(IABActivity oPage) {
		oPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void answer() {
		assertTrue(m_oStore.isFinishing());
		// Only valid once the store activity has finished and set its result; the request code
		// routes the answer to the Qiip handling.
		m_oIAP.onResponse(IAPRoot.REQ_CODE_QIIP, shadowOf(m_oStore).getResultCode(), shadowOf(m_oStore).getResultIntent());
	}

	@Test
	public void signedOutTheLoginOpensAndBackCancelsIt() {
		startPurchase(1);
		IABActivity oLogin = plugInPage("authLogin");
		pressBack(oLogin);
		idle(0);
		assertTrue(oLogin.isFinishing());

		answer();
		// A cancelled login reports error_iap formatted with 1 and 8001.
		assertEquals(m_oPick.getString(R.string.error_iap, 1, 8001), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoginThatSucceedsCarriesOnWithTheCheck() {
		startPurchase(2);
		IABActivity oLogin = plugInPage("authLogin");
		Bundle oAnswer = new Bundle();
		oAnswer.putInt("resultCode", 0);
		oAnswer.putInt("statusCode", 0);
		oAnswer.putString("userId", "kid");
		// Zero result and status codes with a user id count as a successful login; the id is then
		// saved and the flow goes on to purchaseItem.
		oLogin.loginConfirm(oAnswer);
		pressBack(oLogin);
		idle(0);

		assertEquals("kid", UserIdUtils.getUserId(m_oStore));
		plugInPage("purchaseItem");
	}

	@Test
	public void signedInAndUnpaidThePurchasePageCanBeCancelled() {
		signIn();
		startPurchase(1);
		pressBack(plugInPage("purchaseItem"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);

		answer();
		// The store activity still ends with RESULT_OK, yet the toast reports the error and the
		// flag stays free.
		assertEquals(Activity.RESULT_OK, shadowOf(m_oStore).getResultCode());
		assertEquals(m_oPick.getString(R.string.error_iap, 1, 8001), ShadowToast.getTextOfLatestToast());
		assertEquals(Constants.IAP_FLAG_FREE_APP, prefs().read(Constants.PRF_KEY_BUY_FLAG));
	}

	@Test
	public void paidTheCheckSucceedsAndTheFlagIsSaved() {
		signIn();
		AuthOneItemTask.setPaid(true);
		startPurchase(3);

		answer();
		assertEquals(-1, shadowOf(m_oStore).getResultIntent().getIntExtra("error_value", 0));
		// Pack 3 sets the fourth entry of the comma-separated flag, which has one entry for each
		// of packs 0 to 3.
		assertEquals("0,0,0,1", prefs().read(Constants.PRF_KEY_BUY_FLAG));
		// The last dialog the flow showed has been dismissed by the time the result is handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
