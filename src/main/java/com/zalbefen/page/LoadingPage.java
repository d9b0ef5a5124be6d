/*
 * Runs the launch sequence. onCreate decides whether the app counts as paid, and doAppStart,
 * reached only through m_oStartApp, loads sounds, records the buy flag on first launch and builds
 * the splash screens. Timers chain the screens: an MMarket logo for the China package, then the
 * brand splash with rising bubbles, then the blinking title splash, whose timer end opens
 * PickSketchbookPage and finishes this activity. m_bActivePage mutes sounds while paused, and
 * teardown happens only once the activity is finishing after doAppStart ran.
 */
package com.zalbefen.page;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmic.sso.activity.MMdengli;
import com.zalbefen.feature.Constants;
import com.zalbefen.sound.ActionSound;
import com.zalbefen.store.arm.StoreArm;
import com.zalbefen.trace.LOG;
import com.zalbefen.util.UtilsSharedPref;

import mmarket.zalbefen.free.R;

public class LoadingPage extends RootPage {

	// ////////////////////////////////////////////////////////////
	// Define
	// ////////////////////////////////////////////////////////////

	private final static long SPLASH_VIEW_TIME = 3000;

	private final static long LOADING_SPLASH_DELAY_VIEW_TIME = 200;
	private final static long LOADING_SPLASH_DELAY_SOUND_TIME = 500;
	private final static long TITLE_ANIM_TIME_INTERVAL = 300;

	/**
	 * Wait before the bubbles and logo sound start, and extra wait before the title splash: 200 +
	 * 500 = 700 ms by default, set to 0 for the China package.
	 */
	private long m_lTransSplashDelayTime = LOADING_SPLASH_DELAY_VIEW_TIME
			+ LOADING_SPLASH_DELAY_SOUND_TIME;

	private static final int TICK_COUNT = 10;

	// ////////////////////////////////////////////////////////////
	// Param-
	// ////////////////////////////////////////////////////////////

	private CountDownTimer m_oMMarketSplashAnimTimer = null;
	private CountDownTimer m_oTitleSplashAnimTimer = null;
	/**
	 * Set only when the title timer opens the next page; doTitleAnimFadeOut then applies the fade
	 * transition.
	 */
	private boolean m_bTitleSplashFadeOut = false;

	private boolean m_bSale = false;

	private SplashView m_ivLogoSplashView = null;

	/**
	 * True once doAppStart has run; procFinish and onStop skip teardown while it is false, so
	 * nothing is freed if startup never reached the splash screens.
	 */
	private boolean m_bLivePage = false;

	/**
	 * True between onResume and onPause; both play*SplashSound methods check it, so delayed sound
	 * callbacks stay silent while the page is in the background.
	 */
	private boolean m_bActivePage = false;

	// --------------------------------------------------------------------------------------------
	// Override Method Region
	// --------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.debug(">> onCreate()");

		loadPackageName(); // Package 처리

		procStartActivity();
		LOG.debug("-- onCreate()");
		// MM SDK 초기화
		MMdengli.InitMM(this);
	}

	// --------------------------------------------------------------------------------------------
	// Procedure Method Region
	// --------------------------------------------------------------------------------------------
	private void procStartActivity() {
		LOG.debug(">> procStartActivity()");

		// ARM_SKIP 이 true 이고 TStore 유료 Package 이면 ARM 인증 없이 유료 앱으로 시작
		if (Constants.ARM_SKIP && Constants.PACKNAME_TSTORE_SALE.equals(getPackageName()
				.toString())) {
			// The skip path treats the app as paid and starts the splash sequence at once, without
			// StoreArm.
			m_bSale = true;
			m_oStartApp.run();
		} else // 정상 ARM 인증 !!
		{
			// StoreArm receives m_oStartApp as its start callback, and its boolean result becomes
			// m_bSale, which procFirstAppStart uses to force the paid flag.
			m_bSale = StoreArm.getInstance(this).startApp(m_oStartApp);
		}

		LOG.debug("-- procStartActivity() Sale App : " + m_bSale);
	}

	/**
	 * A field initializer, so this runnable already exists when onCreate calls procStartActivity,
	 * even though it is declared below that method.
	 */
	private Runnable m_oStartApp = new Runnable() {
		public void run() {
			doAppStart();
		}
	};

	private void doAppStart() {
		// Set first so that procFinish and onStop tear down the views and timers created from here
		// on.
		m_bLivePage = true;
		loadSound();
		loadMainSound();
		// 처음 시작 처리
		procFirstAppStart();
		initView();
	}

	private void playLogoSplashSound() {
		if (m_bActivePage) {
			playSound(ActionSound.SND_INTRO_LOGO);
		}
	}

	private void playTitleSplashSound() {
		if (m_bActivePage) {
			playSound(ActionSound.SND_INTRO_TITLE);
		}
	}

	/**
	 * Writes the buy flag only on first launch; later launches keep the stored value. The default
	 * follows isSaleApp(), but m_bSale overrides it with IAP_FLAG_CHARGE_APP, so a free package
	 * that passed the StoreArm check is still stored as paid.
	 */
	private void procFirstAppStart() {
		LOG.debug(">> procFirstAppStart()");

		// 유료 앱 구매처리는 최초 무조건 한번만 ...
		if (isFirst()) {
			String strFlag = null;
			if (isSaleApp()) {
				strFlag = Constants.IAP_FLAG_CHARGE_APP;
			} else {
				strFlag = Constants.IAP_FLAG_FREE_APP;
			}

			// 유료앱이던 무료앱이던 유료 구매 했다면 유료앱 처리 !
			if (m_bSale) {
				LOG.error("++ procFirstAppStart() 유료 앱 ");
				strFlag = Constants.IAP_FLAG_CHARGE_APP;
			}

			UtilsSharedPref.getInstance(getApplicationContext()).save(Constants.PRF_KEY_BUY_FLAG, strFlag);
		}

		LOG.debug("-- procFirstAppStart()");
	}

	private boolean isFirst() {
		// Only a null result means first launch; any stored string, whichever flag it holds,
		// counts as already set up.
		String strReturn = UtilsSharedPref.getInstance(getApplicationContext()).read(Constants.PRF_KEY_BUY_FLAG);
		boolean bResult = false;
		if (strReturn == null) {
			bResult = true;
		}
		return bResult;
	}

	private void initView() {
		LOG.debug(">> initView()");

		if (isChinaApp()) {
			LOG.debug("++ isChinaApp : true");
			// No delay is needed because the MMarket logo has already shown for SPLASH_VIEW_TIME,
			// so the title splash comes 3000 ms after the brand splash instead of 3700 ms.
			m_lTransSplashDelayTime = 0;
			setChinaSplashToView();
		} else {
			setBrandSplashToView();
		}

		LOG.debug("++ initView() END");
	}

	private boolean isChinaApp() {
		LOG.debug(">> isChinaApp()");
		boolean bResult = false;
		// Compares the inherited m_strPackageName, not getPackageName() as procStartActivity does.
		if (Constants.PACKNAME_CHINA_FREE.equals(m_strPackageName)) {
			bResult = true;
			LOG.debug("++ PackageName :" + m_strPackageName);
		}
		return bResult;
	}

	private void setChinaSplashToView() {
		LOG.debug(">> setChinaSplashToView()");
		View vMMarketSplash = getLayoutInflater().inflate(R.layout.page_mmarket_logo, null);
		setContentView(vMMarketSplash);

		// Ticks do nothing. After 3000 ms onFinish moves on to the brand splash unless the
		// activity is finishing; procFinish cancels this timer when the page exits.
		m_oMMarketSplashAnimTimer = new CountDownTimer(SPLASH_VIEW_TIME, TITLE_ANIM_TIME_INTERVAL) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (!isFinishing()) {
					setBrandSplashToView();
				}
			}
		};
		m_oMMarketSplashAnimTimer.start();
		LOG.debug("++ setChinaSplashToView() END ");
	}

	private void setBrandSplashToView() {
		LOG.info(">> setBrandSplashToView()");

		RelativeLayout rlBrandSplash = (RelativeLayout) getLayoutInflater().inflate(R.layout.page_loading, null);

		// Kept in a field so procFinish can stop its animation and onStop can free its bitmaps.
		m_ivLogoSplashView = new SplashView(getApplicationContext());

		RelativeLayout.LayoutParams oParams = null;
		// Both branches ask for full width and height; only the constant name used differs by
		// platform level.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			oParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		} else {
			oParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		rlBrandSplash.addView(m_ivLogoSplashView, oParams);
		setContentView(rlBrandSplash);

		// All three callbacks run on the view's handler and are never removed, so each checks
		// isFinishing. With the default 700 ms delay, bubbles and the logo sound start at 700 ms
		// and the title splash replaces this screen at 3700 ms.
		m_ivLogoSplashView.postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					setTitleSplashToView();
				}
			}
		}, SPLASH_VIEW_TIME + m_lTransSplashDelayTime);

		m_ivLogoSplashView.postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					m_ivLogoSplashView.starBubbleAnimation();
				}
			}
		}, m_lTransSplashDelayTime);

		m_ivLogoSplashView.postDelayed(new Runnable() {
			public void run() {
				if (!isFinishing()) {
					playLogoSplashSound();
				}
			}
		}, m_lTransSplashDelayTime);

		LOG.info("-- setBrandSplashToView()");
	}

	private void setTitleSplashToView() {
		LOG.info(">> setTitleSplashToView()");

		View vTitleSplash = getLayoutInflater().inflate(R.layout.view_app_title_splash, null);
		// Final so the timer's anonymous class can toggle it on each tick.
		final View ivTitleAnim = vTitleSplash.findViewById(R.id.VIEW_APP_TITLE_SPLASH_IV_TITLE_ANIM);

		setContentView(vTitleSplash);

		// Every 300 ms for 3000 ms the title image flips between visible and gone, making it
		// blink; when the timer ends, the next page opens and this one finishes.
		m_oTitleSplashAnimTimer = new CountDownTimer(SPLASH_VIEW_TIME, TITLE_ANIM_TIME_INTERVAL) {
			// 남은 시간이 이 값보다 작아지면 타이틀 사운드 재생
			private long m_lLastTick = 600;

			public void onTick(long millisUntilFinished) {
				LOG.debug(">> onTick() M: " + millisUntilFinished);

				if (!isFinishing()) {
					if (ivTitleAnim.getVisibility() == View.VISIBLE) {
						ivTitleAnim.setVisibility(View.GONE);
					} else {
						ivTitleAnim.setVisibility(View.VISIBLE);
					}
					// Ticks come about 300 ms apart, so only the last one or two fall below 600 ms
					// remaining, and the title sound plays near the end of the blink.
					if (millisUntilFinished < m_lLastTick) {
						playTitleSplashSound();
					}
				}
				LOG.debug("-- onTick()");
			}

			public void onFinish() {
				if (!isFinishing()) {
					// startPickDrawPaperPage sets m_bTitleSplashFadeOut before finish(), so the
					// onPause that follows applies the fade transition.
					startPickDrawPaperPage();
					finish();
				}
			}
		};
		m_oTitleSplashAnimTimer.start();
		LOG.info("-- setTitleSplashToView()");
	}

	@Override
	public void onBackPressed() {
		LOG.info(">> onBackPressed()");
		super.onBackPressed();
		// The sound stops after the default back handling has begun finishing the page.
		stopSound();
		LOG.info("-- onBackPressed()");
	}

	// --------------------------------------------------------------------------------------------
	// Start Page Region
	// --------------------------------------------------------------------------------------------

	private void startPickDrawPaperPage() {
		m_bTitleSplashFadeOut = true;
		Intent intent = new Intent(this, PickSketchbookPage.class);
		startActivity(intent);
	}

	// --------------------------------------------------------------------------------------------
	// End Page Region
	// --------------------------------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();
		// 활동 화면 표시로 전환는 코드..
		m_bActivePage = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 사운드..
		m_bActivePage = false;
		// Teardown runs here rather than in onDestroy, so timers stop as soon as a finishing page
		// leaves the foreground.
		procFinish();
	}

	private void procFinish() {
		// A pause that is not a finish, such as the screen turning off, leaves the timers and
		// animation running.
		if (isFinishing() && m_bLivePage) {
			if (m_ivLogoSplashView != null) {
				m_ivLogoSplashView.stopBubbleAnimation();
			}
			if (m_oTitleSplashAnimTimer != null) {
				m_oTitleSplashAnimTimer.cancel();
				m_oTitleSplashAnimTimer = null;
			}
			if (m_oMMarketSplashAnimTimer != null) {
				m_oMMarketSplashAnimTimer.cancel();
				m_oMMarketSplashAnimTimer = null;
			}
			doTitleAnimFadeOut();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isFinishing() && m_bLivePage) {
			if (m_ivLogoSplashView != null) {
				// Frees the bubble bitmaps once the finishing page is no longer visible; onPause
				// has already stopped the bubble motion by then.
				m_ivLogoSplashView.destroy();
			}
		}
	}

	private void doTitleAnimFadeOut() {
		// 여기서 애니메이션 걸자.
		if (m_bTitleSplashFadeOut) {
			overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
		}
		if (m_oTitleSplashAnimTimer != null) {
			m_oTitleSplashAnimTimer.cancel();
		}
	}

	/**
	 * Main Sound 데이터를 background 에서 load 하는 task
	 */

	private class LoadMainSoundTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			LOG.error(">> doInBackground()");

			// Runs off the UI thread, and nothing is passed back to it: the task returns null and
			// has no completion handler.
			ActionSound.getInstans().doLoadMainSoundResource(LoadingPage.this);

			LOG.error("-- doInBackground()");
			return null;
		}

	}

	private void loadMainSound() {
		LOG.debug(">> loadMainSound()");
		// Without a sound manager the main sound is not loaded at all.
		if (getSoundMgr() != null) // Main Sound 를 여기서 로드
		{
			new LoadMainSoundTask().execute(0);
		}

		LOG.debug("-- loadMainSound()");
	}

	/**
	 * ==================================================================================
	 * 
	 * Inner Class Region
	 * 
	 * ==================================================================================
	 * 
	 */

	/**
	 * 버블 이미지가 위로 떠오르는 스플래시 뷰
	 */
	public class SplashView extends ImageView {

		/**
		 * Reference screen size for the bubble coordinates below; onSizeChanged scales them to the
		 * real view size.
		 */
		private final static int BASE_WIDTH = 480;
		private final static int BASE_HEIGHT = 800;

		private Bitmap[] m_oBubble = new Bitmap[4];

		/**
		 * Start positions in 480x800 space: the four bubbles are spread across the width and all
		 * start at y 640.
		 */
		private float[] m_fBubbleX = new float[] { 15, 73, 327, 406 };
		private float[] m_fBubbleY = new float[] { 640.0f, 640.0f, 640.0f, 640.0f };

		/**
		 * Pixels each bubble moves up per frame, so the real speed depends on how often the view
		 * redraws.
		 */
		private float[] m_fVelocityY = new float[] { 5.0f, 2.0f, 1.0f, 3.0f };

		private boolean m_bBubbleAnim = false;

		public SplashView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public SplashView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public SplashView(Context context) {
			super(context);
			init();
		}

		private void init() {
			Resources oResources = getResources();

			m_oBubble[0] = BitmapFactory.decodeResource(oResources, R.drawable.img_00_bubble_1);

			m_oBubble[1] = BitmapFactory.decodeResource(oResources, R.drawable.img_00_bubble_2);

			m_oBubble[2] = BitmapFactory.decodeResource(oResources, R.drawable.img_00_bubble_3);

			m_oBubble[3] = BitmapFactory.decodeResource(oResources, R.drawable.img_00_bubble_4);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			LOG.debug(">> onSizeChanged() Witdh: " + w + " Height: " + h);

			// A later size change rescales from the previous size, not from the base again.
			float fDeltaW = (float) w / (float) (oldw == 0 ? BASE_WIDTH : oldw);
			float fDeltaH = (float) h / (float) (oldh == 0 ? BASE_HEIGHT : oldh);

			// On the first layout the old size is 0, so values scale from 480x800. On 720x1280,
			// fDeltaW is 1.5 and fDeltaH is 1.6, so bubble 0 moves from x 15 to 22.5 and from y
			// 640 to 1024, and its speed grows from 5 to 8.
			for (int i = 0; i < 4; i++) {
				// 기준 해상도 대비 화면 크기에 맞게 위치와 속도 보정
				m_fBubbleX[i] *= fDeltaW;
				m_fBubbleY[i] *= fDeltaH;
				m_fVelocityY[i] *= fDeltaH;
			}
		}

		// AniMation Regin
		// 버블 동작을 하는 animation........
		public void starBubbleAnimation() {
			LOG.debug(">> starBubbleAnimation()");
			m_bBubbleAnim = true;
			invalidate();
		}

		public void stopBubbleAnimation() {
			LOG.debug(">> starBubbleAnimation()");
			m_bBubbleAnim = false;
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			doDisplayBubble(canvas);
		}

		// Draw Region
		private void doDisplayBubble(Canvas canvas) {
			// Before starBubbleAnimation the bubbles are drawn still at their start positions.
			if (m_bBubbleAnim) {
				updatePosition();
			}
			drawBubble(canvas);
		}

		private void updatePosition() {
			for (int i = 0; i < 4; i++) {
				// Subtracting from y moves each bubble up the screen; no lower bound is applied,
				// so bubbles keep rising past the top edge.
				m_fBubbleY[i] -= m_fVelocityY[i];
			}
		}

		private void drawBubble(Canvas canvas) {
			// Only the first bitmap is checked. Calling invalidate after drawing schedules the
			// next onDraw, which forms the animation loop that runs for as long as the view is
			// drawn.
			if (m_oBubble[0] != null) {
				for (int i = 0; i < 4; i++) {
					canvas.drawBitmap(m_oBubble[i], m_fBubbleX[i], m_fBubbleY[i], null);
				}
				invalidate();
			}
		}

		// resource 해제작업..
		public void destroy() {
			LOG.info(">> destroy() Logo Splash");

			for (Bitmap oBmp : m_oBubble) {
				oBmp.recycle();
			}

			LOG.info("-- destroy() Logo Splash");
		}
	}
}
