/*
 * Base activity for the main pages: it sets the window pixel format and volume stream, holds the
 * package name and sound manager, and drives a settings panel. The panel's effect and music
 * toggles flip global DefSetting flags. Subclasses call loadPackageName before isSaleApp and
 * loadSound before sounds should play; until loadSound, playSound and stopSound do nothing. The
 * exit dialog closes the cocos2d activity, if any, and asks PageManager to finish the app.
 */
package com.zalbefen.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalbefen.feature.Constants;
import com.zalbefen.paintsketchbook.IMusicSetListener;
import com.zalbefen.sound.ActionSound;
import com.zalbefen.trace.LOG;
import com.zalbefen.util.DefSetting;

import mmarket.zalbefen.free.R;

import org.cocos2d.nodes.CCDirector;

/**
 * 根页面类
 * 完成所有主页面音效，设置窗口类目的操作
 */
public class RootPage extends FragmentActivity {
	
	// package name
	protected String m_strPackageName = null;
	/**
	 * Null until loadSound; playSound and stopSound check for that.
	 */
	protected ActionSound m_oSoundMgr = null;
	
	// info setting control
	RelativeLayout m_rlSettingView = null;
	
	Button btnSoundEffect;
	Button btnSoundMusic;
	
	// music set listener
	private IMusicSetListener m_iMusicListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// After super, volume keys are bound to the music stream while this page is in front.
		super.onCreate(savedInstanceState); 
		
		// set volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Turns off the transition animation; subclasses may set their own after calling super.
		overridePendingTransition(0,0);
	}
	
	protected void loadPackageName(){
		m_strPackageName = getPackageName();
	}
	
	/**
	 * 判断是否是对销售渠道
	 * @return
	 */
	protected boolean isSaleApp(){
		// Compares against two package constants, so m_strPackageName must be loaded first through
		// loadPackageName.
		return Constants.PACKNAME_TSTORE_SALE.equals(m_strPackageName)
				|| Constants.PACKNAME_CHINA_FREE.equals(m_strPackageName);
	}
	
	/**
	 * 加载音效
	 */
	protected void loadSound(){
		m_oSoundMgr = ActionSound.getInstans().init(this);
	}
	
	/**
	 * 获得音效实例
	 * @return
	 */
	protected ActionSound getSoundMgr(){
		return m_oSoundMgr;
	}
	
	/**
	 * 播放指定ID音效
	 * @param nSoundType
	 */
	public void playSound(int nSoundType){
		if(m_oSoundMgr != null)
			m_oSoundMgr.playSound(nSoundType);
	}
	
	/**停止播放音效*/
	public void stopSound(){
		if(m_oSoundMgr != null)
			m_oSoundMgr.stopSound();
	}
	
	//setting section
	public void onSettingButtonClick(View v){
		LOG.debug(">> onSettingButtonClick()");
		
		// Looks the panel up once; later opens reuse it but refresh the toggle images so they
		// reflect DefSetting changes made elsewhere.
		if (m_rlSettingView == null) {
			m_rlSettingView = (RelativeLayout)findViewById(R.id.VIEW_SETTING_RL_SETTING);
			btnSoundEffect  = (Button)findViewById(R.id.btn_setting_soundEffect);
			setSoundButtonImage();
		}
		
		m_rlSettingView.setVisibility(View.VISIBLE);
		
		btnSoundEffect = (Button)findViewById(R.id.btn_setting_soundEffect);
		setSoundButtonImage();
		
		LOG.debug("++ onSettingButtonClick() END");
	}
	
	public void onBackClick(View v){
		LOG.debug(">> onBackClick()");
		
		// Expects the panel to have been opened once, since m_rlSettingView is only found in
		// onSettingButtonClick.
		m_rlSettingView.setVisibility(View.GONE);
		
		LOG.debug("++ onBackClick() END");
	}
	
	public void onSoundSetClick(View v){
		LOG.debug(">> onSoundSetClick() before:" + DefSetting.effect_on_check);
		
		// DefSetting flags are static, so each toggle applies to every page, not just this one.
		DefSetting.effect_on_check = fnChkSound(DefSetting.effect_on_check);
		setSoundButtonImage();
		
		LOG.debug("++ onSoundSetClick() END after:" + DefSetting.effect_on_check);
	}
	
	public void onMusicSetClick(View v){
		LOG.debug(">> onMusicSetClick() before:" + DefSetting.bgm_on_check);
		
		DefSetting.bgm_on_check = fnChkSound(DefSetting.bgm_on_check);
		setSoundButtonImage();
		
		// Only the music toggle is forwarded, to the single listener registered through
		// setMusicSetListener.
		if(m_iMusicListener != null)
			m_iMusicListener.onSetMusicSetting(DefSetting.bgm_on_check);
		
		LOG.debug("++ onMusicSetClick() END after:" + DefSetting.bgm_on_check);
	}
	
	private boolean fnChkSound(boolean bCheck){
		return !bCheck;
	}
	
	public void onExitAppClick(View v){
		LOG.debug(">> onExitAppClick()");
		EXIT();
		LOG.debug("++ onExitAppClick() END");
	}
	
	/**
	 * 弹出窗口离开
	 */
	public void EXIT(){
		// Index 3 is the exit title; indexes 0 and 1 are the same yes and no texts the purchase
		// dialog uses.
		String strTitleText = Constants.IAP_POPUP_STRING_CHI[3];
		String strYesText = Constants.IAP_POPUP_STRING_CHI[0];
		String strNoText = Constants.IAP_POPUP_STRING_CHI[1];

    	LayoutInflater oInflater = LayoutInflater.from(this); 
    	
    	View oTextEntryView = oInflater.inflate(R.layout.exit_popup, null);
    	new AlertDialog.Builder(this) 
    	.setView(oTextEntryView).setTitle(strTitleText) 
    	.setPositiveButton(strYesText, new DialogInterface.OnClickListener() { 
    		public void onClick(DialogInterface dialog, int whichButton) { 
    			// Finishes the cocos2d host activity first when one exists, then lets PageManager
    			// close the remaining pages.
    			if(CCDirector.sharedDirector().getActivity() != null)
                    CCDirector.sharedDirector().getActivity().finish();
                PageManager.getInstans().finshApp();
    		} 
    	}) 
    	.setNegativeButton(strNoText, new DialogInterface.OnClickListener() { 
    		public void onClick(DialogInterface dialog, int whichButton) { 
    		} 
    	}) 
    	.create()
    	.show();
	}
	
	public void setMusicSetListener(IMusicSetListener iListener){
		m_iMusicListener = iListener;
	}
	
	private void setSoundButtonImage()
	{
		if ( !DefSetting.effect_on_check ) {
			btnSoundEffect.setBackgroundResource(R.xml.btn_sound_effect_off);
		}
		else
		{
			btnSoundEffect.setBackgroundResource(R.xml.btn_sound_effect_on);
		}
		
		// btnSoundEffect must already be found by onSettingButtonClick; the music button is looked
		// up again on each call.
		btnSoundMusic = (Button)findViewById(R.id.btn_setting_soundMusic);
		
		if ( !DefSetting.bgm_on_check ) {
			btnSoundMusic.setBackgroundResource(R.xml.btn_sound_music_off);
		}
		else
		{
			btnSoundMusic.setBackgroundResource(R.xml.btn_sound_music_on);
		}
	}

}
