package org.cocos2d.types;

/**
 * Stand-in for the cocos2d-android engine's blend function pair (the engine is not served).
 */
public class ccBlendFunc {
	public int src;
	public int dst;

	public ccBlendFunc(int src, int dst) {
		this.src = src;
		this.dst = dst;
	}
}
