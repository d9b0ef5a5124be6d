package org.cocos2d.nodes;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

/**
 * Stand-in for the cocos2d-android engine's sprite (the renderer is not rebuilt): it holds its
 * texture, its content size is the texture rectangle's, and it draws nothing.
 */
public class CCSprite extends CCNode {
	private CCTexture2D m_oTexture = null;
	private int m_nOpacity = 255;

	public static CCSprite sprite(String strFilepath) {
		CCTexture2D oTexture = CCTextureCache.sharedTextureCache().addImage(strFilepath);
		CCSprite oSprite = new CCSprite();
		oSprite.init(oTexture, CGRect.make(0, 0, oTexture.getWidth(), oTexture.getHeight()));
		return oSprite;
	}

	public void init(CCTexture2D oTexture, CGRect oRect) {
		m_oTexture = oTexture;
		setContentSize(oRect.size);
	}

	public CCTexture2D getTexture() {
		return m_oTexture;
	}

	/**
	 * Opacity is only stored here, while the engine's sprite also applies it to its vertex
	 * colours.
	 */
	public void setOpacity(int nOpacity) {
		m_nOpacity = nOpacity;
	}

	public void draw(GL10 gl) {
	}
}
