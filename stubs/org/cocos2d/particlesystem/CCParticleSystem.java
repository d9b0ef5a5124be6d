package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * Stand-in for the cocos2d-android engine's particle system (the renderer is not rebuilt): it
 * holds the settings it is given and emits nothing. stopSystem stops it and, with auto-remove,
 * takes it off its parent.
 */
public class CCParticleSystem extends CCNode {
	protected int totalParticles;
	protected ccColor4F startColor = new ccColor4F();
	protected ccColor4F startColorVar = new ccColor4F();
	protected ccColor4F endColor = new ccColor4F();
	protected ccColor4F endColorVar = new ccColor4F();
	private CCTexture2D m_oTexture = null;
	private ccBlendFunc m_oBlendFunc = null;
	private CGPoint m_oGravity = CGPoint.ccp(0, 0);
	private CGPoint m_oPosVar = CGPoint.ccp(0, 0);
	private boolean m_bActive = true;
	private boolean m_bAutoRemoveOnFinish = false;
	private boolean m_bBlendAdditive = false;
	private int m_nParticleCount = 0;
	private int m_nEmitterMode = 0;
	private float m_fDuration = -1;
	private float m_fEmissionRate = 0;
	private float m_fLife = 0;
	private float m_fLifeVar = 0;
	private float m_fAngle = 0;
	private float m_fAngleVar = 0;
	private float m_fSpeed = 0;
	private float m_fSpeedVar = 0;
	private float m_fStartSize = 0;
	private float m_fStartSizeVar = 0;
	private float m_fEndSize = 0;
	private float m_fEndSizeVar = 0;
	private float m_fRadialAccel = 0;
	private float m_fRadialAccelVar = 0;
	private float m_fTangentialAccel = 0;
	private float m_fTangentialAccelVar = 0;
	private float m_fStartSpin = 0;
	private float m_fStartSpinVar = 0;
	private float m_fEndSpin = 0;
	private float m_fEndSpinVar = 0;

	protected CCParticleSystem(int nTotalParticles) {
		totalParticles = nTotalParticles;
	}

	/**
	 * The engine marks the system inactive and lets live particles finish, and only removes it
	 * once none remain; here it comes off its parent at once.
	 */
	public void stopSystem() {
		m_bActive = false;
		if (m_bAutoRemoveOnFinish && getParent() != null) {
			getParent().removeChild(this, true);
		}
	}

	public boolean isActive() {
		return m_bActive;
	}

	public int getTotalParticles() {
		return totalParticles;
	}

	public void setTexture(CCTexture2D oTexture) { m_oTexture = oTexture; }
	public CCTexture2D getTexture() { return m_oTexture; }
	public void setBlendFunc(ccBlendFunc oBlendFunc) { m_oBlendFunc = oBlendFunc; }
	public ccBlendFunc getBlendFunc() { return m_oBlendFunc; }
	public void setGravity(CGPoint oGravity) { m_oGravity = oGravity; }
	public void setPosVar(CGPoint oPosVar) { m_oPosVar = oPosVar; }
	public void setAutoRemoveOnFinish(boolean bSet) { m_bAutoRemoveOnFinish = bSet; }
	public void setBlendAdditive(boolean bSet) { m_bBlendAdditive = bSet; }
	public void setParticleCount(int nCount) { m_nParticleCount = nCount; }
	public void setEmitterMode(int nMode) { m_nEmitterMode = nMode; }
	public void setDuration(float f) { m_fDuration = f; }
	public float getDuration() { return m_fDuration; }
	public void setEmissionRate(float f) { m_fEmissionRate = f; }
	public float getEmissionRate() { return m_fEmissionRate; }
	public void setLife(float f) { m_fLife = f; }
	public float getLife() { return m_fLife; }
	public void setLifeVar(float f) { m_fLifeVar = f; }
	public void setAngle(float f) { m_fAngle = f; }
	public void setAngleVar(float f) { m_fAngleVar = f; }
	public void setSpeed(float f) { m_fSpeed = f; }
	public void setSpeedVar(float f) { m_fSpeedVar = f; }
	public void setStartSize(float f) { m_fStartSize = f; }
	public void setStartSizeVar(float f) { m_fStartSizeVar = f; }
	public void setEndSize(float f) { m_fEndSize = f; }
	public void setEndSizeVar(float f) { m_fEndSizeVar = f; }
	public void setRadialAccel(float f) { m_fRadialAccel = f; }
	public void setRadialAccelVar(float f) { m_fRadialAccelVar = f; }
	public void setTangentialAccel(float f) { m_fTangentialAccel = f; }
	public void setTangentialAccelVar(float f) { m_fTangentialAccelVar = f; }
	public void setStartSpin(float f) { m_fStartSpin = f; }
	public void setStartSpinVar(float f) { m_fStartSpinVar = f; }
	public void setEndSpin(float f) { m_fEndSpin = f; }
	public void setEndSpinVar(float f) { m_fEndSpinVar = f; }
	public void setStartColor(ccColor4F oColor) { startColor = oColor; }
	public ccColor4F getStartColor() { return startColor; }
	public void setStartColorVar(ccColor4F oColor) { startColorVar = oColor; }
	public void setEndColor(ccColor4F oColor) { endColor = oColor; }
	public void setEndColorVar(ccColor4F oColor) { endColorVar = oColor; }
}
