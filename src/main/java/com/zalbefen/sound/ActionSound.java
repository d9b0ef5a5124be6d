/*
 * Plays short effect sounds through one shared SoundPool, addressing each sound by an index
 * constant that selects a slot in a table of pool sample ids. Callers get the single instance with
 * getInstans, call init once to create the pool and load the two intro sounds, and later call
 * doLoadMainSoundResource to load the menu and coloring sounds. playSound and stopSound never
 * touch the pool directly; they post a message whose what field is the index or SND_STOP, and the
 * handler plays or stops on the thread that built the instance. A user setting gates playing but
 * not stopping.
 */
package com.zalbefen.sound;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.zalbefen.trace.LOG;
import com.zalbefen.util.DefSetting;

import java.io.IOException;

/**
 * 효과음 처리 클래스
 **/
public class ActionSound {
	/**
	 * Marks a table slot whose sound is not loaded; the handler plays nothing for such a slot.
	 */
	public static 	final int SND_ID_NONE 				= -1;
	/**
	 * Message code for stop; it shares the value -1 with SND_ID_NONE and is out of the table's
	 * range, so the handler tests for it before indexing.
	 */
	public static 	final int SND_STOP 					= -1;
	
	/**
	 * Each constant below is both the message code sent by playSound and the index into
	 * m_nSoundPoolIds, so the values must stay contiguous from 0 to 32 to match the 33 table
	 * slots.
	 */
	public static   final int SND_BASE 					= 0;	
	public static 	final int SND_INTRO_LOGO 			= SND_BASE + 0;
	public static 	final int SND_INTRO_TITLE			= SND_BASE + 1;
	public static 	final int SND_NAVI_BUTTON			= SND_BASE + 2;
	public static 	final int SND_SELECT_SKETCHBOOK		= SND_BASE + 3;
	public static 	final int SND_INFO_BUTTON			= SND_BASE + 4;
	public static 	final int SND_EXIT_BUTTON			= SND_BASE + 5;
	public static 	final int SND_PEN_BEGAN_BROWN 		= SND_BASE + 6;
	public static 	final int SND_PEN_BEGAN_RED 		= SND_BASE + 7;
	public static 	final int SND_PEN_BEGAN_ORANGE 		= SND_BASE + 8;
	public static 	final int SND_PEN_BEGAN_YELLOW 		= SND_BASE + 9;
	public static 	final int SND_PEN_BEGAN_GREEN 		= SND_BASE + 10;
	public static 	final int SND_PEN_BEGAN_SKYBLUE 	= SND_BASE + 11;
	public static 	final int SND_PEN_BEGAN_BLUE 		= SND_BASE + 12;
	public static 	final int SND_PEN_BEGAN_TURQUOISE 	= SND_BASE + 13;
	public static 	final int SND_PEN_BEGAN_PINK 		= SND_BASE + 14;
	public static 	final int SND_PEN_BEGAN_ERASER 		= SND_BASE + 15;
	public static 	final int SND_PEN_ENDED_BROWN 		= SND_BASE + 16;
	public static 	final int SND_PEN_ENDED_RED 		= SND_BASE + 17;
	public static 	final int SND_PEN_ENDED_ORANGE 		= SND_BASE + 18;
	public static 	final int SND_PEN_ENDED_YELLOW 		= SND_BASE + 19;
	public static 	final int SND_PEN_ENDED_GREEN 		= SND_BASE + 20;
	public static 	final int SND_PEN_ENDED_SKYBLUE 	= SND_BASE + 21;
	public static 	final int SND_PEN_ENDED_BLUE 		= SND_BASE + 22;
	public static 	final int SND_PEN_ENDED_TURQUOISE 	= SND_BASE + 23;
	public static 	final int SND_PEN_ENDED_PINK_AND_ERASER = SND_BASE + 24;
	public static 	final int SND_STAR_ENDED_1 			= SND_BASE + 25;
	public static 	final int SND_STAR_ENDED_2 			= SND_BASE + 26;
	public static 	final int SND_STAR_ENDED_3 			= SND_BASE + 27;
	public static 	final int SND_STAR_ENDED_4 			= SND_BASE + 28;
	public static 	final int SND_STAR_ENDED_5 			= SND_BASE + 29;
	public static 	final int SND_STAR_ENDED_6 			= SND_BASE + 30;
	public static 	final int SND_STAR_ENDED_7 			= SND_BASE + 31;
	public static 	final int SND_STAR_ENDED_8 			= SND_BASE + 32;
	
	/**
	 * Created on the first getInstans call; because the handler field binds to the creating
	 * thread's looper, that first call decides which thread plays the sounds.
	 */
	private static ActionSound m_oSound = null;
	/**
	 * Created by init; while it is null the load methods and the handler do nothing.
	 */
	private SoundPool m_oSoundPool = null;
	/**
	 * 33 slots, one per constant 0 through 32, each holding the sample id returned by
	 * SoundPool.load, or SND_ID_NONE until that sound is loaded.
	 */
	private Integer[] m_nSoundPoolIds = {SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,SND_ID_NONE,
										 SND_ID_NONE,};
	
	/**
	 * Scratch copy of the sample id the handler looked up for the current play request.
	 */
	private int m_nSoundPoolId = 0;
	
	public static final int		PAGE_NULL			= -1;
	public static final int 	PAGE_LOADING 		= 0;
	public static final int		PAGE_PICKSKETCHBOOK = 1;
	public static final int 	PAGE_PAINTSKETCHBOOK= 2;
	public static final int 	PAGE_INFOMATION 	= 3;
	
	/**
	 * Used as both left and right volume in SoundPool.play, on its 0.0 to 1.0 scale.
	 */
	private static final float 	SOUND_VOLUME 	= 0.4f;

	/**
	 * 인스턴스 생성 static 메서드
	 * 
	 * @return 생성된 인스턴스
	 */
	public static ActionSound getInstans() {
		if (null == m_oSound) {
			m_oSound = new ActionSound();
		}

		return m_oSound;
	}

	/**
	 * The pool and intro sounds are created only while no pool exists, so repeated calls load
	 * nothing twice; it returns the shared singleton, which is this object when obtained through
	 * getInstans.
	 */
	public ActionSound init(Activity context) {

		if (m_oSoundPool == null) {
			loadSound(context);
			loadInitSoundResource(context);
		}
		
		return m_oSound;
	}
	
	/**
	 * Must follow init, since the main loader does nothing while the pool is null; each call loads
	 * all main sounds again and replaces their table ids.
	 */
	public void doLoadMainSoundResource(Activity context) {
		loadMainSoundResource(context);
	}
	
	private void loadSound(Activity context) {
		if (m_oSoundPool == null) {
			// At most one stream plays at a time; since every play uses the same priority,
			// starting a new sound makes SoundPool stop the one already sounding.
			m_oSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
	}
	
	private void loadInitSoundResource(Activity context) {
		LOG.debug(">> loadInitSoundResource()");
		
		if (m_oSoundPool != null) {

			// Files are opened by name from the application's assets folder.
			AssetManager oAssetManager = context.getApplicationContext().getAssets();
			
			// The loads run in order inside one try, so an asset that fails to open skips every
			// load after it, leaving those slots at SND_ID_NONE; the error is only logged.
			try {
				m_nSoundPoolIds[SND_INTRO_LOGO] = m_oSoundPool.load(getAFD(oAssetManager, "k_00_intro_se_1.mp3"), 1);
				m_nSoundPoolIds[SND_INTRO_TITLE]= m_oSoundPool.load(getAFD(oAssetManager, "k_10_title_se_1.mp3"), 1);
				
			} catch (Exception e) {
				LOG.error("-- loadInitSoundResource() \n" + e);
			}
			
			LOG.debug("-- loadInitSoundResource()");
		}
	}
	
	private void loadMainSoundResource(Activity context) {
		LOG.debug(">> loadMainSoundResource()");
		
		if (m_oSoundPool != null) {

			AssetManager oAssetManager = context.getApplicationContext().getAssets();
			
			// As in the intro loader, the first failing asset leaves all later slots unloaded.
			try {
				m_nSoundPoolIds[SND_SELECT_SKETCHBOOK] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_main_se_1.mp3"), 1);				
				m_nSoundPoolIds[SND_NAVI_BUTTON] 		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_main_se_2.mp3"), 1);	
				// The exit button reuses the navigation sample id instead of loading a second
				// copy, so both indexes play the same sound.
				m_nSoundPoolIds[SND_EXIT_BUTTON] 		= m_nSoundPoolIds[SND_NAVI_BUTTON];	
				m_nSoundPoolIds[SND_INFO_BUTTON] 		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_main_se_3.mp3"), 1);
				// Pen-began slots 6 to 15 get one file per colour plus the eraser; pen-ended slots
				// 16 to 24 get nine numbered files, the last shared by pink and eraser.
				m_nSoundPoolIds[SND_PEN_BEGAN_BROWN] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_brown.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_RED] 		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_red.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_ORANGE] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_orange.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_YELLOW] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_yellow.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_GREEN] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_green.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_SKYBLUE] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_skyblue.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_BLUE] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_blue.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_TURQUOISE]= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_turquoise.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_PINK] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_color_pink.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_BEGAN_ERASER] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_eraser.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_BROWN] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_1.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_RED] 		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_2.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_ORANGE] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_3.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_YELLOW] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_4.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_GREEN] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_5.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_SKYBLUE] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_6.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_BLUE] 	= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_7.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_TURQUOISE]= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_8.mp3"), 1);
				m_nSoundPoolIds[SND_PEN_ENDED_PINK_AND_ERASER] = m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_2_9.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_1] 		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_1.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_2] 		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_2.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_3]		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_3.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_4] 		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_4.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_5]		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_5.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_6]		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_6.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_7]		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_7.mp3"), 1);
				m_nSoundPoolIds[SND_STAR_ENDED_8]		= m_oSoundPool.load(getAFD(oAssetManager, "k_20_coloring_se_1_8.mp3"), 1);
				
			} catch (Exception e) {
				LOG.error("-- loadMainSoundResource() \n" + e);
			}
			
			LOG.debug("-- loadMainSoundResource()");
		}
	}

	/**
	 * AssetManager.openFd works only on assets stored uncompressed and throws IOException
	 * otherwise, which the callers' try blocks catch.
	 */
	private AssetFileDescriptor getAFD(AssetManager oAssetMgr, String strFileName) throws IOException {
		return oAssetMgr.openFd(strFileName);
	}
	
	/**
	 * Only queues the index; the lookup and play happen later on the handler's thread, and since
	 * SoundPool loads asynchronously a sound requested before its load finishes may be silent.
	 */
	public void playSound(int nSndId) {
		// With the setting off nothing is posted, so turning it off never cuts a sound already
		// playing.
		if (DefSetting.effect_on_check) {
			m_oSoundHandler.sendEmptyMessage(nSndId);
		} else {
			LOG.debug("effect_on_check = false");
		}
	}
	
	public void stopSound() {
		LOG.debug(">> stopSound()");
		// Goes through the same queue as play requests, so a stop posted after a play is handled
		// after it.
		m_oSoundHandler.sendEmptyMessage(SND_STOP);
		LOG.debug("-- stopSound()");
	}
	
	/**
	 * Built without a looper argument, this Handler binds to the looper of the thread that
	 * constructs ActionSound, so that thread must have one, usually the main thread.
	 */
	Handler m_oSoundHandler = new Handler() {
		// Stream id of the last sound started, or -1; only this one stream can be stopped.
		private int m_nStreamID = -1;

		@Override
		public void handleMessage(Message msg) {
			LOG.debug(">> handleMessage()");
			if (m_oSoundPool == null) {
				return;
			}

			// Example: playSound(SND_INFO_BUTTON) posts 4, slot 4 holds the id loaded from
			// k_20_main_se_3.mp3, and it plays at 0.4 on both sides.
			int nWhat = msg.what;
			LOG.debug("++ handleMessage() What: " + nWhat);
			
			if (nWhat == SND_STOP) {
				if (m_nStreamID != -1) {
					m_oSoundPool.stop(m_nStreamID);
					m_nStreamID = -1;
				}
				LOG.info("-- handleMessage() stop Sound");
			} else {
				try {
					// An index outside 0 to 32 throws ArrayIndexOutOfBoundsException here; the
					// catch logs it and m_nStreamID keeps its old value.
					m_nSoundPoolId = m_nSoundPoolIds[nWhat];
					if (m_nSoundPoolId != SND_ID_NONE) {
						// Priority 0, no loop, and rate 1.2f, so each effect plays 20 percent
						// faster and higher than recorded; a failed play returns 0, which is
						// stored like any stream id.
						m_nStreamID = m_oSoundPool.play(m_nSoundPoolId, SOUND_VOLUME, SOUND_VOLUME, 0, 0, 1.2f);
					} else {
						// Clears the stream id for an unloaded slot so a later stop does not
						// target an older stream.
						m_nStreamID = -1;
					}
				} catch (Exception e) {
					LOG.error(e);
				}
				LOG.debug("-- handleMessage()");
			}
		}
	};
	
}
