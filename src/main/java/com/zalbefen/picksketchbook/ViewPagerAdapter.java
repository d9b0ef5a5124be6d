/*
 * Supplies the pager's pages. Each position's sketch group name from setAdapterData becomes a
 * fragment through PickSketchbookFragment.newInstance, and the fragment is stored by position so
 * getFragment can return it later. The page count also comes from setAdapterData, so it must be
 * called before the pager asks for pages.
 */
package com.zalbefen.picksketchbook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.zalbefen.trace.LOG;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	private int m_nTotalPage = 0;
	private int m_nStartPage = 0;
	
	private SparseArray<Fragment> m_oPagerMap = null;
	private String[] m_aStrSketchGroupName = null;
	
	public ViewPagerAdapter(FragmentManager oFmtMgr, int nStartPage) {
		super(oFmtMgr);
		LOG.debug(">> ViewPagerAdapter()");
		
		if(m_oPagerMap != null) {
			clearPageMap();
		}
		
		m_oPagerMap = new SparseArray<Fragment>();
		m_nStartPage = nStartPage;
	}
	
	public void setAdapterData(String[] aStrData) {
		m_aStrSketchGroupName = aStrData;
		
		int nTotalPage = aStrData.length;
		setTotalPage(nTotalPage);
	}
	
	private void setTotalPage(int nTotalPage) {
		LOG.debug(">> setTotalPage()");
		m_nTotalPage = nTotalPage;
	}
	
	@Override
	public int getCount() {
		return m_nTotalPage;
	}

	@Override
	public Fragment getItem(int position) {
		LOG.debug(">> getItem() Position: " + position);
		
		String strSketchGroupName = getSketchImageGroupName(position);
		Fragment oFmt = PickSketchbookFragment.newInstance(position, strSketchGroupName, isStartPage(position));
		
		// A later getItem for the same position replaces the earlier fragment in the map.
		m_oPagerMap.put(position, oFmt);
		
		return oFmt;
	}
	
	private boolean isStartPage(int nPosition) {
		boolean bStartPage = false;
		// The flag is used only once: the first match sets m_nStartPage to -1. Example: with start
		// page 2, the first getItem(2) gets true and any later rebuild of page 2 gets false, so it
		// has no layout animation.
		if(m_nStartPage >= 0 && m_nStartPage == nPosition) {
			bStartPage = true;
			
			// only the first request for the start page counts
			m_nStartPage = -1;
		}
		
		return bStartPage;
	}
	
	private String getSketchImageGroupName(int nPosition) {
		return (m_aStrSketchGroupName != null) ? m_aStrSketchGroupName[nPosition] : null;
	}
	
	public Fragment getFragment(int nPageNo) {
		LOG.debug(">> getFragment() PageNo: " + nPageNo);
		
		return m_oPagerMap.get(nPageNo);
	}
	
	public void clearPageMap() {
		LOG.debug(">> clearPageMap()");
		m_oPagerMap.clear();
		m_oPagerMap = null;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every page as changed after
		// notifyDataSetChanged, so each page is rebuilt through getItem.
		return POSITION_NONE;
	}
}
