/*
 * The paint page is opened as a grid tap opens it, and its cocos2d layer is driven through touch
 * events on the GL view, checking the scene, music, pens, eraser, star stamp, settings panel and
 * exit. The layer ignores touches until a music step that runs within the first 300 ms of looper
 * time, so most tests idle 300 first. State is read by reflection from private fields of
 * paintLayer, RenderSprite and ActionSound, and a sound is observed as a message queued on
 * ActionSound's handler rather than as audio.
 */
package com.zalbefen.paintsketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zalbefen.AppTest;
import com.zalbefen.page.PaintSketchbookPage;
import com.zalbefen.page.PickSketchbookPage;
import com.zalbefen.sound.ActionSound;
import com.zalbefen.util.DefSetting;

import java.io.IOException;

import mmarket.zalbefen.free.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundMediaPool;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class PaintPageTest extends AppTest {
	/**
	 * Set by openFromPick; each call replaces them, which aTuneStoppedByAnotherPagePlaysAgain
	 * relies on when it opens the page three times.
	 */
	private PickSketchbookPage m_oPick;
	private ActivityController<PaintSketchbookPage> m_oPaint;
	private PaintSketchbookPage m_oPage;
	private paintLayer m_oLayer;
	private View m_vGL;

	/**
	 * Opens the paint page as a tap on the pick page's grid does; the music step has not run yet.
	 */
	private void openFromPick(int nPage, int nItem) {
		registerTunes();
		m_oPick = openPick(nPage);
		GridView oGrid = currentGrid(m_oPick);
		oGrid.performItemClick(oGrid.getChildAt(nItem), nItem, 0);
		m_oPaint = nextController(m_oPick, PaintSketchbookPage.class);
		m_oPage = m_oPaint.get();
		// The running scene's first child is the paint layer, which the page has set up by the end
		// of setup.
		m_oLayer = (paintLayer) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		// The GL view is the first child of the settings container, and it is the view that takes
		// the touches.
		m_vGL = ((ViewGroup) m_oPage.findViewById(R.id.PAGE_PAINT_SKETCHBOOK_RL_SETTING)).getChildAt(0);
	}

	private void touch(int nAction, float x, float y) {
		// Down time, event time and meta state are all 0; coordinates are view pixels with y
		// growing downwards.
		m_vGL.dispatchTouchEvent(MotionEvent.obtain(0, 0, nAction, x, y, 0));
	}

	private CCSprite sprite(String strField) {
		return ReflectionHelpers.getField(m_oLayer, strField);
	}

	private void tap(String strField) {
		CGPoint oPos = sprite(strField).getPosition();
		// cocos2d counts y up from the bottom and touches count down from the top, so y is flipped
		// against the window height. Example: a sprite at y 100 in a 480-high window is touched at
		// 380.
		float y = CCDirector.sharedDirector().winSize().height - oPos.y;
		touch(MotionEvent.ACTION_DOWN, oPos.x, y);
		touch(MotionEvent.ACTION_UP, oPos.x, y);
	}

	private void stroke(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private static Bitmap painting() {
		return ReflectionHelpers.getStaticField(RenderSprite.class, "s_oDrawBmp");
	}

	private static boolean soundRequested(int nSound) {
		Handler oSounds = ReflectionHelpers.getField(ActionSound.getInstans(), "m_oSoundHandler");
		// A requested sound is a message whose what value is the sound's id; hasMessages sees it
		// only until the looper runs it, so checks come straight after the touch, before any idle.
		return oSounds.hasMessages(nSound);
	}

	private static MediaPlayer tune(int nTune) {
		// MeffectMap holds one player per raw id; null means no player is held for that tune.
		return SoundMediaPool.sharedEngine().MeffectMap.get(nTune);
	}

	/** Compares at the painting's RGB_565 precision. */
	private static void assertPainted(int nColor, int nPixel) {
		// RGB_565 keeps 5 bits of red and blue and 6 of green, so shifting by 3 and 2 drops the
		// bits the painting cannot hold. Example: red 0x79 (121) compares as 15.
		assertEquals(Color.red(nColor) >> 3, Color.red(nPixel) >> 3);
		assertEquals(Color.green(nColor) >> 2, Color.green(nPixel) >> 2);
		assertEquals(Color.blue(nColor) >> 3, Color.blue(nPixel) >> 3);
	}

	@Test
	public void sceneLoadsTheChosenSketchAndItsMusic() {
		openFromPick(2, 0);
		boolean bSketch = false;
		for (CCNode oNode : m_oLayer.getChildren()) {
			// addImage returns the cached texture for a name already loaded, so identity with a
			// sprite's texture shows that this file was used.
			bSketch |= oNode instanceof CCSprite
					&& ((CCSprite) oNode).getTexture() == CCTextureCache.sharedTextureCache().addImage("img_23_1_sketch_a_1.png");
		}
		assertTrue(bSketch);
		idle(300);
		// Page 2 plays bgm_1, while page 0 plays bgm_0, as the next test shows.
		assertTrue(tune(R.raw.k_20_coloring_bgm_1).isPlaying());
		assertEquals("23", DefSetting.strBGM_sound);
	}

	@Test
	public void theWinterPagePlaysTheFirstTune() {
		openFromPick(0, 0);
		idle(300);
		assertTrue(tune(R.raw.k_20_coloring_bgm_0).isPlaying());
	}

	@Test
	public void aTuneThatCannotBeOpenedLeavesThePageWorking() {
		openFromPick(2, 0);
		// Registered after the page is built but before the music step, so it is the step's
		// opening of the tune that throws.
		ShadowMediaPlayer.addException(tuneSource(R.raw.k_20_coloring_bgm_1), new IOException("unreadable"));
		idle(300);
		// The load still completes and the home button still works with no tune playing.
		assertTrue(m_oLayer.bLoadComplited);
		tap("btn_home");
		assertTrue(m_oPage.isFinishing());
	}

	@Test
	public void aTuneStoppedByAnotherPagePlaysAgain() {
		openFromPick(0, 0);
		idle(300);
		// As on a device, a call in a state that does not allow it puts the player in its error state.
		shadowOf(tune(R.raw.k_20_coloring_bgm_0)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Tearing the page down, then opening page 2 and page 0 again, makes bgm_0 stop and have
		// to be started anew.
		m_oPaint.pause().stop().destroy();
		openFromPick(2, 0);
		idle(300);
		m_oPaint.pause().stop().destroy();
		openFromPick(0, 0);
		idle(300);
		assertTrue(tune(R.raw.k_20_coloring_bgm_0).isPlaying());
	}

	@Test
	public void touchesWaitForTheMusicStep() {
		openFromPick(2, 0);
		float fDown = sprite("btn_c_red").getPosition().y;
		tap("btn_c_red");
		// Before the music step the tap neither moves the pen sprite nor queues its sound.
		assertEquals(fDown, sprite("btn_c_red").getPosition().y, 0);
		assertFalse(soundRequested(ActionSound.SND_PEN_BEGAN_RED));

		// After the music step the same tap lifts the pen sprite by SpritePos.colorPenUpDownHeight
		// and queues its began sound.
		idle(300);
		assertTrue(m_oLayer.bLoadComplited);
		tap("btn_c_red");
		assertEquals(fDown + SpritePos.colorPenUpDownHeight, sprite("btn_c_red").getPosition().y, 0);
		assertTrue(soundRequested(ActionSound.SND_PEN_BEGAN_RED));
	}

	@Test
	public void aPenPaintsInsideThePaintAreaOnlyAndTheEraserRubsItOut() {
		openFromPick(2, 0);
		idle(300);
		tap("btn_c_brown");
		// copy takes a snapshot, because painting() returns the live bitmap that strokes draw
		// into.
		Bitmap oBefore = painting().copy(Bitmap.Config.RGB_565, false);
		// Touch y 100 maps to painting row -56, outside the paint area, so the painting stays
		// unchanged.
		stroke(300, 100, 360, 100);
		assertTrue(painting().sameAs(oBefore));

		// This stroke maps to painting row 244, columns 180 to 240, so (210, 244) is covered.
		stroke(200, 400, 260, 400);
		assertTrue(soundRequested(ActionSound.SND_PEN_ENDED_BROWN));
		// Touch (x, y) paints the painting at (x - 20, y - 156).
		assertPainted(0xFF795548, painting().getPixel(210, 244));

		float fBrownUp = sprite("btn_c_brown").getPosition().y;
		// Picking the eraser lowers the raised brown pen by the same height it rose.
		tap("btn_c_eraser");
		assertTrue(soundRequested(ActionSound.SND_PEN_BEGAN_ERASER));
		assertEquals(fBrownUp - SpritePos.colorPenUpDownHeight, sprite("btn_c_brown").getPosition().y, 0);
		stroke(200, 400, 260, 400);
		// The eraser leaves exact white, so the whole pixel is compared without masking.
		assertEquals(Color.WHITE, painting().getPixel(210, 244));
	}

	@Test
	public void theStarIsStampedPointEightSecondsAfterRelease() {
		openFromPick(2, 0);
		idle(300);
		// The star's ended sound is queued at once, but m_bAttachStar turns true only between 700
		// and 900 ms later.
		tap("btn_star");
		assertTrue(soundRequested(ActionSound.SND_STAR_ENDED_1));
		RenderSprite oPainting = ReflectionHelpers.getField(m_oLayer, "img_star_draw");
		idle(700);
		assertFalse(ReflectionHelpers.<Boolean>getField(oPainting, "m_bAttachStar"));
		idle(200);
		assertTrue(ReflectionHelpers.<Boolean>getField(oPainting, "m_bAttachStar"));
	}

	@Test
	public void homeFinishesThePage() {
		openFromPick(2, 0);
		idle(300);
		tap("btn_home");
		assertTrue(m_oPage.isFinishing());
		// Home takes the page's tune out of the pool's map.
		assertNull(tune(R.raw.k_20_coloring_bgm_1));
	}

	@Test
	public void settingsToggleEffectsAndMusic() {
		openFromPick(2, 0);
		idle(300);
		m_oPage.onSettingButtonClick(null);
		View vSetting = m_oPage.findViewById(R.id.VIEW_SETTING_RL_SETTING);
		assertEquals(View.VISIBLE, vSetting.getVisibility());

		m_oPage.findViewById(R.id.btn_setting_soundEffect).performClick();
		assertFalse(DefSetting.effect_on_check);
		m_oPage.findViewById(R.id.btn_setting_soundMusic).performClick();
		assertFalse(tune(R.raw.k_20_coloring_bgm_1).isPlaying());
		// Each click on the music button toggles the tune, off and then on again.
		m_oPage.findViewById(R.id.btn_setting_soundMusic).performClick();
		assertTrue(tune(R.raw.k_20_coloring_bgm_1).isPlaying());

		m_oPage.onBackClick(null);
		assertEquals(View.GONE, vSetting.getVisibility());
	}

	@Test
	public void exitsYesFinishesThePaintPageAndTheRegisteredPages() {
		openFromPick(2, 0);
		m_oPage.onExitAppClick(null);
		AlertDialog oDialog = ShadowAlertDialog.getLatestAlertDialog();
		oDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's work completes on the looper, hence idle(0) before the pages are
		// checked; the pick page opened earlier finishes too.
		idle(0);
		assertTrue(m_oPage.isFinishing());
		assertTrue(m_oPick.isFinishing());
	}
}
