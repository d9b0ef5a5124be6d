package org.cocos2d.types;

/**
 * Stand-in for the cocos2d-android engine's rectangle type (the engine is not served).
 */
public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public static CGRect make(float x, float y, float width, float height) {
		CGRect oRect = new CGRect();
		oRect.origin = CGPoint.ccp(x, y);
		oRect.size = CGSize.make(width, height);
		return oRect;
	}
}
