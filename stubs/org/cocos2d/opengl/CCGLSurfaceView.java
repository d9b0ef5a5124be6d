package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's GL view (the renderer is not rebuilt): it draws
 * nothing and hands its touches to the touch-enabled layers of the running scene.
 */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only direct children of the running scene get touches here, while the engine routes them
		// through its touch dispatcher to every registered handler.
		CCScene oScene = CCDirector.sharedDirector().getRunningScene();
		if (oScene == null) {
			return false;
		}
		for (CCNode oChild : oScene.getChildren().toArray(new CCNode[0])) {
			if (oChild instanceof CCLayer && ((CCLayer) oChild).isTouchEnabled()) {
				CCLayer oLayer = (CCLayer) oChild;
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					oLayer.ccTouchesBegan(event);
					break;
				case MotionEvent.ACTION_MOVE:
					oLayer.ccTouchesMoved(event);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					oLayer.ccTouchesEnded(event);
					break;
				}
			}
		}
		return true;
	}
}
