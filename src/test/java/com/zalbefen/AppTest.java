/*
 * Every test class gets the same starting conditions and helpers from here. newProcess runs before
 * each test and resets the static singletons and DefSetting fields, so state left by one test
 * cannot reach the next, and the paid flags of both purchase libraries are cleared, so a test must
 * opt into a purchase. idle is how time passes on the main looper, and next and nextController
 * build the page that an earlier page started, so tests chain pages in the order a user would. The
 * pick-page helpers find the visible sketchbook page inside the ViewPager.
 */
package com.zalbefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.feelingk.iap.IAPActivity;
import com.telmeza.iab.task.AuthOneItemTask;
import com.zalbefen.page.PageManager;
import com.zalbefen.page.PickSketchbookPage;
import com.zalbefen.sound.ActionSound;
import com.zalbefen.util.DefSetting;
import com.zalbefen.util.UtilsSharedPref;

import java.time.Duration;

import mmarket.zalbefen.free.R;

import org.cocos2d.sound.SoundMediaPool;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the app's process-wide singletons start fresh for each test, as they
 * would in a new process, and the main looper's clock is moved by hand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void newProcess() {
		ReflectionHelpers.setStaticField(UtilsSharedPref.class, "s_oThis", null);
		ReflectionHelpers.setStaticField(ActionSound.class, "m_oSound", null);
		ReflectionHelpers.setStaticField(PageManager.class, "m_oPageManager", null);
		SoundMediaPool.sp = null;
		// Defaults: both sound options on and the chosen sound, colour and image names empty.
		DefSetting.effect_on_check = true;
		DefSetting.bgm_on_check = true;
		DefSetting.strBGM_sound = "";
		DefSetting.strSketchBookColor = "";
		DefSetting.strImageName = "";
		// Both libraries answer as unpaid unless a test sets otherwise, as QiipTest and TstoreTest
		// do.
		IAPActivity.setPaid(false);
		AuthOneItemTask.setPaid(false);
		// Background work runs at once; its result still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static void idle(long lMillis) {
		// idleFor moves the paused looper's clock by the given time and runs every task that falls
		// due, in order; 0 runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
	}

	/**
	 * The host's part for the raw tunes: Robolectric's MediaPlayer.create answers null for media it
	 * has not been told about.
	 */
	protected static void registerTunes() {
		for (int nTune : new int[] { R.raw.k_20_coloring_bgm_0, R.raw.k_20_coloring_bgm_1 }) {
			// MediaInfo(2000, 0) gives each tune a 2000 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(tuneSource(nTune),
					new ShadowMediaPlayer.MediaInfo(2000, 0));
		}
	}

	/** Where MediaPlayer.create looks for a raw tune. */
	protected static DataSource tuneSource(int nTune) {
		// This must match the URI that MediaPlayer.create builds from the package and resource id,
		// or addMediaInfo and addException act on a source the player never opens.
		return DataSource.toDataSource("android.resource://mmarket.zalbefen.free/" + nTune);
	}

	protected static UtilsSharedPref prefs() {
		return UtilsSharedPref.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The page that the given page started last, built and shown.
	 */
	protected static <T extends Activity> T next(Activity oFrom, Class<T> oClass) {
		// getNextStartedActivity takes the intent off the shadow's queue, so a second call for the
		// same start sees the following intent instead.
		return nextController(oFrom, oClass).get();
	}

	/**
	 * The controller of that page, to drive its later lifecycle.
	 */
	protected static <T extends Activity> ActivityController<T> nextController(Activity oFrom, Class<T> oClass) {
		// setup runs create, start, postCreate, resume and visible, so the returned page is
		// already on screen.
		return Robolectric.buildActivity(oClass, shadowOf(oFrom).getNextStartedActivity()).setup();
	}

	/**
	 * The pick page opened on the given sketchbook page, once its delayed set-up has run.
	 */
	protected static PickSketchbookPage openPick(int nPage) {
		Intent oIntent = new Intent(RuntimeEnvironment.getApplication(), PickSketchbookPage.class);
		// refresh_page sets which sketchbook page the pager opens on; the 100 ms idle is the wait
		// for the delayed set-up.
		oIntent.putExtra("refresh_page", nPage);
		PickSketchbookPage oPage = Robolectric.buildActivity(PickSketchbookPage.class, oIntent).setup().get();
		idle(100);
		return oPage;
	}

	/**
	 * The view of the pick page's current sketchbook page.
	 */
	protected static View currentPage(Activity oPage) {
		ViewPager oPager = (ViewPager) oPage.findViewById(R.id.PAGE_PICK_DRAWPAPER_VP_PICK);
		for (int i = 0; i < oPager.getChildCount(); i++) {
			View vPage = oPager.getChildAt(i);
			// The pager lays item i out at i times its width, so the current page is the child
			// whose left edge matches, found without relying on child order. Example: item 2 on a
			// 480-pixel-wide pager is the child with left 960. The method returns null when no
			// child matches.
			if (vPage.getLeft() == oPager.getCurrentItem() * oPager.getWidth()) {
				return vPage;
			}
		}
		return null;
	}

	protected static GridView currentGrid(Activity oPage) {
		// Throws NullPointerException when currentPage finds no matching page.
		return (GridView) currentPage(oPage).findViewById(R.id.VIEW_PICK_SKETCHBOOK_GV_PICK_GRID);
	}
}
