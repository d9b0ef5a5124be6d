/*
 * Robolectric tests of SoundMediaPool: each test gets a new pool and the application context,
 * loads raw tunes as music, voice or effect, drives the play, pause, stop and resume calls, and
 * then reads isPlaying and isLooping straight from the pool's maps.
 */
package org.cocos2d.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalbefen.AppTest;

import mmarket.zalbefen.free.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SoundMediaPoolTest extends AppTest {
	private static final int TUNE_A = R.raw.k_20_coloring_bgm_0;
	private static final int TUNE_B = R.raw.k_20_coloring_bgm_1;
	private SoundMediaPool m_oPool;
	private Context m_oContext;

	@Before
	public void newPool() {
		registerTunes();
		// A new pool for each test keeps one test's players out of the next test's maps.
		m_oPool = new SoundMediaPool();
		m_oContext = RuntimeEnvironment.getApplication();
	}

	@Test
	public void musicPlaysAndAVoiceLoopsOnlyWhenAsked() {
		m_oPool.addMedia(m_oContext, TUNE_A);
		m_oPool.playMedia(TUNE_A, 0.5f, true);
		assertTrue(m_oPool.mediaMap.get(TUNE_A).isPlaying());
		assertTrue(m_oPool.mediaMap.get(TUNE_A).isLooping());

		m_oPool.addVoice(m_oContext, TUNE_B);
		m_oPool.playVoice(TUNE_B, 0.5f, true);
		// The later call's loop flag replaces the earlier one, so the voice plays on but no longer
		// loops.
		m_oPool.playVoice(TUNE_B, 0.5f, false);
		assertTrue(m_oPool.voiceMap.get(TUNE_B).isPlaying());
		assertFalse(m_oPool.voiceMap.get(TUNE_B).isLooping());
	}

	@Test
	public void resumingStartsOnlyThePlayersOfKnownIds() {
		m_oPool.addMedia(m_oContext, TUNE_B);
		m_oPool.playMedia(TUNE_B, 0.5f, false);
		m_oPool.stopMedia();
		m_oPool.addMeffect(m_oContext, TUNE_A);
		m_oPool.playMeffect(TUNE_A, 0.5f, false);
		m_oPool.pauseMeffect(TUNE_A);

		// TUNE_B is no sound effect and TUNE_A no music.
		m_oPool.resumeM(TUNE_B);
		m_oPool.stopMedia(TUNE_A);
		m_oPool.resumeMedia(TUNE_A);
		// Both calls made with the wrong kind of id must leave every player as it was.
		assertFalse(m_oPool.MeffectMap.get(TUNE_A).isPlaying());
		assertFalse(m_oPool.mediaMap.get(TUNE_B).isPlaying());

		// The stopped music is no reason to leave the paused effect paused.
		m_oPool.resumeAllMedia();
		assertTrue(m_oPool.MeffectMap.get(TUNE_A).isPlaying());
	}
}
