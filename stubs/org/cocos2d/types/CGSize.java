package org.cocos2d.types;

/**
 * Stand-in for the cocos2d-android engine's size type (the engine is not served).
 */
public class CGSize {
	public float width;
	public float height;

	public static CGSize make(float width, float height) {
		CGSize oSize = new CGSize();
		oSize.width = width;
		oSize.height = height;
		return oSize;
	}
}
