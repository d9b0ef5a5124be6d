package org.cocos2d.particlesystem;

/**
 * Stand-in for the cocos2d-android engine's flower particle preset; its caller sets the rest.
 */
public class CCParticleFlower extends CCQuadParticleSystem {
	private CCParticleFlower() {
		// The engine's preset also sets its emission values here.
		super(250);
	}

	public static CCParticleSystem node() {
		return new CCParticleFlower();
	}
}
