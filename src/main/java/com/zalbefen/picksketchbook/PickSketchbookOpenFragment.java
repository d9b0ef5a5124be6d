/*
 * Shows one page of sketchbook or character thumbnails in a grid and opens the painting screen for
 * the tapped cell. onCreate turns the group name into a string-array resource, then each entry
 * into a drawable id. onCreateView builds the grid once and returns that same view on later calls.
 * A click plays a sound, stores the chosen names in DefSetting and starts PaintSketchbookPage with
 * them as extras. onStart rebinds the grid's cells and onStop clears their images.
 */
package com.zalbefen.picksketchbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbefen.page.PaintSketchbookPage;
import com.zalbefen.page.RootPage;
import com.zalbefen.trace.LOG;
import com.zalbefen.sound.ActionSound;
import com.zalbefen.util.DefSetting;

import mmarket.zalbefen.free.R;

public class PickSketchbookOpenFragment extends PickSketchbookFragment implements AdapterView.OnItemClickListener {

	private int m_nPageNo;
	
	private View m_vFragment = null;
	/**
	 * Drawable ids at the same indexes as m_aStrCharacterNames. Left null when the string array is
	 * empty.
	 */
	private Integer[] m_aNSketchBookItems = null;
	private boolean m_bStartPage = false;
	
	private GridView m_gvSketchBook = null;
	private GridAdapter m_oAdapter = null;
	/**
	 * Resource names read from the group's string array. getCharacterName indexes it by grid
	 * position.
	 */
	private String[] m_aStrCharacterNames = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LOG.debug(">> onCreate() PageNo: " + m_nPageNo);
		
		m_nPageNo = getArguments().getInt("page");
		m_bStartPage = getArguments().getBoolean("start_page");
		
		String strSketchBookName = getArguments().getString("sketch_group");
		loadSketchBook(strSketchBookName);
		
		LOG.debug("-- onCreate() PageNo: " + m_nPageNo);
	}
	
	private void loadSketchBook(String strSketchBookName) {
		LOG.debug(">> loadSketchBook() PageNo: " + m_nPageNo);
		
		// Reset first, so an early return leaves no items, which GridAdapter treats as an empty
		// grid.
		m_aNSketchBookItems = null;
		
		String strPackageName = getActivity().getPackageName();
		// Retrieve the array resource identifier by type and name
		int nTmpId = getResources().getIdentifier(strSketchBookName, "array", strPackageName);
		// Read the string array with that identifier
		m_aStrCharacterNames = getResources().getStringArray(nTmpId);
		
		if(m_aStrCharacterNames == null || m_aStrCharacterNames.length == 0) {
			return;
		}
		int nSize = m_aStrCharacterNames.length;
		m_aNSketchBookItems = new Integer[nSize];
		for(int i=0; i<nSize; i++) {
			// Get identifier for drawable type
			nTmpId = getResources().getIdentifier(m_aStrCharacterNames[i], "drawable", strPackageName);
			// A name with no matching drawable gets 0 from getIdentifier, and that 0 is stored as
			// is.
			m_aNSketchBookItems[i] = nTmpId;
		}
		
		LOG.debug("-- loadSketchBook() PageNo: " + m_nPageNo);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LOG.debug(">> onCreateView() PageNo: " + m_nPageNo);
		
		// The inflated view is kept in a field. Later calls return the same grid and keep its
		// adapter and listener.
		if(m_vFragment == null) {
			m_vFragment = inflater.inflate(getPickSketchBookLayoutResId(), container, false);
			if(!m_bStartPage) {
				// No LayoutAnimation on previous/next Fragment
				// only current-page has LayoutAnimation
				LOG.info("++ onCreateView() PageNo: " + m_nPageNo + " StartPage: false - no LayoutAnimation");
				RelativeLayout rlBG = (RelativeLayout)m_vFragment.findViewById(R.id.VIEW_PICK_SKETCHBOOK_RL_BG);
				rlBG.setLayoutAnimation(null);
			}
			
			m_gvSketchBook = (GridView)m_vFragment.findViewById(R.id.VIEW_PICK_SKETCHBOOK_GV_PICK_GRID);
			
			m_oAdapter = new GridAdapter();
			m_oAdapter.setData(m_aNSketchBookItems);
			m_gvSketchBook.setOnItemClickListener(this);
			// Page 0 uses a two-column grid and its own layout (see getPickSketchBookLayoutResId).
			// Every other page uses three columns.
			m_gvSketchBook.setNumColumns((m_nPageNo == 0) ? 2 : 3);
			
			m_gvSketchBook.setAdapter(m_oAdapter);
		}
		else {
			ViewParent vParent = m_vFragment.getParent();
			// A view can have only one parent, so it is detached from an old one first. Adding it
			// to container while it still has a parent would throw IllegalStateException.
			if(vParent != null && vParent != container) {
				((ViewGroup)vParent).removeView(m_vFragment);
			}
		}
		
		LOG.debug("-- onCreateView() PageNo: " + m_nPageNo);
		
		return m_vFragment;
	}
	
	private int getPickSketchBookLayoutResId() {
		return (m_nPageNo == 0) ? R.layout.view_pick_sketchbook_0 : R.layout.view_pick_sketchbook_1;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int nPosition, long lId) {
		LOG.debug(">> onItemClick() Position: " + nPosition);
		
		playSound();
		
		launchPaintSketchbookPage(nPosition);

		LOG.debug("-- onItemClick() Position: " + nPosition);
	}
	
	/**
	 * The cast needs the host activity to be a RootPage, or it throws ClassCastException.
	 */
	private void playSound() {
		((RootPage)getActivity()).playSound(ActionSound.SND_SELECT_SKETCHBOOK);
	}
	
	private static final String[] SKETCHBOOK_NAMES = {
														"img_23_1_sketchbook_0.png",
														"img_23_1_sketchbook_1.png",
														"img_23_1_sketchbook_2.png",
														
														"img_23_1_sketchbook_3.png",
														"img_23_1_sketchbook_4.png",
														"img_23_1_sketchbook_5.png",
														
														"img_23_1_sketchbook_6.png",
														"img_23_1_sketchbook_7.png",
														"img_23_1_sketchbook_8.png"
						 							  };
	private String getSketchbookName(int nPosition) {
		
		// Page 0 always gets the first name, and only page 1 picks by position, so there the
		// position must be below 9. Example: position 4 on page 1 gives img_23_1_sketchbook_4.png.
		String strSketchbookName = SKETCHBOOK_NAMES[0];
		if(m_nPageNo == 1) {
			strSketchbookName = SKETCHBOOK_NAMES[nPosition];
		}
		LOG.debug("++ onItemClick() Position: " + nPosition + " FileName: " + strSketchbookName);
		
		// The choice is stored in the shared DefSetting field as well as returned.
		DefSetting.strSketchBookColor = strSketchbookName;
		
		return strSketchbookName;
	}
	
	private String getCharacterName(int nPosition) {
		String strCharacterName = m_aStrCharacterNames[nPosition];
		strCharacterName += ".png";
		String strTransName = "img_23";
		if(m_nPageNo == 0) {
			strTransName = "img_21";
		}
		// Example: on page 0 an entry "img_21_cat" becomes "img_21_1_cat.png". Other pages swap
		// "img_23" for "img_23_1". String.replace changes every occurrence.
		strCharacterName = strCharacterName.replace(strTransName, strTransName + "_1");
		DefSetting.strImageName = strCharacterName;
		return strCharacterName;
	}
	
	private void launchPaintSketchbookPage(int nPosition) {
		Intent intent = new Intent(getActivity(), PaintSketchbookPage.class);
		String strSketchbookName = getSketchbookName(nPosition);
		intent.putExtra("sketchbook", strSketchbookName);
		
		// Page 1 sends only the sketchbook extra. Every other page also sends the character image
		// name.
		if(m_nPageNo != 1) {
			String strCharecterName = getCharacterName(nPosition);
			intent.putExtra("character", strCharecterName);
		}
		
		startActivity(intent);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Rebinding calls getView again, which puts back the images that clearGridView removed in
		// onStop.
		m_oAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		clearGridView();
	}
	
	private void clearGridView() {
		/*
		 * release the images of the grid's item views
		 */
		int nCount = m_gvSketchBook.getChildCount();
		if(nCount <= 0) {
			return;
		}
		
		for(int i=0; i<nCount; i++) {
			// The cast holds because getView only ever creates ImageView cells.
			ImageView v = (ImageView)m_gvSketchBook.getChildAt(i);
			v.setImageDrawable(null);
			v.setBackgroundDrawable(null);
		}
	}
	
	/**
	 * Maps an array of drawable ids to ImageView cells. It keeps the array reference passed to
	 * setData.
	 */
	private class GridAdapter extends BaseAdapter {
		
		private Integer[] m_aNSketchBookItems = null;
		private int m_nDataSize = 0;
		
		public void setData(Integer [] aNData) {
			m_aNSketchBookItems = aNData;
			// An empty sketch group leaves no items, and the grid shows no cell.
			m_nDataSize = (m_aNSketchBookItems == null) ? 0 : m_aNSketchBookItems.length;
		}
		
		@Override
		public int getCount() {
			return m_nDataSize;
		}

		@Override
		public Object getItem(int nPosition) {
			return m_aNSketchBookItems[nPosition];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView ivItem;
			if(convertView == null) {
				ivItem = new ImageView(getActivity().getApplicationContext());
			}
			else {
				ivItem = (ImageView)convertView;
			}

			int nResId = (Integer)getItem(position);
			// A missing drawable gives an id of 0, and that 0 also reaches setImageResource.
			ivItem.setImageResource(nResId);

			return ivItem;
		}
	}
}
