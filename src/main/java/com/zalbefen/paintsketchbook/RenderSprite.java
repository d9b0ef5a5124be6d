/*
 * A cocos2d sprite whose texture is a power-of-two Android bitmap, painted by stamping a brush
 * image along touch paths and by pasting star images. The bitmap, its Canvas and the brush are
 * static, so all instances share one surface, and constructing a sprite recycles the previous
 * surface. Set a brush with setBrushName, then feed touchBegan, touchMoved and touchEnded. Each
 * change raises a flag so that the next draw re-uploads the bitmap to GL.
 */
package com.zalbefen.paintsketchbook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.opengl.GLResourceHelper;
import org.cocos2d.types.CGRect;
import org.cocos2d.utils.ContentHelper;

public class RenderSprite extends CCSprite {

	/**
	 * RGB fill colors chosen by the color index; makeTexture maps any index outside 0..8 to 0.
	 */
	private static final int[][] SKETCHBOOK_COLOR = {
		{255, 255, 255},	{255, 3, 2},		{255, 105, 171}, 	{255, 135, 0},
		{238, 255, 5},		{88, 194, 69},		{61, 77, 255}, 		{115, 27, 179},
		{0, 0, 0}
	};

	private static Bitmap s_oDrawBmp = null;
	private static Canvas s_oCanvas = null;
	private static Bitmap s_oBrushBmp = null;
	private static float s_fHalfWitdh = 0f;
	private static float s_fHalfHeight = 0f;

	private boolean m_bLinearMove = true;		// 직선이동 여부 (default = true);
	private boolean m_bCompleteDraw = false;	// 화면 그려지고 유저의 pen력 끝나면 그림내용을 갱신시켜준다.
	private boolean m_bAttachStar = false;

	private float m_fPrevX = 0;
	private float m_fPrevY = 0;
	private int	  m_nDensity = 2; 

	/**
	 * Recycles the shared drawing and brush bitmaps; until setBrushName runs again, drawBrush
	 * draws nothing.
	 */
	private void initValue() {
		if(s_oDrawBmp != null) s_oDrawBmp.recycle();
		s_oDrawBmp = null;
		s_oCanvas = null;
		if(s_oBrushBmp != null) s_oBrushBmp.recycle();
		s_oBrushBmp = null;
		s_fHalfWitdh = 0f;
		s_fHalfHeight = 0f;
	}

	public static RenderSprite sprite(int nColorIdx, int nWitdh, int nHeight) {
		return new RenderSprite(nColorIdx, false, nWitdh, nHeight);
	}
	
	/**
	 * Text that is not all digits, or that parseInt rejects, falls back to color index 0.
	 */
	public static RenderSprite sprite(String strColorIdx, int nWitdh, int nHeight) {
		int nColor = 0;
		try {
			if(TextUtils.isDigitsOnly(strColorIdx)) {
				nColor = Integer.parseInt(strColorIdx);
			}
		} catch(Exception e) {
			
		}
		return new RenderSprite(nColor, false, nWitdh, nHeight);
	}

	public static RenderSprite sprite(int nWitdh, int nHeight) {
		return new RenderSprite(0, true, nWitdh, nHeight); 
	}
	
	public RenderSprite( int nColor, boolean bAlpha, int nWitdh, int nHeight ){
		CGRect rect = CGRect.make( 0, 0, nWitdh, nHeight );
		init( makeTexture( nColor, bAlpha, nWitdh, nHeight ), rect );
	}

	// Texture 만들기
	private CCTexture2D makeTexture(int nColor, boolean bAlpha, int nWitdh, int nHeight){
		initValue();
		
		if(nColor < 0 || nColor >= SKETCHBOOK_COLOR.length) {
			nColor = 0;
		}
		
		// Smallest power of two from 8 that covers both sides: for 435 x 579 it doubles to 512,
		// then to 1024 because 512 < 579, so the bitmap is 1024 x 1024.
		int pow = 8;
		while(pow < nWitdh || pow < nHeight) {
			pow *= 2;
		}
		
		if(bAlpha == false) {
			if(s_oDrawBmp == null || s_oDrawBmp.isRecycled()) {
				s_oDrawBmp = Bitmap.createBitmap(pow, pow, Bitmap.Config.RGB_565);
			}
			s_oCanvas = new Canvas(s_oDrawBmp);
			s_oCanvas.drawRGB(SKETCHBOOK_COLOR[nColor][0], SKETCHBOOK_COLOR[nColor][1], SKETCHBOOK_COLOR[nColor][2]);
		} else {
			s_oDrawBmp = Bitmap.createBitmap(pow, pow, Bitmap.Config.ARGB_8888);
			s_oCanvas = new Canvas(s_oDrawBmp);
		}

		CCTexture2D oTexture = new CCTexture2D();
		// When cocos2d loads the GL resource, the texture is built from an immutable copy of the
		// shared bitmap as it is at that moment.
		oTexture.setLoader(new GLResourceHelper.GLResourceLoader(){
			@Override
			public void load(GLResourceHelper.Resource res) {
				Bitmap initImage = s_oDrawBmp.copy( s_oDrawBmp.getConfig(), false );
				((CCTexture2D)res).initWithImage( initImage );
			}
		});

		return oTexture;
	}
	
	// Setting Brush Image File Name
	public void setBrushName( String strFilepath ) {
		if(s_oBrushBmp != null) {
			s_oBrushBmp.recycle();
			s_oBrushBmp = null;
		}
		
		// Half sizes are integer-divided, e.g. a 25-pixel brush gives 12, so stamps centre on the
		// touch point to within a pixel.
		s_oBrushBmp = getBitmap(strFilepath, 1);
		if(s_oBrushBmp != null){
			s_fHalfWitdh = s_oBrushBmp.getWidth()/2;
			s_fHalfHeight = s_oBrushBmp.getHeight()/2;
		}
	}

	public void setLinearMove( boolean bSet ){
		m_bLinearMove = bSet;
	}

	public void setLineDensity(int nDensity ) {
		m_nDensity = nDensity;
	}
	
	// 별 그림 그리기
	public void drawStar(String strFilePath, float fX, float fY){
		drawStar(strFilePath, fX, fY, 1);
	}

	/**
	 * Levels above 1 shrink the star through inSampleSize, and the star is centred on (fX, fY).
	 * The upload flag is raised even if loading failed.
	 */
	public void drawStar(String strFilePath, float fX, float fY, int nReduceLevel ) {
		Bitmap oStarBmp = getBitmap(strFilePath, nReduceLevel);
		
		if(oStarBmp != null) {
			float fHalfWitdh = oStarBmp.getWidth()/2;
			float fHalfHeight = oStarBmp.getHeight()/2;
			drawCanvas(oStarBmp, fX-fHalfWitdh, fY-fHalfHeight);
			oStarBmp.recycle();
		}
		m_bAttachStar = true;
	}

	/**
	 * Linear mode fills the gap from the previous point with evenly spaced stamps. From (0,0) to
	 * (10,4) with density 2, nMax = 10 / 2 = 5 and the step is (2, 0.8). The start is backed off
	 * one step, so i = 0..5 stamps six times, first on the previous point and last on the new one.
	 * A gap smaller than the density gives nMax 0 and a single stamp.
	 */
	private void drawBrush( float fX, float fY ) {
		if(s_oBrushBmp != null) {
			if( m_bLinearMove == true ){
				int nDeltaX = (int)(fX - m_fPrevX);
				int nDeltaY = (int)(fY - m_fPrevY);

				int nMax = getMax( nDeltaX, nDeltaY );
				nMax /= m_nDensity;
				if( nMax != 0 ){
					float fUnitX = nDeltaX / (float)nMax;
					float fUnitY = nDeltaY / (float)nMax;

					float fPositionX = (m_fPrevX - s_fHalfWitdh) - fUnitX;
					float fPositionY = (m_fPrevY - s_fHalfHeight) - fUnitY;

					for(int i=0; i<=nMax; i++){
						fPositionX += fUnitX;
						fPositionY += fUnitY;
						drawCanvas( s_oBrushBmp, fPositionX, fPositionY );
					}
				} else {
					drawCanvas( s_oBrushBmp, fX - s_fHalfWitdh, fY - s_fHalfHeight );
				}
			} else {
				drawCanvas(s_oBrushBmp, fX - s_fHalfWitdh, fY - s_fHalfHeight);
			}

			m_fPrevX = fX;
			m_fPrevY = fY;
			m_bCompleteDraw = true;
		}
	}
	
	private int getMax(int nDeltaX, int nDeltaY) {
		return Math.max( Math.abs( nDeltaX ), Math.abs( nDeltaY ) );
	}

	private void drawCanvas(Bitmap oBmp, float fX, float fY) {
		if(s_oCanvas == null) {
			Log.d("@@@", "canvas is null");
		} else {
			s_oCanvas.drawBitmap( oBmp, fX, fY, null);
		}
	}

	/**
	 * Only records the start point; nothing is stamped until touchMoved or touchEnded.
	 */
	public void touchBegan(float fX, float fY ) {
		m_fPrevX = fX;
		m_fPrevY = fY;
	}

	public void touchMoved(float fX, float fY) {
		drawBrush(fX, fY);
	}

	public void touchEnded(float fX, float fY) {
		drawBrush( fX, fY );
	}

	/**
	 * After drawing, uploads the shared bitmap to the bound 2D texture only when a stamp or star
	 * changed it. It then clears both flags, so idle frames skip the upload.
	 */
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		if(m_bCompleteDraw == true || m_bAttachStar == true) {
			if(s_oDrawBmp != null) {
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, s_oDrawBmp, 0);
			}
			if(m_bAttachStar) m_bAttachStar = false;
			if(m_bCompleteDraw) m_bCompleteDraw = false;
		}
	}
	
	/**
	 * A level above 1 subsamples, e.g. 2 halves width and height. On IOException the trace is
	 * printed and null is returned.
	 */
	private Bitmap getBitmap(String strFilePath, int nLevel) {
		assert strFilePath != null : "Invalid filename for sprite";
		Bitmap oResult = null;
		InputStream iStream;
		try {
			iStream = ContentHelper.sharedHelper().openInputStream(strFilePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			
			if(nLevel > 1) {
				options.inSampleSize = nLevel;
				oResult = BitmapFactory.decodeStream(iStream, null, options);
			} else {
				oResult = BitmapFactory.decodeStream(iStream);
			}
			iStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return oResult;
	}
}
