/*
 * Keeps one shared set of audio players keyed by Android raw resource id, in four groups:
 * SoundPool effects, background music, voice, and a second kind of effect that uses a MediaPlayer.
 * Callers register a resource with an add method, then play, pause, resume or stop it by the same
 * id. Each MediaPlayer group has a current-player field and a last-id field. Play, pause and stop
 * update these fields, and the no-argument stop methods and resumeAllMedia read them to find the
 * player to act on. The clear methods release players and empty the maps, after which resources
 * must be added again before they can play.
 */
package org.cocos2d.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundMediaPool {
	
	/**
	 * Maps a resource id to the sample id returned by SoundPool.load; an id is loaded at most
	 * once, because addEffect skips ids already present.
	 */
	public	HashMap<Integer, Integer> effectMap = new HashMap<Integer, Integer>();   // SoundPool 加载的音效id
	/**
	 * Each MediaPlayer map holds one player per resource id, created by the matching add method;
	 * the map's own monitor guards its lookups and inserts.
	 */
	public	HashMap<Integer, MediaPlayer > mediaMap = new HashMap<Integer, MediaPlayer>();   // 播放背景音乐时用到的音乐片段
	public	HashMap<Integer, MediaPlayer > voiceMap = new HashMap<Integer, MediaPlayer>();   // 玩家或者npc发声时
	public	HashMap<Integer, MediaPlayer > MeffectMap = new HashMap<Integer, MediaPlayer>();   //需要结束之前的
	
	SoundPool effect; // 音乐池
	MediaPlayer media; // 当前音乐
	MediaPlayer voice; // 当前发声
	MediaPlayer Meffect; // 当前音效
	/**
	 * A value of -1 means no track is current in that group; play sets it to the requested id even
	 * when that id was not found, and the no-argument stop resets it to -1.
	 */
	int medialast; //现在播放的音乐id
	int voicelast; //现在播放的发声id
	int Meffectlast; //现在播放的音效id

	// 单例
	static public SoundMediaPool sp=null;
	/**
	 * Creates the instance on the first call and returns the same one afterwards; the public
	 * constructor can still create separate instances.
	 */
	static public SoundMediaPool sharedEngine()
	{
		if(sp==null)
		{
			sp=new SoundMediaPool();
		}
		return sp;
	}
	
	
	public SoundMediaPool(){
		// Up to 10 effect streams may sound at once on the music stream; the last argument is the
		// sample-rate conversion quality.
		effect=new SoundPool(10,AudioManager.STREAM_MUSIC,0);
		
		media = new MediaPlayer();
		voice = new MediaPlayer ();
		
		// Every group starts with no current track, so the first play call does not try to stop
		// anything.
		medialast = -1;
		voicelast = -1;
		Meffectlast = -1;
	}
	
	/**
	 * 添加效果音乐
	 * */
	public void addEffect(Context mCtx,int resId){
		// A zero id or a null context is ignored; holding the map lock makes the check and the
		// load one step, so two threads cannot load the same id twice.
		if(resId != 0 && mCtx != null)
		{
			synchronized(effectMap)
			{
				if(effectMap.get(resId) == null){
				// A priority of 0 is passed to load; the stored value is the sample id that unload
				// later needs.
				effectMap.put(resId, effect.load(mCtx, resId, 0));	
				}
			}
		}
	}
	
	public void addMedia(Context mCtx,int resId){
		if(resId != 0 && mCtx != null)
		{
			synchronized(mediaMap)
			{
				// MediaPlayer.create returns a prepared player, or null on failure; a stored null
				// reads as absent, so adding the same id again retries.
				if(mediaMap.get(resId) == null)				
				mediaMap.put(resId, MediaPlayer.create(mCtx, resId));
			}
		}
	}
	
	public void addVoice(Context mCtx,int resId){
		if(resId != 0 && mCtx != null)
		{
			synchronized(voiceMap)
			{
				if(voiceMap.get(resId) == null)				
				voiceMap.put(resId, MediaPlayer.create(mCtx, resId));
			}
		}
	}
	public void addMeffect(Context mCtx,int resId){
		if(resId != 0 && mCtx != null)
		{
			synchronized(MeffectMap)
			{
				if(MeffectMap.get(resId) == null)				
				MeffectMap.put(resId, MediaPlayer.create(mCtx, resId));
			}
		}
	}
	
	 /**
		 *播放音效
		 * */
	 public void  playEffect(int resId,float volume,boolean isCirculate)
	 {
		 
	 }  
	public void playMedia(int resId ,float volume , boolean isCirculate){
		
		// The track that was last played or paused is stopped first, so only one music player
		// sounds at a time; stopMedia() also resets medialast to -1.
		if (medialast != -1)
		{	
			stopMedia();
		}
		
		synchronized(mediaMap)
		{
			// An id of 0, or one with no registered player, skips playback but is still recorded
			// in medialast below.
			if(resId != 0 && mediaMap.get(resId) != null && mediaMap.size() != 0)
			{
				media = mediaMap.get(resId);
				media.setVolume(volume, volume);
				
				try {
					// A stopped MediaPlayer must be prepared again before start; exceptions are
					// printed and start is still attempted.
					media.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				media.setLooping(isCirculate);
				media.start();
				
			}
		}
		
		medialast = resId;	
		  
	}
	
	
	
	public void playVoice(int resId,float volume , boolean isCirculate){
		if (voicelast != -1)
			{	
				stopVoice();
			}
			synchronized(voiceMap)
			{
				if(resId != 0 && voiceMap.get(resId) != null && voiceMap.size() != 0)
				{
				
				voice = voiceMap.get(resId);
				voice.setVolume(volume, volume);
				try {
					voice.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				}
			}
			voicelast =  resId;
			
			// Unlike playMedia, start runs outside the lock and only when the player is not
			// already playing; looping is set after start.
			if (voiceMap.get(resId) != null && !voice.isPlaying())
			{
				voice.start();
				voice.setLooping(isCirculate);
				
			}
					
	}
	
	public void playMeffect(int resId ,float volume , boolean isCirculate){
		
		if (Meffectlast != -1)
		{	
			stopMeffect();
		}
		
		synchronized(MeffectMap)
		{
			if(resId != 0 && MeffectMap.get(resId) != null && MeffectMap.size() != 0)
			{
				
				Meffect = MeffectMap.get(resId);
				Meffect.setVolume(volume, volume);
				
				try {
					Meffect.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		Meffectlast = resId ;
		
		// Same order as playVoice: start only if the player is not already playing, then set
		// looping.
		if (MeffectMap.get(resId) != null && !Meffect.isPlaying())
		{
			Meffect.start();
			Meffect.setLooping(isCirculate);
		}
			
		
		
		  
	}
	
	
	//上面是播放音乐
	//下面是停止执行的
	
	
	
	//音乐暂停
	public void pauseMedia(int id){
		synchronized(mediaMap)
		{
			if(id != 0 && mediaMap.get(id) != null && mediaMap.size() != 0)
			{
				// Pausing also makes this id current, so a later stopMedia() or resumeAllMedia()
				// acts on it.
				media = mediaMap.get(id);
				medialast = id;
				if (media.isPlaying())
					media.pause();
				
			}
		}
	}
	//发声暂停
		public void pauseVoice(int id){
			synchronized(voiceMap)
			{
				if(id != 0 && voiceMap.get(id) != null && voiceMap.size() != 0)
				{
					voice = voiceMap.get(id);
					voicelast =id;
					if (voice.isPlaying())
						voice.pause();
					
				}
			}
		}
	
	public void pauseMeffect(int id){
		synchronized(MeffectMap)
		{
			if(id != 0 && MeffectMap.get(id) != null && MeffectMap.size() != 0)
			{
				Meffect = MeffectMap.get(id);
				Meffectlast = id;
				if (Meffect.isPlaying())
					Meffect.pause();
				
			}
		}
	}	
	//全部暂停
	public void pauseAllMedia()
	{
		synchronized(mediaMap)
		{	
			// Every registered player in all three MediaPlayer groups is paused, not only the
			// current ones; SoundPool effects are left as they are.
			for (MediaPlayer mp :mediaMap.values() )
			{
				if (mp != null && mp.isPlaying())
					mp.pause();
			}
		
		}
		synchronized(voiceMap)
		{	
			for (MediaPlayer mp :voiceMap.values() )
			{
				if (mp != null && mp.isPlaying())
					mp.pause();
			}
		
		}
		synchronized(MeffectMap)
		{	
			for (MediaPlayer mp :MeffectMap.values() )
			{
				if (mp != null && mp.isPlaying())
					mp.pause();
			}
		
		}
	}
	//音乐继续
	public void resumeMedia(int id)
	{
		synchronized(mediaMap)
		{
			if(id != 0 && mediaMap.get(id) != null && mediaMap.size() != 0)
			{
				
				media = mediaMap.get(id);
				if (media == null)
				{
					return ;
				}
				
			}
			else
			{
				return ;
			}
		}
		// start runs outside the lock on the field just set; a zero or unregistered id returns
		// without changing anything.
		media.start();
	}
	//发声继续
	public void resumeVoice(int id)
	{
		synchronized(voiceMap)
		{
			if(id != 0 && voiceMap.get(id) != null && voiceMap.size() != 0)
			{
				
				voice = voiceMap.get(id);
				if (voice == null)
				{
					return ;
				}
				
			}
			else
			{
				return ;
			}
		}
		voice.start();
	}
	//音效继续
	public void resumeM(int id)
	{
		synchronized(MeffectMap)
		{
			if(id != 0 && MeffectMap.get(id) != null && MeffectMap.size() != 0)
			{				
				Meffect = MeffectMap.get(id);
				if (Meffect == null)
				{
					return ;
				}				
			}
			else
			{
				return ;
			}
		}
		
		Meffect.start();
	}
	//全部继续
		public void resumeAllMedia()
		{
			synchronized(mediaMap)
			{
				// Each group resumes only its last played or paused id; when medialast is -1, the
				// lookup returns null and that group is skipped.
				if(mediaMap.size() != 0)
				{					
					// With no last music in the map, voice and sound effects are still resumed.
					media = mediaMap.get(medialast);
				}
			}
			
			if( mediaMap.size() != 0 && media != null)
				media.start();
			
			synchronized(voiceMap)
			{
				if(voiceMap.size() != 0)
				{
					
					voice = voiceMap.get(voicelast);
				}
			}
			if( voiceMap.size() != 0 && voice != null)
				voice.start();
			
			synchronized(MeffectMap)
			{
				if(MeffectMap.size() != 0)
				{					
					Meffect = MeffectMap.get(Meffectlast);
					if (Meffect == null)
					{
						// Returning here skips only the effect group, because music and voice have
						// already been resumed above.
						return ;
					}					
				}
			}
			
			if( MeffectMap.size() != 0)
		
				Meffect.start();
		}
	
	
	public void stopMedia(int id)
	{
		// Stops the given id but leaves medialast unchanged; -1 or an unregistered id does
		// nothing.
		if (id == -1)
		{
			return ;
		}
		synchronized(mediaMap)
		{
			media = mediaMap.get(id);
			if (media == null)
			{
				return ;
			}
			
		}
		media.stop();
	}
	public void stopVoice(int id)
	{
		if (id == -1)
		{
			return ;
		}
		synchronized(voiceMap)
		{
			voice = voiceMap.get(id);
			if (voice == null)
			{
				return ;
			}
			
		}
		voice.stop();
	}
	public void stopMeffect(int id)
	{
		if (id == -1)
		{
			return ;
		}
		synchronized(MeffectMap)
		{
			Meffect = MeffectMap.get(id);
			if (Meffect == null)
			{
				return ;
			}
			
		}
		Meffect.stop();
	}	
	public void stopMedia()
	{
		if (medialast == -1)
		{
			return ;
		}
		synchronized(mediaMap)
		{
			media = mediaMap.get(medialast);
			if (media == null)
			{
				return ;
			}
			
		}
		media.stop();
		// Reset only after a successful stop; if the last id has no player, medialast keeps its
		// value.
		medialast = -1;
	}
	public void stopVoice()
	{
		if (voicelast == -1)
		{
			return ;
		}
		synchronized(voiceMap)
		{
			voice = voiceMap.get(voicelast);
			if (voice == null)
			{
				return ;
			}
			
		}
		voice.stop();
		voicelast = -1;
	}
	public void stopMeffect()
	{
		if (Meffectlast == -1)
		{
			return ;
		}
		synchronized(MeffectMap)
		{
			Meffect = MeffectMap.get(Meffectlast);
			if (Meffect == null)
			{
				return ;
			}
			
		}
		Meffect.stop();
		Meffectlast = -1;
	}
	
	
	/**
	 * 清除所有音频
	 */
	public void clearSoundAll()
	{
		
			// The maps are walked without their locks; release frees each native player, and
			// clearing the maps afterwards keeps later lookups from returning released players.
			for (MediaPlayer mp :mediaMap.values() )
			{
				if (mp != null)
					mp.release();
			}
			for (MediaPlayer mp :voiceMap.values() )
			{
				if (mp != null)
					mp.release();
			}
			for (MediaPlayer mp :MeffectMap.values() )
			{
				if (mp != null)
					mp.release();
			}
			for (Integer nId :effectMap.values() )
			{
				// unload takes the sample ids that SoundPool returned, which is why effectMap
				// stores those ids rather than resource ids.
				effect.unload(nId);
			}
			effectMap.clear();
			mediaMap.clear();
			voiceMap.clear();
			MeffectMap.clear();
			
	 }
	/**
	 * 按类型清除音频
	 * */
	public void clearSound(String name)
	{
		// Group names are matched exactly and are case-sensitive; any other name does nothing, and
		// a null name throws NullPointerException.
		if (name.equals("effect"))
		{
			for (Integer nId :effectMap.values() )
			{
				effect.unload(nId);
			}
			effectMap.clear();
		}
		else if (name.equals("media"))
		{
			for (MediaPlayer mp :mediaMap.values() )
			{
				if (mp != null)
					mp.release();
			}
			mediaMap.clear();
		}
		else if (name.equals("voice"))
		{
			
			for (MediaPlayer mp :voiceMap.values() )
			{
				if (mp != null)
					mp.release();
			}
			voiceMap.clear();
		}
		else if (name.equals("Meffect"))
		{
			for (MediaPlayer mp :MeffectMap.values() )
			{
				if (mp != null)
					mp.release();
			}
			MeffectMap.clear();
		}
	}
	
	
	/**
	 *  判断结束未
	 *  @result true 指正在播放
	 *  false 指 cuowu
	 *  cuowu  指 播放已经结束
	 */
	public boolean StateMedia()
	{
		// Reports whether the current music player is playing; an IllegalStateException, as from a
		// released player, is printed and false is returned.
		boolean playing = false;
		try {
			playing = media.isPlaying();
		} 
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return playing;
		
	}
}
