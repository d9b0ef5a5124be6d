package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Stand-in for the cocos2d-android engine's move action: it ends at the given point.
 */
public class CCMoveTo extends CCIntervalAction {
	private final CGPoint m_oPos;

	private CCMoveTo(CGPoint oPos) {
		m_oPos = oPos;
	}

	public static CCMoveTo action(float fDuration, CGPoint oPos) {
		return new CCMoveTo(oPos);
	}

	@Override
	public void end(CCNode oTarget) {
		oTarget.setPosition(m_oPos);
	}
}
