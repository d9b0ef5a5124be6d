/*
 * Drives the pick page's ViewPager of sketchbook pages: the page chosen at start, the left and
 * right buttons and their hiding at either end, the sketch grid's contents and the intent a tap
 * sends, and the information page. Pages are opened after their delayed set-up has run, so pager
 * positions are read only once it is done.
 */
package com.zalbefen.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalbefen.AppTest;
import com.zalbefen.util.DefSetting;

import java.util.Calendar;

import mmarket.zalbefen.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PickSketchbookPageTest extends AppTest {
	private static ViewPager pager(PickSketchbookPage oPage) {
		return (ViewPager) oPage.findViewById(R.id.PAGE_PICK_DRAWPAPER_VP_PICK);
	}

	@Test
	public void startsOnTheSeasonsPage() {
		// The expectation reads the same calendar as the page, so it holds in any month: December
		// to February open item 0, every other month item 1.
		int nMonth = Calendar.getInstance().get(Calendar.MONTH);
		boolean bWinter = nMonth == Calendar.DECEMBER || nMonth == Calendar.JANUARY || nMonth == Calendar.FEBRUARY;
		PickSketchbookPage oPage = Robolectric.buildActivity(PickSketchbookPage.class).setup().get();
		idle(100);
		assertEquals(bWinter ? 0 : 1, pager(oPage).getCurrentItem());
		// On item 0 the left button is gone, because no page comes before it.
		assertEquals(bWinter ? View.GONE : View.VISIBLE, oPage.findViewById(R.id.PAGE_PICK_SKETCHBOOK_BT_LEFT).getVisibility());
	}

	@Test
	public void buttonsMovePagesAndHideAtTheEdges() {
		PickSketchbookPage oPage = openPick(0);
		View vLeft = oPage.findViewById(R.id.PAGE_PICK_SKETCHBOOK_BT_LEFT);
		View vRight = oPage.findViewById(R.id.PAGE_PICK_SKETCHBOOK_BT_RIGHT);
		assertEquals(View.GONE, vLeft.getVisibility());

		vRight.performClick();
		// 1000 ms lets the pager's scroll and the button update finish before the position and
		// visibility are read.
		idle(1000);
		assertEquals(1, pager(oPage).getCurrentItem());
		assertEquals(View.VISIBLE, vLeft.getVisibility());

		vLeft.performClick();
		idle(1000);
		assertEquals(0, pager(oPage).getCurrentItem());
		assertEquals(View.GONE, vLeft.getVisibility());

		// Every pack is bought in this build: 4 default pages and 3 per pack.
		int nLast = pager(oPage).getAdapter().getCount() - 1;
		// 16 pages = 4 default + 3 × 4 packs, so the last index is 15.
		assertEquals(15, nLast);
		// Jumps without animation to one before the end, so a single right click reaches the last
		// page.
		pager(oPage).setCurrentItem(nLast - 1, false);
		vRight.performClick();
		idle(1000);
		assertEquals(nLast, pager(oPage).getCurrentItem());
		assertEquals(View.GONE, vRight.getVisibility());
	}

	@Test
	public void gridShowsThePagesSketchesAndATapOpensThePaintPage() {
		PickSketchbookPage oPage = openPick(2);
		GridView oGrid = currentGrid(oPage);
		// Page 2 holds nine sketches, a_1 to a_9, in grid order.
		assertEquals(9, oGrid.getAdapter().getCount());
		assertEquals(R.drawable.img_23_sketch_a_1, oGrid.getAdapter().getItem(0));
		assertEquals(R.drawable.img_23_sketch_a_9, oGrid.getAdapter().getItem(8));

		// Position 1 is the second sketch, a_2; both extras name files sharing the img_23_1
		// prefix, and the tap also stores the character name in DefSetting.strImageName.
		oGrid.performItemClick(oGrid.getChildAt(1), 1, 0);
		Intent oNext = shadowOf(oPage).getNextStartedActivity();
		assertEquals(PaintSketchbookPage.class.getName(), oNext.getComponent().getClassName());
		assertEquals("img_23_1_sketchbook_0.png", oNext.getStringExtra("sketchbook"));
		assertEquals("img_23_1_sketch_a_2.png", oNext.getStringExtra("character"));
		assertEquals("img_23_1_sketch_a_2.png", DefSetting.strImageName);
	}

	@Test
	public void informationPageOpensAndCloses() {
		PickSketchbookPage oPage = openPick(1);
		oPage.onInfomationButtonClick(null);
		InformationPage oInfo = next(oPage, InformationPage.class);
		ImageView ivGuide = (ImageView) oInfo.findViewById(R.id.PAGE_INFOMATION_IV_GUIDE);
		// The guide is checked by the resource its drawable was created from, img_30_info_nofree.
		assertEquals(R.drawable.img_30_info_nofree, shadowOf(ivGuide.getDrawable()).getCreatedFromResId());

		oInfo.onExitButtonClick(null);
		assertTrue(oInfo.isFinishing());
	}
}
