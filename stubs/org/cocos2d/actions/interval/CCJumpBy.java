package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Stand-in for the cocos2d-android engine's jump action: it ends moved by the given offset.
 */
public class CCJumpBy extends CCIntervalAction {
	private final CGPoint m_oDelta;

	private CCJumpBy(CGPoint oDelta) {
		m_oDelta = oDelta;
	}

	public static CCJumpBy action(float fDuration, CGPoint oDelta, float fHeight, int nJumps) {
		return new CCJumpBy(oDelta);
	}

	@Override
	public void end(CCNode oTarget) {
		CGPoint oPos = oTarget.getPosition();
		oTarget.setPosition(oPos.x + m_oDelta.x, oPos.y + m_oDelta.y);
	}
}
