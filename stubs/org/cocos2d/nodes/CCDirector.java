package org.cocos2d.nodes;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine's director (the engine and its renderer are not
 * rebuilt): it keeps the attached view, its activity and the running scene. The window size is
 * the view's once it is laid out, else the screen's.
 */
public class CCDirector {
	private static CCDirector s_oDirector = null;
	private View m_oView = null;
	private CCScene m_oRunningScene = null;

	public static CCDirector sharedDirector() {
		if (s_oDirector == null) {
			s_oDirector = new CCDirector();
		}
		return s_oDirector;
	}

	public void attachInView(View oView) {
		m_oView = oView;
	}

	public Activity getActivity() {
		return (m_oView == null) ? null : (Activity) m_oView.getContext();
	}

	public CGSize winSize() {
		if (m_oView != null && m_oView.getWidth() > 0) {
			return CGSize.make(m_oView.getWidth(), m_oView.getHeight());
		}
		DisplayMetrics oMetrics = Resources.getSystem().getDisplayMetrics();
		return CGSize.make(oMetrics.widthPixels, oMetrics.heightPixels);
	}

	/**
	 * Ignored here, as is setAnimationInterval's interval, unlike cocos2d, which sets the screen
	 * orientation and the frame rate.
	 */
	public void setDeviceOrientation(int nOrientation) {
	}

	public void setAnimationInterval(double dInterval) {
	}

	public void runWithScene(CCScene oScene) {
		m_oRunningScene = oScene;
		oScene.onEnter();
	}

	public CCScene getRunningScene() {
		return m_oRunningScene;
	}
}
