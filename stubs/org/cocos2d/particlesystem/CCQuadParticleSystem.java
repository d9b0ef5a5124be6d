package org.cocos2d.particlesystem;

/**
 * Stand-in for the cocos2d-android engine's quad particle system.
 */
public class CCQuadParticleSystem extends CCParticleSystem {
	public CCQuadParticleSystem(int nTotalParticles) {
		super(nTotalParticles);
	}
}
