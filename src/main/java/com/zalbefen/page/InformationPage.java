/*
 * Shows the information screen, using the paid guide image when isSaleApp() is true.
 * onExitButtonClick plays the exit sound only if DefSetting.effect_on_check is set, then finishes
 * the page.
 */
package com.zalbefen.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalbefen.sound.ActionSound;
import com.zalbefen.util.DefSetting;

import mmarket.zalbefen.free.R;

public class InformationPage extends RootPage{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up the guide image in it.
		setContentView(R.layout.page_infomation);
		loadPackageName();
		loadSound();
		initView();
	}
	
	private void initView()
	{
		ImageView ivGuide = (ImageView) findViewById(R.id.PAGE_INFOMATION_IV_GUIDE);
		if(isSaleApp())
		{
			ivGuide.setImageResource(R.drawable.img_30_info_nofree);
		}
	}
	
	//----------------------------------------------//
	// Button Click Listener Regin
 	//----------------------------------------------//
	
	public void onExitButtonClick(View v)
	{
		if(DefSetting.effect_on_check)
		{
			playSound(ActionSound.SND_EXIT_BUTTON);
		}
		finish();
	}
	
}
