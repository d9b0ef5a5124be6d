package org.cocos2d.types;

/**
 * Stand-in for the cocos2d-android engine's RGBA colour, 0 to 1 per channel (the engine is not served).
 */
public class ccColor4F {
	public float r;
	public float g;
	public float b;
	public float a;

	public ccColor4F() {
	}

	public ccColor4F(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
