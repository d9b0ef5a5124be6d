/*
 * Each step of the run waits on looper time, then saves a PNG of the current window and prints a
 * numbered line naming it. The loading page's timed chain hands over to the pick page, whose
 * buttons open the information page and, through a grid tap, the paint page, whose exit dialog
 * ends the run. Every later page is built from the intent its predecessor last started, so the
 * steps must run in this order, with idle and frames moving the clock between them.
 */
package com.zalbefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.zalbefen.page.InformationPage;
import com.zalbefen.page.LoadingPage;
import com.zalbefen.page.PaintSketchbookPage;
import com.zalbefen.page.PickSketchbookPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mmarket.zalbefen.free.R;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start in its host, Robolectric: from the launcher page through the splash chain and
 * the screens a user reaches from there. Each screen is printed and drawn to target/screens.
 * Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {
	/**
	 * Counts saved screens; show pre-increments it, so files are numbered 01, 02 and so on in the
	 * order taken.
	 */
	private int m_nScreen = 0;

	private static Bitmap draw(Window oWindow) {
		View vRoot = oWindow.getDecorView();
		Bitmap oShot = Bitmap.createBitmap(vRoot.getWidth(), vRoot.getHeight(), Bitmap.Config.ARGB_8888);
		vRoot.draw(new Canvas(oShot));
		return oShot;
	}

	/** The host's display: frames drawn 100 ms apart, at the time that runs the pages' animations. */
	private static void frames(Activity oPage, int nFrames) {
		for (int i = 0; i < nFrames; i++) {
			idle(100);
			View vRoot = oPage.getWindow().getDecorView();
			// Sets the drawing time that the view's draw pass reads to the advanced clock, so
			// animations timed from it step forward with each frame; the fields are reached by
			// reflection because they are not public.
			ReflectionHelpers.setField(ReflectionHelpers.getField(vRoot, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			draw(oPage.getWindow());
		}
	}

	private void show(Window oWindow, String strName, String strScreen) throws IOException {
		Bitmap oShot = draw(oWindow);
		// Example: the third screen, the blinking title, is saved as
		// target/screens/03-LoadingPage.png.
		File oFile = new File("target/screens", String.format("%02d-%s.png", ++m_nScreen, strName));
		oFile.getParentFile().mkdirs();
		FileOutputStream oOut = new FileOutputStream(oFile);
		oShot.compress(Bitmap.CompressFormat.PNG, 100, oOut);
		oOut.close();
		System.out.println("screen " + m_nScreen + ": " + strScreen + "  -> " + oFile);
	}

	private void show(Activity oPage, String strScreen) throws IOException {
		String strName = oPage.getClass().getSimpleName();
		show(oPage.getWindow(), strName, strName + ", " + strScreen);
	}

	@Test
	public void start() throws IOException {
		registerTunes();
		LoadingPage oLaunch = Robolectric.buildActivity(LoadingPage.class).setup().get();
		show(oLaunch, "market logo");
		idle(3000);
		frames(oLaunch, 25);
		show(oLaunch, "loading splash, bubbles rising");
		idle(700);
		show(oLaunch, "blinking title");
		// By here 3000 + 2500 + 700 + 3000 ms of looper time have passed; the next line relies on
		// the splash chain having started the pick page by then.
		idle(3000);

		PickSketchbookPage oPick = next(oLaunch, PickSketchbookPage.class);
		frames(oPick, 10);
		ViewPager oPager = (ViewPager) oPick.findViewById(R.id.PAGE_PICK_DRAWPAPER_VP_PICK);
		show(oPick, "sketchbook page " + oPager.getCurrentItem() + " of " + oPager.getAdapter().getCount());
		// The right button moves the pager; the 10 frames after it let the page change settle
		// before the position is read again.
		oPick.findViewById(R.id.PAGE_PICK_SKETCHBOOK_BT_RIGHT).performClick();
		frames(oPick, 10);
		show(oPick, "sketchbook page " + oPager.getCurrentItem() + " of " + oPager.getAdapter().getCount());

		// The handlers are called directly with a null view, and each page they start is built by
		// the next call to next.
		oPick.onInfomationButtonClick(null);
		InformationPage oInfo = next(oPick, InformationPage.class);
		show(oInfo, "guide");
		oInfo.onExitButtonClick(null);

		GridView oGrid = currentGrid(oPick);
		// Taps the first sketch of the sketchbook page the pager is on, which starts the paint
		// page that next then builds.
		oGrid.performItemClick(oGrid.getChildAt(0), 0, 0);
		PaintSketchbookPage oPaint = next(oPick, PaintSketchbookPage.class);
		idle(300);
		// The count is the number of children of the running scene's first layer.
		show(oPaint, "sketchbook " + oPaint.getIntent().getStringExtra("sketchbook") + " (the engine stand-in draws none of the "
				+ CCDirector.sharedDirector().getRunningScene().getChildren().get(0).getChildren().size() + " sprites in its scene)");
		oPaint.onSettingButtonClick(null);
		frames(oPaint, 1);
		show(oPaint, "settings");
		oPaint.onBackClick(null);

		oPaint.onExitAppClick(null);
		AlertDialog oExit = ShadowAlertDialog.getLatestAlertDialog();
		// idle(0) runs the main-looper work that is already due without moving the clock, so the
		// dialog is shown before it is drawn.
		idle(0);
		show(oExit.getWindow(), "ExitDialog", "exit dialog");
		oExit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// The outcome is printed rather than asserted; PaintPageTest asserts that both pages are
		// finishing.
		System.out.println("exit: paint page finishing " + oPaint.isFinishing() + ", pick page finishing " + oPick.isFinishing());
	}
}
