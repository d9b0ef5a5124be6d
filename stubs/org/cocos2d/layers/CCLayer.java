package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's layer: once touch is enabled, the GL view hands it
 * the touches of the running scene.
 */
public class CCLayer extends CCNode {
	private boolean m_bTouchEnabled = false;

	/**
	 * Only stores the flag; cocos2d also registers with its touch dispatcher.
	 */
	public void setIsTouchEnabled(boolean bEnabled) {
		m_bTouchEnabled = bEnabled;
	}

	public boolean isTouchEnabled() {
		return m_bTouchEnabled;
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
