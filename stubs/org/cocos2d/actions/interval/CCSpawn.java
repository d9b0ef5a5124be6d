package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's spawn action: it ends in the end state of every
 * action it holds.
 */
public class CCSpawn extends CCIntervalAction {
	private final CCIntervalAction[] m_aActions;

	private CCSpawn(CCIntervalAction[] aActions) {
		m_aActions = aActions;
	}

	public static CCSpawn actions(CCIntervalAction... aActions) {
		return new CCSpawn(aActions);
	}

	@Override
	public void end(CCNode oTarget) {
		for (CCIntervalAction oAction : m_aActions) {
			oAction.end(oTarget);
		}
	}
}
