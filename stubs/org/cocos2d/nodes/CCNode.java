package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * Stand-in for the cocos2d-android engine's scene node (the engine and its renderer are not
 * rebuilt): children in z order, position, size, scale, rotation and visibility. An action is
 * applied at once in its end state. A schedule calls the node's method name(float) on the main
 * thread every interval until it is unscheduled.
 */
public class CCNode {
	private final ArrayList<CCNode> m_aChildren = new ArrayList<CCNode>();
	private final HashMap<String, Runnable> m_oSchedules = new HashMap<String, Runnable>();
	private final Handler m_oHandler = new Handler(Looper.getMainLooper());
	private CCNode m_oParent = null;
	private int m_nZOrder = 0;
	private CGPoint m_oPosition = CGPoint.ccp(0, 0);
	private CGSize m_oContentSize = CGSize.make(0, 0);
	private float m_fScaleX = 1f;
	private float m_fScaleY = 1f;
	private float m_fRotation = 0f;
	private boolean m_bVisible = true;

	public void addChild(CCNode oChild) {
		addChild(oChild, 0);
	}

	/**
	 * A child goes after every child of the same or a lower z order.
	 */
	public void addChild(CCNode oChild, int nZOrder) {
		int nIndex = 0;
		while (nIndex < m_aChildren.size() && m_aChildren.get(nIndex).m_nZOrder <= nZOrder) {
			nIndex++;
		}
		oChild.m_nZOrder = nZOrder;
		oChild.m_oParent = this;
		m_aChildren.add(nIndex, oChild);
	}

	public void removeChild(CCNode oChild, boolean bCleanup) {
		if (m_aChildren.remove(oChild)) {
			oChild.m_oParent = null;
			if (bCleanup) {
				// Only the child's own schedules are cancelled here; cocos2d's cleanup also stops
				// the child's actions and cleans up its children in turn.
				oChild.unscheduleAllSelectors();
			}
		}
	}

	public List<CCNode> getChildren() {
		return m_aChildren;
	}

	public CCNode getParent() {
		return m_oParent;
	}

	public void onEnter() {
		for (CCNode oChild : new ArrayList<CCNode>(m_aChildren)) {
			oChild.onEnter();
		}
	}

	public void setPosition(CGPoint oPosition) {
		setPosition(oPosition.x, oPosition.y);
	}

	public void setPosition(float x, float y) {
		m_oPosition = CGPoint.ccp(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.ccp(m_oPosition.x, m_oPosition.y);
	}

	public void setContentSize(CGSize oSize) {
		m_oContentSize = CGSize.make(oSize.width, oSize.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(m_oContentSize.width, m_oContentSize.height);
	}

	public void setScale(float fScale) {
		m_fScaleX = fScale;
		m_fScaleY = fScale;
	}

	public void setScaleX(float fScale) {
		m_fScaleX = fScale;
	}

	public void setScaleY(float fScale) {
		m_fScaleY = fScale;
	}

	public float getScaleX() {
		return m_fScaleX;
	}

	public float getScaleY() {
		return m_fScaleY;
	}

	public void setRotation(float fRotation) {
		m_fRotation = fRotation;
	}

	public float getRotation() {
		return m_fRotation;
	}

	public void setVisible(boolean bVisible) {
		m_bVisible = bVisible;
	}

	public void runAction(CCIntervalAction oAction) {
		oAction.end(this);
	}

	/**
	 * Ticks start at once on the main thread, even for a node outside a running scene, and each
	 * tick is passed fInterval itself; cocos2d ticks on its own scheduler, holds a node's ticks
	 * paused until onEnter and passes the time that has really elapsed.
	 */
	public void schedule(final String strSelector, final float fInterval) {
		unschedule(strSelector);
		final Method oMethod;
		try {
			oMethod = getClass().getMethod(strSelector, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(strSelector, e);
		}
		final long lDelay = (long) (fInterval * 1000);
		Runnable oTick = new Runnable() {
			public void run() {
				try {
					oMethod.invoke(CCNode.this, fInterval);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				// The method may have unscheduled itself, or scheduled itself anew.
				if (m_oSchedules.get(strSelector) == this) {
					m_oHandler.postDelayed(this, lDelay);
				}
			}
		};
		m_oSchedules.put(strSelector, oTick);
		m_oHandler.postDelayed(oTick, lDelay);
	}

	public void unschedule(String strSelector) {
		Runnable oTick = m_oSchedules.remove(strSelector);
		if (oTick != null) {
			m_oHandler.removeCallbacks(oTick);
		}
	}

	public void unscheduleAllSelectors() {
		for (Runnable oTick : m_oSchedules.values()) {
			m_oHandler.removeCallbacks(oTick);
		}
		m_oSchedules.clear();
	}
}
