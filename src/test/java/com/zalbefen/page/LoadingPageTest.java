/*
 * Launching the loading page must record the charged-app buy flag, and its timed chain must start
 * the pick page and finish itself.
 */
package com.zalbefen.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalbefen.AppTest;
import com.zalbefen.feature.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadingPageTest extends AppTest {
	@Test
	public void launchRunsTheSplashChainIntoThePickPage() {
		LoadingPage oPage = Robolectric.buildActivity(LoadingPage.class).setup().get();
		assertEquals(Constants.IAP_FLAG_CHARGE_APP, prefs().read(Constants.PRF_KEY_BUY_FLAG));

		// The two idles bracket the hand-off: nothing has been started at 8.5 s of looper time,
		// and the pick page has been started by 9.5 s.
		idle(8500);
		assertEquals(null, shadowOf(oPage).getNextStartedActivity());
		idle(1000);
		Intent oNext = shadowOf(oPage).getNextStartedActivity();
		assertEquals(PickSketchbookPage.class.getName(), oNext.getComponent().getClassName());
		assertTrue(oPage.isFinishing());
	}
}
