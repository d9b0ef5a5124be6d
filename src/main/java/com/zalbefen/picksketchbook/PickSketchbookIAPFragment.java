/*
 * Shows one purchase page. onCreate reads the page number and turns the sketch group string into
 * an integer id. onCreateView inflates the layout and tags the buy button with that id. onStart
 * sets the background image of the information view from the id, and onStop clears it.
 */
package com.zalbefen.picksketchbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalbefen.trace.LOG;

import mmarket.zalbefen.free.R;

public class PickSketchbookIAPFragment extends PickSketchbookFragment {
	
	private int m_nPageNo;
	private int m_nIAPId;
	
	private View m_vFragment;
	private View m_vBG = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.debug(">> onCreate() PageNo: " + m_nPageNo);
		
		m_nPageNo = getArguments().getInt("page");
		String strTmp = getArguments().getString("sketch_group");
		// Integer.parseInt throws NumberFormatException when the group string is not a decimal
		// integer.
		m_nIAPId = Integer.parseInt(strTmp);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_vFragment = inflater.inflate(R.layout.view_pick_sketchbook_iab, container, false);
		m_vBG = m_vFragment.findViewById(R.id.VIEW_PICK_SKETCHBOOK_IAB_RL_INFOMATION);
		/*
		 * tag the buy button with the IAP id
		 */
		Button btIABBuy = (Button)(m_vFragment.findViewById(R.id.VIEW_PICK_SKETCHBOOK_IAB_BT_BUY));
		// setTag boxes the int, so the tag reads back as an Integer.
		btIABBuy.setTag(m_nIAPId);
		
		return m_vFragment;
	}
	
	private void setIABBackground(View vBG) {
		int nResId = 0;
		
		// Only ids 0 to 3 have a drawable. Any other id leaves nResId at 0, and the background is
		// not changed.
		switch(m_nIAPId) {
			case 0:
				nResId = R.drawable.img_24_sketch_1;
				break;
			case 1:
				nResId = R.drawable.img_24_sketch_2;
				break;
			case 2:
				nResId = R.drawable.img_24_sketch_3;
				break;
			case 3:
				nResId = R.drawable.img_24_sketch_4;
				break;
		}
		
		if(nResId > 0) {
			vBG.setBackgroundResource(nResId);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		setIABBackground(m_vBG);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The image is kept only while the fragment is started. onStart sets it again from
		// m_nIAPId.
		m_vBG.setBackgroundDrawable(null);
	}

}
