/*
 * Builds a cocos2d quad particle emitter from a plist asset that FTPListParser turns into a Bundle
 * of string values. particleWithFile_2 parses the file to size the system by maxParticles and
 * stores the file name in the static _plistFile. The constructor then parses that same file again
 * to read each emitter setting by key. A missing key reads as zero. The texture is a PNG named
 * after the plist, or fire.png when none opens.
 */
package com.zalbefen.util;

import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCParticleSystem;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;

public class Particle extends CCQuadParticleSystem{
    
    Bundle _bundle; 
    /**
     * Shared by all instances and read inside the constructor, so it must be set before
     * construction; the no-argument path reuses whichever file was named last.
     */
    static String _plistFile; 
    
    public static CCNode node() 
    { 
        return node_2(); 
    } 
    public static CCParticleSystem particleWithFile(String plistFile) 
    { 
        return particleWithFile_2(plistFile); 
    } 


    public static Particle node_2() 
    { 
        return new Particle(); 
    } 

    protected Particle() { 
        this(100); 
    } 

    public static Particle particleWithFile_2(String plistFile) { 
        Bundle _tempBundle = new FTPListParser().parse(plistFile);
        // Must come before the constructor call below, which parses _plistFile rather than a
        // parameter.
        _plistFile = plistFile;
        return new Particle(Integer.parseInt(_tempBundle.getString("maxParticles"))); 
    } 

    protected Particle(int numberOfParticles) {    
        super(numberOfParticles); 
        _bundle = new FTPListParser().parse(_plistFile);
        setAngle( getFloat("angle") );
        setAngleVar( getFloat("angleVariance") );
        ccBlendFunc blend = new ccBlendFunc(getInt("blendFuncSource"), getInt("blendFuncDestination"));
        setBlendFunc(blend);
        setDuration( getFloat("duration"));
        setEmitterMode(getInt("emitterType"));
        setGravity(CGPoint.ccp(getFloat("gravityx"), getFloat("gravityy")));
        setRadialAccel(getFloat("radialAcceleration"));
        setRadialAccelVar(getFloat("radialAccelVariance"));
        setStartSize(getFloat("startParticleSize"));
        setStartSizeVar(getFloat("startParticleSizeVariance"));
        setEndSize(getFloat("finishParticleSize"));
        setEndSizeVar(getFloat("finishParticleSizeVariance"));
        setPosition(CGPoint.ccp(getFloat("sourcePositionx"), getFloat("sourcePositiony")));
        setPosVar(CGPoint.ccp(getFloat("sourcePositionVariancex"), getFloat("sourcePositionVariancey")));
        setSpeed(getFloat("speed"));
        setSpeedVar(getFloat("speedVariance"));
        setTangentialAccel(getFloat("tangentialAcceleration"));
        setTangentialAccelVar(getFloat("tangentialAccelVariance"));
        setStartSpin( getFloat("rotationStart" ) );
        setStartSpinVar( getFloat("rotationStartVariance" ) );
        setEndSpin( getFloat("rotationEnd" ) );
        setEndSpinVar( getFloat("rotationEndVariance" ) );
        setLife( getFloat("particleLifespan"));
        // Life variance is half the lifespan, so a lifespan of 2.0 gives a variance of 1.0.
        setLifeVar(getFloat("particleLifespan") * 0.5f);
        setPosVar(CGPoint.ccp(getFloat("sourcePositionVariancex"), getFloat("sourcePositionVariancey")));
        // Replaces the count passed to the constructor, so the no-argument path's 100 is
        // overwritten by the file's maxParticles, or by 0 if that key is missing.
        totalParticles = getInt("maxParticles");
        // Spreads all particles over the duration: 100 over 2.0 s emits 50 per second. A duration
        // of 0 yields Infinity. An endless emitter (duration -1) spreads them over one lifespan.
        setEmissionRate( totalParticles / (getDuration() < 0 ? getLife() : getDuration()) );
        
        startColor.r =  getFloat("startColorRed");
        startColor.g = getFloat("startColorGreen");
        startColor.b = getFloat("startColorBlue");
        startColor.a = getFloat("startColorAlpha") ;
        
        startColorVar.r = getFloat("startColorVarianceRed");
        startColorVar.g = getFloat("startColorVarianceGreen");
        startColorVar.b = getFloat("startColorVarianceBlue");
        startColorVar.a = getFloat("startColorVarianceAlpha");
        
        endColor.r = getFloat("finishColorRed");
        endColor.g = getFloat("finishColorGreen");
        endColor.b = getFloat("finishColorBlue");
        endColor.a = getFloat("finishColorAlpha");
        
        endColorVar.r = getFloat("finishColorVarianceRed");
        endColorVar.g = getFloat("finishColorVarianceGreen");
        endColorVar.b = getFloat("finishColorVarianceBlue");
        endColorVar.a = getFloat("finishColorVarianceAlpha");
    
        
        // plist와 같은 이름의 png가 애셋에 있으면 사용하고, 없으면 fire.png
        String img = "fire.png";
        // Only the text before the first dot is kept, so "fx/fire.plist" looks for "fx/fire.png".
        String[] sep = _plistFile.split("\\.");
        AssetManager asset = CCDirector.sharedDirector().getActivity().getAssets();
        try {
            // Opening and closing the stream only tests that the PNG exists; an IOException leaves
            // img as fire.png.
            asset.open(sep[0] + ".png").close();
            img = sep[0] + ".png";
        } catch (IOException e) {
            e.printStackTrace();
        }    
        setTexture(CCTextureCache.sharedTextureCache().addImage(img));

        setBlendAdditive(false);

        // The emitter removes itself from its parent once it finishes.
        setAutoRemoveOnFinish(true); 
    }

    /**
     * Values are stored as strings, so a present but non-numeric value throws
     * NumberFormatException from the parse.
     */
    public float getFloat(String $key) {
        return _bundle.getString($key) == null ? 0.0f : Float.parseFloat(_bundle.getString($key));
    }
    
    public int getInt(String $key) {
        return _bundle.getString($key) == null ? 0 : Integer.parseInt(_bundle.getString($key));
    }
    @Override    
    public void setBlendFunc(ccBlendFunc blendFunc)
    {
        
    } 
    @Override
    public ccBlendFunc getBlendFunc() { return null; } 
}
