package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's scale action: it ends scaled by the given factor.
 */
public class CCScaleBy extends CCIntervalAction {
	private final float m_fScale;

	private CCScaleBy(float fScale) {
		m_fScale = fScale;
	}

	public static CCScaleBy action(float fDuration, float fScale) {
		return new CCScaleBy(fScale);
	}

	@Override
	public void end(CCNode oTarget) {
		oTarget.setScaleX(oTarget.getScaleX() * m_fScale);
		oTarget.setScaleY(oTarget.getScaleY() * m_fScale);
	}
}
