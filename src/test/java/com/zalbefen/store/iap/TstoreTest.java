/*
 * The IAPTstore purchase flow: a free-build pick page asks IAPTstore to buy a pack,
 * IAPTstoreActivity is built from the intent started for a result, and its result is handed back
 * to onResponse by hand. IAPActivity.setPaid decides whether the query finds the pack bought; a
 * bought pack saves the flag, shows a toast and restarts the pick page, while a cancel or an error
 * leaves the flag free. Two more tests cover the buy button on a free-build purchase page with no
 * network, and TstoreArm's licence check refusing to start the app.
 */
package com.zalbefen.store.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.feelingk.iap.IAPActivity;
import com.zalbefen.AppTest;
import com.zalbefen.feature.Constants;
import com.zalbefen.page.PickSketchbookPage;
import com.zalbefen.store.arm.StoreArm;
import com.zalbefen.store.arm.TstoreArm;

import mmarket.zalbefen.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TstoreTest extends AppTest {
	private PickSketchbookPage m_oPick;
	private IAPTstore m_oIAP;

	/** The pick page with only the free packs, and the T store purchase of one pack begun from it. */
	private IAPTstoreActivity startPurchase(int nPack) {
		prefs().save(Constants.PRF_KEY_BUY_FLAG, Constants.IAP_FLAG_FREE_APP);
		m_oPick = openPick(0);
		m_oIAP = new IAPTstore(m_oPick);
		// doPurchesIAProduct returns the same IAPTstore instance.
		assertEquals(m_oIAP, m_oIAP.doPurchesIAProduct("tstore_sketchbook_" + nPack, nPack));
		Intent oIntent = shadowOf(m_oPick).getNextStartedActivityForResult().intent;
		IAPTstoreActivity oStore = Robolectric.buildActivity(IAPTstoreActivity.class, oIntent).setup().get();
		idle(0);
		return oStore;
	}

	private void answer(IAPTstoreActivity oStore) {
		m_oIAP.onResponse(IAPRoot.REQ_CODE_TSTORE, shadowOf(oStore).getResultCode(), shadowOf(oStore).getResultIntent());
	}

	@Test
	public void unpaidTheQueryOpensThePurchaseDialogAndCancelBuysNothing() {
		IAPTstoreActivity oStore = startPurchase(1);
		AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(oDialog.isShowing());
		// Negative cancels: the activity finishes with RESULT_CANCELED, and onResponse then shows
		// no toast.
		oDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(oStore.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(oStore).getResultCode());

		answer(oStore);
		assertNull(ShadowToast.getLatestToast());
		assertEquals(Constants.IAP_FLAG_FREE_APP, prefs().read(Constants.PRF_KEY_BUY_FLAG));
	}

	@Test
	public void paidTheQuerySavesThePacksFlagAndRefreshesThePager() {
		IAPActivity.setPaid(true);
		IAPTstoreActivity oStore = startPurchase(2);
		// With setPaid(true) the query alone finishes the store activity with
		// RES_TYPE_IS_PURCHASED, and no dialog is needed.
		assertTrue(oStore.isFinishing());
		assertEquals(IAPTstoreActivity.RES_TYPE_IS_PURCHASED, shadowOf(oStore).getResultIntent().getIntExtra("res_type", 0));

		answer(oStore);
		// Pack 2 sets the third entry of the flag.
		assertEquals("0,0,1,0", prefs().read(Constants.PRF_KEY_BUY_FLAG));
		assertEquals(m_oPick.getString(R.string.already_purchased), ShadowToast.getTextOfLatestToast());
		// The refresh is a new pick page started while the old one finishes, so the pager is
		// rebuilt from the saved flag.
		Intent oRefresh = shadowOf(m_oPick).getNextStartedActivity();
		assertEquals(PickSketchbookPage.class.getName(), oRefresh.getComponent().getClassName());
		assertTrue(m_oPick.isFinishing());
	}

	@Test
	public void anErrorOtherThanNotBoughtIsShownWithItsCode() {
		IAPTstoreActivity oStore = startPurchase(0);
		// onError on the activity's listener finishes it, and the toast then shows both codes
		// through error_iap.
		oStore.mClientListener.onError(2001, 5);
		assertTrue(oStore.isFinishing());

		answer(oStore);
		assertEquals(m_oPick.getString(R.string.error_iap, 2001, 5), ShadowToast.getTextOfLatestToast());
		assertEquals(Constants.IAP_FLAG_FREE_APP, prefs().read(Constants.PRF_KEY_BUY_FLAG));
	}

	@Test
	public void freePacksGetPurchasePagesWhoseBuyNeedsTheNetwork() {
		prefs().save(Constants.PRF_KEY_BUY_FLAG, Constants.IAP_FLAG_FREE_APP);
		PickSketchbookPage oPick = openPick(5);
		// The free build has 8 pages against the full build's 16, so item 5 is a page with a buy
		// button.
		assertEquals(8, ((ViewPager) oPick.findViewById(R.id.PAGE_PICK_DRAWPAPER_VP_PICK)).getAdapter().getCount());
		// With no active network, confirming the buy shows not_online.
		shadowOf((ConnectivityManager) oPick.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		currentPage(oPick).findViewById(R.id.VIEW_PICK_SKETCHBOOK_IAB_BT_BUY).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(oPick.getString(R.string.not_online), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLicenceCheckIsRefusedAndTheAppDoesNotStart() {
		Activity oActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// getInstance is given the activity first, and that activity is what the refused check
		// finishes.
		StoreArm.getInstance(oActivity);
		// A one-element array lets the anonymous Runnable record the call, since captured locals
		// must be effectively final.
		final boolean[] bStarted = { false };
		// startApp returns true and shows a wait dialog; the refusal arrives on the looper, after
		// which the dialog is closed, the activity finishes and the runnable is never run.
		assertTrue(new TstoreArm().startApp(new Runnable() {
			public void run() {
				bStarted[0] = true;
			}
		}));
		Dialog oWait = ShadowDialog.getLatestDialog();
		assertTrue(oWait.isShowing());

		idle(0);
		assertFalse(oWait.isShowing());
		assertTrue(oActivity.isFinishing());
		assertFalse(bStarted[0]);
	}
}
