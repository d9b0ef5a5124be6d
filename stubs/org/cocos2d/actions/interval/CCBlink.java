package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's blink action: a blink ends as it began.
 */
public class CCBlink extends CCIntervalAction {
	public static CCBlink action(float fDuration, int nBlinks) {
		return new CCBlink();
	}

	@Override
	public void end(CCNode oTarget) {
	}
}
