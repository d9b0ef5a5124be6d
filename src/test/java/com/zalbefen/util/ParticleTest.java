/*
 * The stars1.plist particle system is loaded two ways, by file and through Particle.node_2, and
 * both must carry the plist's particle count, duration, rate, life, green start component and
 * texture. The director is attached to a view first, so it has one before any texture is loaded.
 */
package com.zalbefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.zalbefen.AppTest;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ParticleTest extends AppTest {
	@Test
	public void aSystemIsBuiltFromItsPlistAndNode2ReusesIt() {
		Activity oActivity = Robolectric.buildActivity(Activity.class).setup().get();
		CCDirector.sharedDirector().attachInView(new View(oActivity));

		// particleWithFile needs the cast to Particle, while node_2 goes into the array without
		// one.
		for (Particle oSystem : new Particle[] { (Particle) Particle.particleWithFile("stars1.plist"), Particle.node_2() }) {
			assertEquals(60, oSystem.getTotalParticles());
			assertEquals(1.5f, oSystem.getDuration(), 0);
			assertEquals(40f, oSystem.getEmissionRate(), 0.001f);
			assertEquals(0.6f, oSystem.getLife(), 0);
			assertEquals(0.9f, oSystem.getStartColor().g, 0);
			// The plist's own png is its texture.
			assertSame(CCTextureCache.sharedTextureCache().addImage("stars1.png"), oSystem.getTexture());
		}
	}
}
