package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.utils.ContentHelper;

/**
 * Stand-in for the cocos2d-android engine's texture cache: an image asset is decoded once, in the
 * default pixel format, and kept by its path.
 */
public class CCTextureCache {
	private static CCTextureCache s_oCache = null;
	private final HashMap<String, CCTexture2D> m_oTextures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (s_oCache == null) {
			s_oCache = new CCTextureCache();
		}
		return s_oCache;
	}

	public CCTexture2D addImage(String strPath) {
		CCTexture2D oTexture = m_oTextures.get(strPath);
		if (oTexture == null) {
			BitmapFactory.Options oOptions = new BitmapFactory.Options();
			oOptions.inPreferredConfig = CCTexture2D.defaultAlphaPixelFormat();
			Bitmap oImage;
			try {
				InputStream iStream = ContentHelper.sharedHelper().openInputStream(strPath);
				oImage = BitmapFactory.decodeStream(iStream, null, oOptions);
				iStream.close();
			} catch (IOException e) {
				throw new IllegalArgumentException("no image asset " + strPath, e);
			}
			oTexture = new CCTexture2D();
			oTexture.initWithImage(oImage);
			m_oTextures.put(strPath, oTexture);
		}
		return oTexture;
	}
}
