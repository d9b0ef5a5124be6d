package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's rotate action: it ends turned by the given angle.
 */
public class CCRotateBy extends CCIntervalAction {
	private final float m_fAngle;

	private CCRotateBy(float fAngle) {
		m_fAngle = fAngle;
	}

	public static CCRotateBy action(float fDuration, float fAngle) {
		return new CCRotateBy(fAngle);
	}

	@Override
	public void end(CCNode oTarget) {
		oTarget.setRotation(oTarget.getRotation() + m_fAngle);
	}
}
