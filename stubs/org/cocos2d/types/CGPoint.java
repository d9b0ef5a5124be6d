package org.cocos2d.types;

/**
 * Stand-in for the cocos2d-android engine's point type (the engine is not served).
 */
public class CGPoint {
	public float x;
	public float y;

	public static CGPoint ccp(float x, float y) {
		CGPoint oPoint = new CGPoint();
		oPoint.x = x;
		oPoint.y = y;
		return oPoint;
	}
}
