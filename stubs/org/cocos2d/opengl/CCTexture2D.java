package org.cocos2d.opengl;

import android.graphics.Bitmap;

/**
 * Stand-in for the cocos2d-android engine's texture (no GL context exists): it keeps its image,
 * and a loader runs as soon as it is set.
 */
public class CCTexture2D implements GLResourceHelper.Resource {
	private static Bitmap.Config s_oDefaultAlphaPixelFormat = Bitmap.Config.ARGB_8888;
	private Bitmap m_oImage = null;

	public static void setDefaultAlphaPixelFormat(Bitmap.Config oFormat) {
		s_oDefaultAlphaPixelFormat = oFormat;
	}

	public static Bitmap.Config defaultAlphaPixelFormat() {
		return s_oDefaultAlphaPixelFormat;
	}

	/**
	 * The engine keeps the loader and runs it on its GL thread rather than at once.
	 */
	public void setLoader(GLResourceHelper.GLResourceLoader oLoader) {
		oLoader.load(this);
	}

	public void initWithImage(Bitmap oImage) {
		m_oImage = oImage;
	}

	public int getWidth() {
		return m_oImage.getWidth();
	}

	public int getHeight() {
		return m_oImage.getHeight();
	}
}
