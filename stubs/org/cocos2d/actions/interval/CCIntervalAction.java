package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's timed action (the engine is not rebuilt): running it
 * applies its end state to the target at once.
 */
public abstract class CCIntervalAction {
	public abstract void end(CCNode oTarget);
}
