package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

/**
 * Stand-in for the cocos2d-android engine's fade-out action: it ends fully transparent.
 */
public class CCFadeOut extends CCIntervalAction {
	public static CCFadeOut action(float fDuration) {
		return new CCFadeOut();
	}

	@Override
	public void end(CCNode oTarget) {
		((CCSprite) oTarget).setOpacity(0);
	}
}
