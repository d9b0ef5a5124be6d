package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * Stand-in for the cocos2d-android engine's fade-in action: it ends fully opaque.
 */
public class CCFadeIn extends CCIntervalAction {
	public static CCFadeIn action(float fDuration) {
		return new CCFadeIn();
	}

	@Override
	public void end(CCNode oTarget) {
		((CCSprite) oTarget).setOpacity(255);
	}
}
