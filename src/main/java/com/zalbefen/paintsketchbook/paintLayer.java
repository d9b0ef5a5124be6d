/*
 * Builds a cocos2d painting screen: a sketchbook, nine colour pens, an eraser, a home button and a
 * star button around a RenderSprite drawing surface. A particle effect follows the finger while it
 * is down. The constructor reads the image and sketchbook names from DefSetting and copies layout
 * values from SpritePos. It then loads, positions and adds the sprites, attaches the drawing
 * surface and registers a music listener. Touch-began picks a tool or presses a button and starts
 * a stroke and an emitter. Touch-moved updates both inside the drawing area, and touch-ended
 * finishes the stroke, exits or stamps a star, and stops the emitter. Touches are ignored until
 * fnBgSoundPlay sets bLoadComplited, which happens through fnPlayBGM (scheduled by resumeLayer) or
 * the music listener.
 */
package com.zalbefen.paintsketchbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.zalbefen.page.RootPage;
import com.zalbefen.sound.ActionSound;
import com.zalbefen.trace.LOG;
import com.zalbefen.util.DefSetting;
import com.zalbefen.util.SpriteFuntion;

import java.util.Random;
import java.util.StringTokenizer;

import mmarket.zalbefen.free.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.particlesystem.CCParticleFlower;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.sound.SoundMediaPool;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4F;

/**
 * The touch handlers hit-test sprites held in these fields by reference. btn_home and btn_star are
 * swapped for new sprite objects by btn_push, so those fields must be reassigned with its return
 * value on every press.
 */
public class paintLayer extends CCLayer {

	/**
	 * Read once when the layer is built; the int copies below truncate any fractional size, so
	 * 480.7 becomes 480.
	 */
	private CGSize winSize = CCDirector.sharedDirector().winSize();
	int nWinSizeWidth = (int) winSize.width;
	int nWinSizeHeight = (int) winSize.height;

	/*** 사운드 선언 ***/
	RenderSprite img_star_draw = null;
	/**
	 * Short effect sounds go through this manager, while looping background music goes through
	 * Smp.
	 */
	ActionSound m_oSoundMgr = null;

	/*** 이미지 선언부분 ***/
	private CCSprite spr_bg = null;		// 스케치북

	private CCSprite img_sketchbook = null;
	private CCSprite img_image = null;
	private CCSprite img_title = null;

	private CCSprite btn_home = null;		// 홈버튼
	private CCSprite btn_c_brown = null;	// 색상 - 갈색
	private CCSprite btn_c_red = null;		// 색상 - 빨간색
	private CCSprite btn_c_orange = null;	// 색상 - 오렌지
	private CCSprite btn_c_yellow = null;	// 색상 - 노란색
	private CCSprite btn_c_green = null;	// 색상 - 녹색
	private CCSprite btn_c_skyblue = null;	// 색상 - 하늘색
	private CCSprite btn_c_blue = null;		// 색상 - 파랑색
	private CCSprite btn_c_turquoise = null;// 색상 - 청록색
	private CCSprite btn_c_pink = null;		// 색상 - 핑크색
	private CCSprite btn_c_eraser = null;	// 지우개

	private CCSprite star_bg = null;		// 별 버튼 배경
	private CCSprite btn_star = null;		// 별 모양이 바뀌는 버튼 
	private CCSprite img_star = null;		// 별 모양 이미지

	/**
	 * Stays null until the first colour or eraser tap; compared by reference to decide which
	 * button to lower and which end-of-stroke sound to play.
	 */
	private CCSprite btn_select = null;		// 선택한 색상 버튼

	private CCSprite img_shine_star = null;	// 선택한 반짝이는 별
	private CCSprite img854Under = null;	// 선택한 854에서쓰는 아래 이미지

	/**
	 * Handed to RenderSprite.setBrushName each time a colour or the eraser is picked.
	 */
	String img_brush_name = "";				// 선택한 브러쉬
	/**
	 * Either empty or "854"; it is appended to the colour, eraser and star background file names
	 * on 16:9 screens.
	 */
	String str854 = "";						// 854 size
	
	/**
	 * Float
	 */
	float bg_x_min;
	/** 그림 영역의 가로 최대값 */
	float bg_x_max;
	/** 그림 영역의 세로 최소값 */
	float bg_y_min;
	/** 그림 영역의 세로 최대값 */
	float bg_y_max;
	/**
	 * The integer division happens before the float conversion, so a width of 481 gives 240.0, not
	 * 240.5.
	 */
	float nWinSizeHalfWidth = nWinSizeWidth / 2;			// 화면 가로의 절반
	float nWinSizeHalfHeight = nWinSizeHeight / 2;
	float nBrushX;			// 브러쉬 X좌표
	float nBrushY;			// 브러쉬 Y좌표
	
	/**
	 * Int
	 */
	int nParticlePosXPlusValue;
	/**
	 * Both offsets are applied to raw MotionEvent coordinates before they reach RenderSprite: X is
	 * added and Y is subtracted.
	 */
	int nTouchesPosXPlusValue;								// 화면 왼쪽으로 하기 위해 X위치 조정 값
	int nTouchesPosYPlusValue;								// 화면 아래쪽으로 하기 위해 Y위치 조정 값
	int nStarPaintDrawPosYPlusValue;				 		// 별그리기
	/**
	 * Index into fnParticleBrushColor: 0 to 8 for the pens, 9 for the eraser, 10 for home and
	 * star. It is 0 until something is tapped.
	 */
	int nSetStartColorValue;								// 파티클 색상 번호
	/**
	 * Int
	 */
	int nPenSpace; 											// 펜 사이의 간격
	int nColorPenUpDownHeight; 								// pen버튼의 Y Height 여백값
	int nColorEraserUpDownHeight; 							// Eraser버튼의 Y Height 여백값
	
	/**
	 * Sprite
	 */
	CCSprite oAfterStar;
	CCParticleSystem emitter;
	/**
	 * String
	 */
	private String strStarImageName;						// 선택한 별의 이미지
	/**
	 * CGPoint
	 */
	private CGPoint oStarPos;								// 한번만 랜던 포션값을 설정한 별위치 값
	/**
	 * True from fnParticleStart until fnParticleEnd; while set, ccTouchesBegan ignores new
	 * touches.
	 */
	boolean blParticleRuning;								// Particle Starting
	/**
	 * Copied from SpritePos.bl480x854 in fnPosRestrict, before any sprite is loaded, because it
	 * decides which image files are used.
	 */
	boolean bl480x854Yn;									// 854이미지 여부
	//---------------------------------------------------------
	private int nStarSize;
	/**
	 * Counts star presses so each press plays the next of the eight star sounds.
	 */
	int select_star_num = 0;
	Context mCtx;
	/**
	 * final int
	 */
	private final int SELECT_COLOR_PENCIL = 0;				// 선택한 색상
	private final int SELECT_ERASER = 1;					// 지우개 선택
	int shineStarCnt = 0;
	/**
	 * Stays 0 unless the screen is 16:9; it is added to the Y of the star button, its pressed
	 * image and the twinkling star.
	 */
	int n854UnderHeight = 0;								// 854->480 으로 변환 중 이미지를 아래로 내려줘야하는 것들
	/**
	 * Chooses the RenderSprite brush set, the eraser image file, and whether the passed image is
	 * shown (only for "0").
	 */
	String imgBrushEraserName;								// 전달받은 이미지에서 추출한 지우개 이름
	String img_name, img_sketchbook_name;
	String[] strSketchbook;
	/**
	 * Element 1 becomes the background-music key in fnPlayBGM when an image name was passed.
	 */
	String[] strImgName;									// 전달받는 이미지의 이름 및 사운드 이름을 짜른값(2번째가 사운드)
	SoundMediaPool Smp;
	/**
	 * Set only in fnBgSoundPlay; all three touch handlers do nothing until then.
	 */
	boolean	bLoadComplited	= false;
	/**
	 * The order of the calls matters. fnPosRestrict must come before initSpriteImage because it
	 * decides which files load. initSpriteImage must precede initPositionSetting, which reads
	 * content sizes. initRenderSprite needs img_sketchbook, because the drawing surface is added
	 * as its child.
	 */
	public paintLayer()
	{
		// The application context is what fnBgSoundPlay passes to Smp.addMeffect.
		mCtx = CCDirector.sharedDirector().getActivity().getApplicationContext();

		// Called with the screen size before any SpritePos field is read by fnPosRestrict or the
		// init methods.
		SpritePos.fnComputerPosition(nWinSizeWidth, nWinSizeHeight);
		Smp = SoundMediaPool.sharedEngine();
		m_oSoundMgr = ActionSound.getInstans();

		// 해상도 높이를 체크하여 854(16:9)냐 아니냐를 먼저 구분해야 한다.
		fnPosRestrict();

		/**
		 * DefSetting에 있는 스케치북 칼라배경 이미지와 이미지 파일의 이름을 가져온다.
		 */
		img_sketchbook_name = DefSetting.strSketchBookColor;
		img_name = DefSetting.strImageName;
		// When img_name is not empty it needs at least one underscore, because fnPlayBGM reads
		// strImgName[1].
		strImgName = img_name.split("_");					// 넘겨받은 이미지에 대한 이름을 _로 나눠서 배열에 저장한다.
		/**
		 * strsketchbook에 [0] = img, [1] = 23, [2] = dir, [3] = dir2, [4] = sketch_image_num.png
		 * 로 배열에 스트링값을 넣는다.
		 * 0_0_0_0_1.png->imgBrushEraserName : 1
		 */
		strSketchbook = img_sketchbook_name.split("_");
		// The sketchbook name needs at least five underscore parts. For a name like
		// "img_23_a_b_3.png", part [4] is "3.png", the token before the dot is "3", and part [1],
		// "23", is the music key used when no image was passed.
		StringTokenizer mStringToken = new StringTokenizer(strSketchbook[4],".");				// 전달받은 이미지에서 브러쉬 번호만 추출하기 위해 파싱
		imgBrushEraserName = mStringToken.nextToken();

		// Loaded before the pixel format is switched to ARGB_4444 just below.
		img_sketchbook = CCSprite.sprite(img_sketchbook_name);												// 스케치북 이미지 불러옴

		/**
		 * 텍스처 픽셀 포맷을 지정한다.
		 * strSketchbook[4]가 브러쉬 번호이며 이것이 0일때만 그림이미지가 그려진다.
		 */
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_4444);

		// The ARGB_4444 default set above applies to this image and to the sprites initSpriteImage
		// loads until it switches to ARGB_8888. Integer.parseInt throws NumberFormatException if
		// the brush token is not numeric. When the condition fails, img_image stays null;
		// initSpriteAdd tests the same condition, so a null sprite is never added.
		if(!"".equals(img_name) && Integer.parseInt(imgBrushEraserName) == 0)
		{
			// 넘겨받은 이미지 불러옴
			img_image = CCSprite.sprite(img_name);
			img_image.setPosition(CGPoint.ccp(nWinSizeHalfWidth, nWinSizeHalfHeight - 55));
		}

		// 스케치북 이미지 설정
		initSpriteImage();						
		initPositionSetting();
		initSpriteAdd();
		initRenderSprite();
		((RootPage) CCDirector.sharedDirector().getActivity()).setMusicSetListener(m_iMusicListener);
	
	}
	@Override
	public void onEnter()
	{
		super.onEnter();
		// Touch delivery is enabled only once the layer is on stage.
		setIsTouchEnabled(true);
	}

	/**
	 * 터치가 시작되는 부분이다. 홈, 별, 색상 선택 중에 하나를 클릭해야한다.
	 */
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// Buttons are tested in order and the first hit wins. A tap that hits no button still
		// falls through, starting a stroke and a particle burst at the touch point.
		if( bLoadComplited && blParticleRuning == false )
		{
			//X, Y 실제값
			nBrushX = event.getX();
			nBrushY = event.getY();
			
			if(SpriteFuntion.checkInOut(btn_home, event)) 
			{
				// Home and star set index 10 so the burst uses the case-10 colours.
				nSetStartColorValue = 10;
				// Only the pressed image is shown here; leaving the screen happens on release in
				// ccTouchesEnded.
				btn_home = btn_push(btn_home, "btn_23_1_back_pre.png", "home");
			}
			else if (SpriteFuntion.checkInOut(btn_star, event)) 
			{
				nSetStartColorValue = 10;
				fnPushStarButton();
				// The star sound plays on press, while the star itself is created on release.
				btn_star = btn_push(btn_star, "btn_23_1_star_pre.png", "star");
			}
			else if (SpriteFuntion.checkInOut(btn_c_brown, event)) 
			{
				// Tapping the pen that is already selected returns before touchBegan and
				// fnParticleStart, so no stroke or burst starts.
				if (btn_select == btn_c_brown) return false;
				
				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_BROWN);
				int nPrevState = SELECT_COLOR_PENCIL;
				// color_select_befor gets SELECT_ERASER when leaving the eraser and
				// SELECT_COLOR_PENCIL when leaving a pen, matching the type each was raised with.
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				// On the first pick btn_select is null, so there is no previous button to lower.
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_brown, SELECT_COLOR_PENCIL);
				btn_select = btn_c_brown;
				nSetStartColorValue = 0;
				img_brush_name = "img_23_1_brush_1.png";
				// Brush file numbers run one above the colour index: red is index 1 and uses
				// brush_2.
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_red, event)) 
			{
				if (btn_select == btn_c_red) return false;

				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_RED);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_red, SELECT_COLOR_PENCIL);
				btn_select = btn_c_red;
				nSetStartColorValue = 1;
				img_brush_name = "img_23_1_brush_2.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_orange, event)) 
			{
				if (btn_select == btn_c_orange) return false;
				
				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_ORANGE);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_orange, SELECT_COLOR_PENCIL);
				btn_select = btn_c_orange;
				nSetStartColorValue = 2;
				img_brush_name = "img_23_1_brush_3.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_yellow, event)) 
			{
				if (btn_select == btn_c_yellow) return false;

				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_YELLOW);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_yellow, SELECT_COLOR_PENCIL);
				btn_select = btn_c_yellow;
				nSetStartColorValue = 3;
				img_brush_name = "img_23_1_brush_4.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_green, event)) 
			{
				if (btn_select == btn_c_green) return false;
				
				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_GREEN);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_green, SELECT_COLOR_PENCIL);
				btn_select = btn_c_green;
				nSetStartColorValue = 4;
				img_brush_name = "img_23_1_brush_5.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_skyblue, event)) 
			{
				if (btn_select == btn_c_skyblue) return false;

				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_SKYBLUE);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_skyblue, SELECT_COLOR_PENCIL);
				btn_select = btn_c_skyblue;
				nSetStartColorValue = 5;
				img_brush_name = "img_23_1_brush_6.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_blue, event)) 
			{
				if (btn_select == btn_c_blue) return false;
				
				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_BLUE);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_blue, SELECT_COLOR_PENCIL);
				btn_select = btn_c_blue;
				nSetStartColorValue = 6;
				img_brush_name = "img_23_1_brush_7.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_turquoise, event)) 
			{
				if (btn_select == btn_c_turquoise) return false;
				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_TURQUOISE);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_turquoise, SELECT_COLOR_PENCIL);
				btn_select = btn_c_turquoise;
				nSetStartColorValue = 7;
				img_brush_name = "img_23_1_brush_8.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_pink, event)) 
			{
				if (btn_select == btn_c_pink) return false;
				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_PINK);
				int nPrevState = SELECT_COLOR_PENCIL;
				if( btn_select == btn_c_eraser ) nPrevState = SELECT_ERASER;
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, nPrevState);
				SpriteFuntion.color_select_aftor(btn_c_pink, SELECT_COLOR_PENCIL);
				btn_select = btn_c_pink;
				nSetStartColorValue = 8;
				img_brush_name = "img_23_1_brush_9.png";
				img_star_draw.setBrushName(img_brush_name);
			}
			else if (SpriteFuntion.checkInOut(btn_c_eraser, event)) 
			{
				if (btn_select == btn_c_eraser) return false;
				m_oSoundMgr.playSound(ActionSound.SND_PEN_BEGAN_ERASER);
				// Passing SELECT_COLOR_PENCIL is enough here because the early return above rules
				// out the eraser being the previous selection.
				if (btn_select != null) SpriteFuntion.color_select_befor(btn_select, SELECT_COLOR_PENCIL);
				SpriteFuntion.color_select_aftor(btn_c_eraser, SELECT_ERASER);
				btn_select = btn_c_eraser;
				nSetStartColorValue = 9;
				// The eraser image depends on the sketchbook's brush token, so a token of "3"
				// gives "img_23_1_eraser_3.png".
				img_brush_name = "img_23_1_eraser_" + imgBrushEraserName + ".png";
				img_star_draw.setBrushName(img_brush_name);
			}
			
			// 그리기 시작
			img_star_draw.touchBegan(nBrushX + nTouchesPosXPlusValue, nBrushY - nTouchesPosYPlusValue);
			// touchBegan is called for every accepted touch, including button taps, without the
			// blDrawPoint area check that moves and releases use. The guard at the top ensures
			// blParticleRuning is false here, so fnParticleStart always creates a new emitter with
			// the colour index just set.
			fnParticleStart();
		}

		return false;
	}
	public boolean ccTouchesMoved(MotionEvent event)
	{
		// Stays false unless the move is handled, in which case the superclass result is returned.
		boolean bReturn = false;
		// 로딩이 끝나고 파티클이 있을 때만 처리한다.
		if( bLoadComplited && emitter != null )
		{
			//X, Y 실제값
			nBrushX = event.getX();
			nBrushY = event.getY();

			// emitter is set in fnParticleStart and not cleared, so after the first touch the null
			// check above only matters for moves before any touch began. cocos2d's Y grows upward,
			// so a touch at y 100 on an 800-high screen puts the emitter at y 700. The same
			// flipped Y is what the drawing-area check on the next line tests.
			emitter.setPosition(nBrushX + nParticlePosXPlusValue, nWinSizeHeight - nBrushY);

			// 이부분에서 터치드로우 컨트롤해
			if (img_star_draw != null && blDrawPoint(nBrushX, nWinSizeHeight - nBrushY)) img_star_draw.touchMoved(nBrushX + nTouchesPosXPlusValue, nBrushY - nTouchesPosYPlusValue);
		
			// Reached only after a handled move; its result becomes the return value.
			bReturn = super.ccTouchesMoved(event);
		}
		return bReturn;
		
	}

	public boolean ccTouchesEnded(MotionEvent event)
	{
		// Releases are handled even while an emitter runs, and fnParticleEnd runs at the end of
		// every release.
		if( bLoadComplited )
		{
			//X, Y 실제값
			nBrushX = event.getX();
			nBrushY = event.getY();
	
			//그림그리기
			if (img_star_draw != null && blDrawPoint(nBrushX, nWinSizeHeight - nBrushY)) {
				// The stroke end and its sound happen only when the release lands inside the
				// drawing area.
				img_star_draw.touchEnded(nBrushX + nTouchesPosXPlusValue, nBrushY - nTouchesPosYPlusValue);
				fnTouchesEndedSound();
			}

			// exitLayer pauses media, clears DefSetting.strImageName and unschedules selectors;
			// clearSmp then drops effect sounds before the activity finishes.
			if (SpriteFuntion.checkInOut(btn_home, event)) 
			{
				m_oSoundMgr.playSound(ActionSound.SND_EXIT_BUTTON);
				exitLayer();
				clearSmp();
				CCDirector.sharedDirector().getActivity().finish();
			}
			else if (SpriteFuntion.checkInOut(btn_star, event)) 
			{
				// nextInt(7) + 1 gives 1 to 7, which picks the matching star1_ image shown now and
				// the star2_ image stamped later.
				Random rnd = new Random();
				int n_rnd_num = rnd.nextInt(7) + 1;								//랜덤 별이미지 번호

				String strImgName = "img_23_1_star1_" + n_rnd_num + ".png";
				img_star = CCSprite.sprite(strImgName);
				// Placed exactly where btn_star sits, so the star appears to leave the button.
				img_star.setPosition(CGPoint.ccp(nWinSizeHalfWidth - 1, btn_star.getContentSize().height / 2 + n854UnderHeight));
				addChild(img_star, 0);			//입혀주는 역할이다.

				// Gives 0 to 2. The shown sprite uses type 0 (scales 1, 0.5, 0.25) and the stamp
				// uses type 1 (1, 2, 4). For example, size 1 shows the sprite at 0.5 and passes 2
				// to drawStar.
				nStarSize = rnd.nextInt(3);										//별의 크기를 작, 중, 대로 나눈다.
				img_star.setScale(fnStarRealSize(nStarSize, 0));					//실제 큰 이미지의 크기를 조절(큰 사이즈인 경우가 좋다.) 0 인경우에는 원본의 사이즈로 한다.

				// The returned point is kept for fnDrawStar, which uses it 0.8 s later to place
				// the stamp.
				oStarPos = SpriteFuntion.MoveImage(img_star);
				SpriteFuntion.PadeOutImage(img_star, 1.5f);

				strStarImageName = "img_23_1_star2_" + n_rnd_num + ".png";
				oAfterStar = CCSprite.sprite(strStarImageName);
				oAfterStar.setScale(fnStarRealSize(nStarSize, 0));

				// fnDrawStar unschedules itself, so this runs once per release.
				schedule("fnDrawStar", 0.8f);
				// On the star path only the star button is restored, while the other paths below
				// restore both buttons.
				btn_star = btn_push(btn_star, "btn_23_1_star_nor.png", "star");
			}
			else
			{
				btn_home = btn_push(btn_home, "btn_23_1_back_nor.png", "home");
				btn_star = btn_push(btn_star, "btn_23_1_star_nor.png", "star");
			}

			// Clears blParticleRuning so the next touch can begin.
			fnParticleEnd();
		}
		return false;
	}

	/**
	 * The key "21" selects bgm_0 at volume 0.4; any other key selects bgm_1 at 0.2, both looping.
	 */
	public void fnBgSoundPlay(String bgName)
	{  
		if (DefSetting.bgm_on_check)
		{
			if(bgName.equals("21"))
			{
				Smp.addMeffect(mCtx, R.raw.k_20_coloring_bgm_0); 
				Smp.playMeffect(R.raw.k_20_coloring_bgm_0, 0.4f, true);
			} else
			{
				Smp.addMeffect(mCtx, R.raw.k_20_coloring_bgm_1); 
				Smp.playMeffect(R.raw.k_20_coloring_bgm_1, 0.2f, true);
			}
		}
		// Set even when background music is switched off, so touches still become active.
		bLoadComplited = true;
	}

	/**
	 *@Description: 각 이미지 불러옴 
	 *@return: none
	 */
	private void initSpriteImage()
	{
		// On 16:9 screens a stretched background (Y scale 1.07) and an extra bottom image are
		// used.
		if (bl480x854Yn)
		{
			img854Under = CCSprite.sprite("img_23_under.png");
			spr_bg = CCSprite.sprite("img_23_1_back.9.png");
			spr_bg.setScaleY(1.07f);	// 854 기종에서 이미지 사이즈 변경되서 사이즈 비율적으로 변경
		} else
		{
			spr_bg = CCSprite.sprite("img_23_1_back.png");
		}
		
		// 스프라이트를 불러오면서 이미지를 정렬한다.
		// 타이틀 부분
		img_title = CCSprite.sprite("img_23_1_title_text.png");
		btn_home = CCSprite.sprite("btn_23_1_back_nor.png");

		// 854 기종이면 854용 색상 이미지를 사용
		if (bl480x854Yn) str854 = "854";
		// On a 16:9 screen this loads "img_23_1_color_brown854.png".
		btn_c_brown = CCSprite.sprite("img_23_1_color_brown" + str854 + ".png");
		btn_c_red = CCSprite.sprite("img_23_1_color_red" + str854 + ".png");
		btn_c_orange = CCSprite.sprite("img_23_1_color_orange" + str854 + ".png");
		btn_c_yellow = CCSprite.sprite("img_23_1_color_yellow" + str854 + ".png");
		btn_c_green = CCSprite.sprite("img_23_1_color_green" + str854 + ".png");
		btn_c_skyblue = CCSprite.sprite("img_23_1_color_skyblue" + str854 + ".png");
		btn_c_blue = CCSprite.sprite("img_23_1_color_blue" + str854 + ".png");
		btn_c_turquoise = CCSprite.sprite("img_23_1_color_turquoise" + str854 + ".png");
		btn_c_pink = CCSprite.sprite("img_23_1_color_pink" + str854 + ".png");
		btn_c_eraser = CCSprite.sprite("img_23_1_eraser" + str854 + ".png");
		
		img_shine_star = CCSprite.sprite("img_23_1_twinkling.png");
		
		// 이후 이미지는 ARGB8888 포맷으로 불러온다.
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);

		// The ARGB_8888 default set just above stays in effect for textures loaded later, such as
		// the images from btn_push and the star images.
		star_bg = CCSprite.sprite("img_23_1_starbtn_bg" + str854 + ".png"); 
		btn_star = CCSprite.sprite("btn_23_1_star_nor.png");
	}

	/**
	 *@Description: 16:9 비율과 일반 비율인 경우 각 이미지의 위치가 다를수 있으므로 체크
	 *@return: none
	 */
	private void fnPosRestrict()
	{
		// All layout numbers are copied from SpritePos here. n854UnderHeight is left at 0 when the
		// screen is not 16:9.
		bl480x854Yn = SpritePos.bl480x854;

		if (bl480x854Yn)		// 16:9 비율(가변이미지 리소스 설정)
		{
			n854UnderHeight = SpritePos.underHeight;
		}

		nPenSpace = SpritePos.penSpace;
		nColorPenUpDownHeight = SpritePos.colorPenUpDownHeight;
		nColorEraserUpDownHeight = SpritePos.colorEraserUpDownHeight;
		nTouchesPosXPlusValue = SpritePos.touchesPosXPlusValue;
		nTouchesPosYPlusValue = SpritePos.touchesPosYPlusValue;
		nStarPaintDrawPosYPlusValue = SpritePos.starPaintDrawPosYPlusValue;
		nParticlePosXPlusValue = SpritePos.particlePosXPlusValue;

		bg_x_min = SpritePos.bg_x_min;
		bg_x_max = SpritePos.bg_x_max; 				
		bg_y_min = SpritePos.bg_y_min;  
		bg_y_max = SpritePos.bg_y_max;
	}

	/**
	 *@Description: 이미지 초기화
	 *@return: none
	 */
	private void initPositionSetting(){
		// Pens 5 to 9 are shifted right by the star background's width to leave room for the star
		// button. With a pen width of 30, spacing 40 and star_bg width 100, brown sits at x 15,
		// red at 55, and skyblue at 15 + 100 + 200 = 315.
		int nStarBgWidth = (int)star_bg.getContentSize().width;
		
		// 밑에 깔리는 스케치북 배경
		spr_bg.setPosition(CGPoint.ccp(nWinSizeHalfWidth, nWinSizeHalfHeight - SpritePos.imgBgHeightPadding)); 	
		// 색칠이 가능한 스케치북
		img_sketchbook.setPosition(CGPoint.ccp(nWinSizeHalfWidth, nWinSizeHeight - img_sketchbook.getContentSize().height / 2 - SpritePos.imgSketchbookPadding));
		// 타이틀(png image) 부분
		img_title.setPosition(CGPoint.ccp(nWinSizeHalfWidth, nWinSizeHeight - img_title.getContentSize().height / 2 + SpritePos.imgTopButtonPadding));
		// Home Btn
		btn_home.setPosition(CGPoint.ccp(btn_home.getContentSize().width / 2, nWinSizeHeight - btn_home.getContentSize().height / 2 + SpritePos.imgTopButtonPadding));
		// 색 고르는 펜
		btn_c_brown.setPosition(CGPoint.ccp(btn_c_brown.getContentSize().width / 2
				+ fnPenSpace(nPenSpace, 0), btn_c_brown.getContentSize().height / 2 - nColorPenUpDownHeight));
		// Each pen's X is half its width plus index times nPenSpace, and its Y is half its height
		// lowered by nColorPenUpDownHeight.
		btn_c_red.setPosition(CGPoint.ccp(btn_c_red.getContentSize().width / 2
				+ fnPenSpace(nPenSpace, 1), btn_c_red.getContentSize().height / 2 - nColorPenUpDownHeight));
		btn_c_orange.setPosition(CGPoint.ccp(btn_c_orange.getContentSize().width / 2
				+ fnPenSpace(nPenSpace, 2), btn_c_orange.getContentSize().height / 2 - nColorPenUpDownHeight));
		btn_c_yellow.setPosition(CGPoint.ccp(btn_c_yellow.getContentSize().width / 2
				+ fnPenSpace(nPenSpace, 3), btn_c_yellow.getContentSize().height / 2 - nColorPenUpDownHeight));
		btn_c_green.setPosition(CGPoint.ccp(btn_c_green.getContentSize().width / 2
				+ fnPenSpace(nPenSpace, 4), btn_c_green.getContentSize().height / 2 - nColorPenUpDownHeight));
		btn_c_skyblue.setPosition(CGPoint.ccp(btn_c_skyblue.getContentSize().width / 2 + nStarBgWidth
				+ fnPenSpace(nPenSpace, 5), btn_c_skyblue.getContentSize().height / 2 - nColorPenUpDownHeight));
		btn_c_blue.setPosition(CGPoint.ccp(btn_c_blue.getContentSize().width / 2 + nStarBgWidth
				+ fnPenSpace(nPenSpace, 6), btn_c_blue.getContentSize().height / 2 - nColorPenUpDownHeight));
		btn_c_turquoise.setPosition(CGPoint.ccp(btn_c_turquoise.getContentSize().width / 2 + nStarBgWidth
				+ fnPenSpace(nPenSpace, 7), btn_c_turquoise.getContentSize().height / 2 - nColorPenUpDownHeight));
		btn_c_pink.setPosition(CGPoint.ccp(btn_c_pink.getContentSize().width / 2 + nStarBgWidth
				+ fnPenSpace(nPenSpace, 8), btn_c_pink.getContentSize().height / 2 - nColorPenUpDownHeight));
		// The eraser uses its own vertical offset instead of the pens' one.
		btn_c_eraser.setPosition(CGPoint.ccp(btn_c_eraser.getContentSize().width / 2 + nStarBgWidth
				+ fnPenSpace(nPenSpace, 9), btn_c_eraser.getContentSize().height / 2 - nColorEraserUpDownHeight));
		
		if(bl480x854Yn)
		{ 
			// Sits at the very bottom, under the raised star button.
			img854Under.setPosition(CGPoint.ccp(nWinSizeHalfWidth - 1, img854Under.getContentSize().height / 2));
		}
		
		star_bg.setPosition(CGPoint.ccp(nWinSizeHalfWidth - 1, star_bg.getContentSize().height / 2));
		// Uses the same formula as the "star" branch of btn_push, so the pressed and normal images
		// land in the same spot.
		btn_star.setPosition(CGPoint.ccp(nWinSizeHalfWidth - 1, btn_star.getContentSize().height / 2 + n854UnderHeight));
		
		// Offsets from SpritePos place the twinkle relative to the screen centre, raised with the
		// star button on 16:9.
		img_shine_star.setPosition(CGPoint.ccp(nWinSizeHalfWidth + SpritePos.shineStarPosX, img_shine_star.getContentSize().height / 2 + SpritePos.shineStarPosY + n854UnderHeight));
	}

	/**
	 *@Description: 이미지 추가
	 *@return: none
	 */
	private void initSpriteAdd(){
		// Every sprite uses z 0, so drawing order follows the order of these calls and later
		// sprites cover earlier ones.
		addChild(spr_bg, 0);		// 뒤에 까는 스케치북 배경
		addChild(img_sketchbook, 0);// 앞단에 나오는 스케치북
		addChild(img_title, 0);
		addChild(btn_home, 0);
		addChild(btn_c_brown, 0);
		addChild(btn_c_red, 0);
		addChild(btn_c_orange, 0);
		addChild(btn_c_yellow, 0);
		addChild(btn_c_green, 0);
		addChild(btn_c_skyblue, 0);
		addChild(btn_c_blue, 0);
		addChild(btn_c_turquoise, 0);
		addChild(btn_c_pink, 0);
		addChild(btn_c_eraser, 0);
		addChild(star_bg, 0);
		addChild(btn_star, 0);
		addChild(img_shine_star, 0);

		if (bl480x854Yn) addChild(img854Under, 0);
		// Hidden until SpriteFuntion.ShineStar is run on it by fnShineStar.
		img_shine_star.setVisible(false);
		
		// 브러쉬 번호가 '0'일 때만 넘겨받은 그림을 추가한다.
		if (!img_name.equals("") && Integer.parseInt(imgBrushEraserName) == 0) 
		{
			// The same condition as in the constructor, so img_image is non-null whenever this
			// runs.
			addChild(img_image, 0);	
		}
	}
	/**
	 * Gives the offset for the pen at position space; a spacing of 40 and index 3 gives 120.
	 */
	private int fnPenSpace(int penSpace, int space)
	{
		return penSpace * space;
	}

	/**
	 *@Description: Pixel단위로 그림을 그려줌
	 *@return: none
	 */
	private void initRenderSprite()
	{
		// 브러쉬 번호로 그리기 영역을 만든다.
		img_star_draw = RenderSprite.sprite(imgBrushEraserName, 
				SpritePos.paintBitmapWidth, 
				SpritePos.paintBitmapHeight);
		// The centre is placed at half the bitmap size plus the offsets, so the bitmap's
		// lower-left corner sits at paintBitmapPositionX and paintBitmapPositionY inside the
		// sketchbook sprite.
		img_star_draw.setPosition(CGPoint.ccp(
				SpritePos.paintBitmapWidth / 2 + SpritePos.paintBitmapPositionX, 
				SpritePos.paintBitmapHeight / 2 + SpritePos.paintBitmapPositionY));
		// As a child of the sketchbook it is positioned in the sketchbook's local coordinates and
		// drawn above it.
		img_sketchbook.addChild(img_star_draw);
	}
	
	/**
	 * The selector is dropped and re-added with the same 5-second interval, so the twinkle repeats
	 * until exitLayer calls unscheduleAllSelectors.
	 */
	public void fnShineStar(float dt)
	{
		unschedule("fnShineStar");
		SpriteFuntion.ShineStar(img_shine_star);
		schedule("fnShineStar", 5.0f);
	}

	/**
	 *@Description: 별 버튼을 누를 때마다 차례대로 다른 사운드를 재생
	 *@return: none
	 */
	private void fnPushStarButton()
	{
		// This cycles through the eight star sounds. The reset before the switch makes the default
		// branch unreachable.
		if (select_star_num > 7) select_star_num = 0;
		switch (select_star_num) {
		case 0:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_1);
			break;
		case 1:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_2);
			break;
		case 2:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_3);
			break;
		case 3:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_4);
			break;
		case 4:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_5);
			break;
		case 5:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_6);
			break;
		case 6:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_7);
			break;
		case 7:
			m_oSoundMgr.playSound(ActionSound.SND_STAR_ENDED_8);
			break;
		default:
			break;
		}
		// After the eighth press the counter reads 8, and the reset at the top brings it back to 0
		// on the ninth press.
		select_star_num++;
	}

	/**
	 *@Description: 선택한 별 이미지를 그림 영역에 그린다.
	 *@param dt
	 *@return: none
	 */
	public void fnDrawStar(float dt){
		// Unscheduling first makes this a one-shot call for each star release.
		unschedule("fnDrawStar");
		
		// X is the screen centre minus the bitmap's X offset plus the stored star X. Y is measured
		// from the screen top, less nStarPaintDrawPosYPlusValue and the stored star Y. The size
		// argument is 1, 2 or 4.
		img_star_draw.drawStar(strStarImageName,
				nWinSizeHalfWidth  - SpritePos.paintBitmapPositionX + oStarPos.x,
				nWinSizeHeight - nStarPaintDrawPosYPlusValue - oStarPos.y,
				(int)fnStarRealSize(nStarSize, 1));
	}

	/**
	 * 각 선택한 버튼에 맞게 브러쉬 사운드를 실행 하는 부분이다.
	 */
	private void fnTouchesEndedSound()
	{
		 // Pink and eraser share one sound. With nothing selected, no sound plays.
		 if (btn_select == btn_c_brown) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_BROWN);
		 else if (btn_select == btn_c_red) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_RED);
		 else if (btn_select == btn_c_orange) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_ORANGE);
		 else if (btn_select == btn_c_yellow) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_YELLOW);
		 else if (btn_select == btn_c_green) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_GREEN);
		 else if (btn_select == btn_c_skyblue) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_SKYBLUE);
		 else if (btn_select == btn_c_blue) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_BLUE);
		 else if (btn_select == btn_c_turquoise) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_TURQUOISE);
		 else if (btn_select == btn_c_pink) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_PINK_AND_ERASER);
		 else if (btn_select == btn_c_eraser) m_oSoundMgr.playSound(ActionSound.SND_PEN_ENDED_PINK_AND_ERASER);
	}

	/**
	 * 나온 랜덤값을 그리기에 적용
	 */
	private float fnStarRealSize(int rndSize, int type)
	{
		// Returns 0 for any size other than 0 to 2. For sizes 0 to 2 the two tables are
		// reciprocal: 0.5 × 2 and 0.25 × 4 both give 1.
		float fReturn = 0.0f;
		if (type == 0)
		{
			if (rndSize == 0) fReturn = 1.0f;
			else if (rndSize == 1) fReturn = 0.5f;
			else if (rndSize == 2) fReturn = 0.25f;
		} else
		{
			if (rndSize == 0) fReturn = 1.0f;
			else if (rndSize == 1) fReturn = 2.0f;
			else if (rndSize == 2) fReturn = 4.0f;
		}
		
		return fReturn;
	}

	/**
	 * 선택한 버튼 이미지를 변경시키는 부분이다.
	 * @param sprite
	 * @param imageName
	 * @param buttonType
	 * @return 새로 추가된 버튼 스프라이트
	 */
	public CCSprite btn_push(CCSprite sprite, String imageName, String buttonType)
	{
		// The caller must keep the returned sprite, or later hit-tests will use the removed one. A
		// buttonType other than the three names leaves the sprite at (0, 0).
		CCSprite newSprite;
		float f_x = 0;
		float f_y = 0;

		// The old sprite is detached from the layer before the replacement is created and added.
		removeChild(sprite, false);

		newSprite = CCSprite.sprite(imageName);
		if (buttonType.equals("home"))
		{
			f_x = newSprite.getContentSize().width / 2;
			f_y = nWinSizeHeight - newSprite.getContentSize().height / 2 + SpritePos.imgTopButtonPadding;
		} else if (buttonType.equals("sound"))
		{
			f_x = newSprite.getContentSize().width / 2 + SpritePos.imgSoundButtonPosX;
			f_y = nWinSizeHeight - newSprite.getContentSize().height / 2 + SpritePos.imgTopButtonPadding;
		} else if (buttonType.equals("star"))
		{
			// Matches initPositionSetting, including the 16:9 lift.
			f_x = nWinSizeHalfWidth - 1;
			f_y = newSprite.getContentSize().height / 2 + n854UnderHeight;
		}
		
		newSprite.setPosition(CGPoint.ccp(f_x, f_y));
		addChild(newSprite, 0);
		
		return newSprite;
	}
	
	/**
	 *@Description: 그림 그릴수 있는 이미지 내에서만 메세지 전달부분
	 *@return: none
	 */
	public boolean blDrawPoint(float x, float y){
		boolean bl_return = false;
		
		// The bounds are strict, so a point exactly on an edge is outside. Callers pass Y already
		// flipped to cocos2d's upward axis (nWinSizeHeight - touch y).
		if (bg_x_min < x && x < bg_x_max && bg_y_min < y && y < bg_y_max) bl_return = true;
		return bl_return;
	}

	/**
	 * 브러쉬에 마늑 불꽃 효과를 주는 부분이다.
	 */
	public void fnParticleStart()
	{
		// At most one emitter is started per touch; a new node is built for each stroke instead of
		// reusing the last one.
		if(blParticleRuning == false)
		{
			emitter = CCParticleFlower.node();
			
			String strParticleBrush = "stars1.png";
			emitter.setTexture(CCTextureCache.sharedTextureCache().addImage(strParticleBrush));
			// With auto-remove on, the node takes itself off the layer once stopSystem has run and
			// its particles have died.
			emitter.setAutoRemoveOnFinish(true);
			emitter.setPosition(nBrushX + nParticlePosXPlusValue, nWinSizeHeight - nBrushY);
			emitter.setLife(0.5f);
			emitter.setLifeVar(0.1f);
			emitter.setStartSize(30.0f);
			emitter.setEndSize(1);
			emitter.setParticleCount(220);
			emitter.setBlendAdditive(false);
			emitter.setSpeed(200);
			emitter.setSpeedVar(10);
			// For the red pen (index 1) the start colour is (1, 1, 0.47) and the end colour is (1,
			// 0.2, 0.46); the variances add random spread around them.
			emitter.setStartColor(fnParticleBrushColor(nSetStartColorValue, 0));
			emitter.setStartColorVar(new ccColor4F(0.1f, 0.1f, 0.1f, 1.0f));
			emitter.setEndColor(fnParticleBrushColor(nSetStartColorValue, 1));
			emitter.setEndColorVar(new ccColor4F(0.2f, 0.2f, 0.2f, 0.0f));
			addChild(emitter);
			blParticleRuning = true;
		}

	}
	
	/**
	 * Only r, g and b are set; alpha keeps whatever new ccColor4F() gives. An index outside 0 to
	 * 10, or a type other than 0 or 1, leaves r, g and b untouched as well.
	 */
	private ccColor4F fnParticleBrushColor(int color, int type)
	{
		ccColor4F oParticleColor = new ccColor4F();
		
		switch(color)
		{
			case 0:
				if(type==0){
					oParticleColor.r = 0.99f;
					oParticleColor.g = 0.50f;
					oParticleColor.b = 0.04f;
				}else if(type==1){
					oParticleColor.r = 1f;
					oParticleColor.g = 0.12f;
					oParticleColor.b = 0.12f;
				}
				break;
			case 1:
				if(type==0){
					oParticleColor.r = 1f;
					oParticleColor.g = 1f;
					oParticleColor.b = 0.47f;
				}else if(type==1){
					oParticleColor.r = 1.0f;
					oParticleColor.g = 0.2f;
					oParticleColor.b = 0.46f;
				}
				break;
			case 2:
				if(type==0){
					oParticleColor.r = 1f;
					oParticleColor.g = 1f;
					oParticleColor.b = 0.47f;
				}else if(type==1){
					oParticleColor.r = 1.0f;
					oParticleColor.g = 0.4f;
					oParticleColor.b = 0.4f;
				}
				break;
			case 3:
				if(type==0){
					oParticleColor.r = 0.99f;
					oParticleColor.g = 0.50f;
					oParticleColor.b = 0.04f;
				}else if(type==1){
					oParticleColor.r = 1.0f;
					oParticleColor.g = 0.4f;
					oParticleColor.b = 0.4f;
				}
				break;
			case 4:
				if(type==0){
					oParticleColor.r = 0.88f;
					oParticleColor.g = 0.98f;
					oParticleColor.b = 0.23f;
				}else if(type==1){
					oParticleColor.r = 0.0f;
					oParticleColor.g = 0.4f;
					oParticleColor.b = 0.67f;
				}
				break;
			case 5:
				if(type==0){
					oParticleColor.r = 0.23f;
					oParticleColor.g = 0.30f;
					oParticleColor.b = 1f;
				}else if(type==1){
					oParticleColor.r = 0.32f;
					oParticleColor.g = 0.97f;
					oParticleColor.b = 0.91f;
				}
				break;
			case 6:
				if(type==0){
					oParticleColor.r = 0.32f;
					oParticleColor.g = 0.97f;
					oParticleColor.b = 0.91f;
				}else if(type==1){
					oParticleColor.r = 0.58f;
					oParticleColor.g = 0.20f;
					oParticleColor.b = 0.89f;
				}
				break;
			case 7:
				if(type==0){
					oParticleColor.r = 0.0f;
					oParticleColor.g = 0.84f;
					oParticleColor.b = 0.97f;
				}else if(type==1){
					oParticleColor.r = 1f;
					oParticleColor.g = 1f;
					oParticleColor.b = 0.47f;
				}
				break;
			case 8:
				if(type==0){
					oParticleColor.r = 0.58f;
					oParticleColor.g = 0.20f;
					oParticleColor.b = 0.89f;
				}else if(type==1){
					oParticleColor.r = 1.0f;
					oParticleColor.g = 0.53f;
					oParticleColor.b = 1f;
				}
				break;
			case 9:
				if(type==0){
					oParticleColor.r = 1f;
					oParticleColor.g = 0.78f;
					oParticleColor.b = 0.30f;
				}else if(type==1){
					oParticleColor.r = 1.0f;
					oParticleColor.g = 0.2f;
					oParticleColor.b = 0.4f;
				}
				break;
			case 10:
				if(type==0){
					oParticleColor.r = 1f;
					oParticleColor.g = 0f;
					oParticleColor.b = 0f;
				}else if(type==1){
					oParticleColor.r = 0.0f;
					oParticleColor.g = 1f;
					oParticleColor.b = 1f;
				}
				break;
		}
		
		return oParticleColor;
	}
	
	/**
	 * The flag is cleared either way so ccTouchesBegan accepts touches again; the emitter field
	 * itself is kept.
	 */
	public void fnParticleEnd()
	{
		if (emitter == null)
		{
			blParticleRuning = false;
		} else
		{
			emitter.stopSystem();
			blParticleRuning = false;
		}
	}

	/**
	 * Clearing DefSetting.strImageName means a paintLayer built afterwards sees an empty name and
	 * shows no passed image.
	 */
	public void exitLayer()
	{
		stopSmp();
		DefSetting.strImageName = "";
		unscheduleAllSelectors();
	}
	
	public void stopSmp()
	{ 
		
		// The shared engine is fetched again, so this also works after clearSmp has set Smp to
		// null.
		Smp = SoundMediaPool.sharedEngine();
		Smp.pauseAllMedia();
	}
	
	public void clearSmp()
	{
		if (Smp != null)
		{
			// Emptying DefSetting.strBGM_sound also stops the music listener from restarting the
			// music.
			Smp.clearSound("Meffect");
			Smp = null;
			
			DefSetting.strBGM_sound = "";
		}
	}

	/**
	 * Music starts 0.3 s later through fnPlayBGM, which is also what enables touches; the twinkle
	 * starts after 5 s.
	 */
	public void resumeLayer()
	{
		schedule("fnPlayBGM", 0.3f);
		schedule("fnShineStar", 5.0f);
	}
	
	/**
	 * When music is switched on, the stored key is replayed if one exists, which also sets
	 * bLoadComplited. When it is switched off, media is paused.
	 */
	private IMusicSetListener	m_iMusicListener	= new IMusicSetListener()
	{
		public void onSetMusicSetting(boolean bSet)
		{
				if(bSet)
				{
					LOG.debug("++ strBGM_sound: "+bSet );
					if(!DefSetting.strBGM_sound.equals(""))
							fnBgSoundPlay(DefSetting.strBGM_sound);
						
				}
				else stopSmp();
		}
	};

	public void fnPlayBGM(float dt) 
	{
		// Unscheduled first so the music is set up only once per resumeLayer.
		unschedule("fnPlayBGM");
		
		// The key is stored in DefSetting.strBGM_sound so the music listener can replay it later.
		if (!img_name.equals("")) 
		{
			// With a passed image the key is its second underscore part; otherwise the
			// sketchbook's second part is used.
			DefSetting.strBGM_sound = strImgName[1];								//이름 앞글짜임
			fnBgSoundPlay(strImgName[1]);
		} else {
			DefSetting.strBGM_sound = strSketchbook[1];							//이름 앞글 짜임
			fnBgSoundPlay(strSketchbook[1]);
		}
	}
}
