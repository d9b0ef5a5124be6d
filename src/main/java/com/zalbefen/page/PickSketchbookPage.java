/*
 * Shows the sketchbook picker: a ViewPager whose pages come from a string array built from bundled
 * default entries, followed by one part for each of four purchasable groups. A bought group adds
 * its resource entries, and a group not yet bought adds a one-slot placeholder holding the group
 * index. onCreate registers the page and picks the start page, either from the season or from a
 * "refresh_page" extra, then defers the heavier setup by 30 ms through a posted Runnable. Purchase
 * state lives in shared preferences as four comma-separated flags. A successful purchase sets one
 * flag, saves the string and restarts this activity at the same page so the array is rebuilt.
 */
package com.zalbefen.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalbefen.feature.Constants;
import com.zalbefen.picksketchbook.ViewPagerAdapter;
import com.zalbefen.sound.ActionSound;
import com.zalbefen.store.iap.IAPRoot;
import com.zalbefen.trace.LOG;
import com.zalbefen.util.UtilsNetwork;
import com.zalbefen.util.UtilsSharedPref;

import java.util.Calendar;

import mmarket.zalbefen.free.R;

public class PickSketchbookPage extends RootPage {
	
    private ViewPagerAdapter m_oAdapter = null;
    private ViewPager m_oPager = null;
    
    /**
     * Placeholder defaults; both are replaced before use, m_nTotalPage by setTatalPage and
     * m_nCurrPageNo by loadFistPageNumber.
     */
    private int m_nTotalPage = 10;
    private int m_nCurrPageNo = 2;
    
    private String[] m_aStrSketchGroupData = null;
    private String[] m_aStrIAPId = null;
    private String[] m_aStrDefaltData = null;
    
    private IAPRoot m_oIAP;
    
    private Button m_btLeft = null;
    private Button m_btRight = null;
    
    /**
     * Page shown after the last handled scroll; displayNaviButton compares against it to detect a
     * real page change and its direction.
     */
    private int m_nPevPageNo = 0;
    
    /**
     * Set only by refreshViewPager so that onDestroy skips System.exit when this instance is being
     * replaced by a fresh copy.
     */
    private boolean refreshFlag = false;
    
    /**
     * Indexes into Constants.IAP_POPUP_STRING_CHI for the purchase dialog texts.
     */
    private final int POPUP_STRING_YES = 0;
    private final int POPUP_STRING_NO = 1;
    private final int POPUP_STRING_TITLE = 2;
    
    
    //================================
    // init section
    //================================
    @Override
	public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	LOG.debug(">> onCreate()");
    	
    	PageManager.getInstans().putPickSketchbookPage(this);
    	
    	// Must come first, because getBuyData, which runs later in doInit, reads the package name
    	// through isSaleApp.
    	loadPackageName();
    	
    	setContentView(R.layout.page_pick_sketchbook);
    	
    	// Runs before fastInitView, which reads m_nCurrPageNo to choose the background and,
    	// through doInit, to position the pager.
    	loadFistPageNumber();
    	
    	fastInitView();
    	
    	LOG.debug("-- onCreate()");
    }
    
    private void fastInitView(){
    	LOG.debug(">> fastInitView()");
    	
    	View v = findViewById(R.id.PAGE_PICK_SKETCHBOOK_RL_BG);
    	
    	// Posting the rest of the setup lets the layout show first; until doInit runs, m_oPager,
    	// the buttons and the sound manager are null, so playSound does nothing in that window.
    	v.postDelayed(new Runnable() {
			public void run() {
				LOG.debug(">> run()");
				doInit();
				LOG.debug("-- run()");
			}
		}, 30);
    	
    	// The start page is 0 only in December to February, or when a refresh asked for page 0.
    	if(m_nCurrPageNo == 0){
    		v.setBackgroundResource(R.drawable.img_21_back);
    	}
    	
    	LOG.debug("-- fastInitView()");
    }
    
    private void doInit(){
    	LOG.debug(">> doInit()");
    	
    	loadPageData();
    	
    	initView();
    	
    	loadSound();
    	
    	LOG.debug("-- doInit()");
    }
    
    private void initView(){
    	m_btLeft = (Button)findViewById(R.id.PAGE_PICK_SKETCHBOOK_BT_LEFT);
    	m_btRight = (Button)findViewById(R.id.PAGE_PICK_SKETCHBOOK_BT_RIGHT);
    	
    	// Only the left button is hidden at start; the right one stays visible whatever the start
    	// page.
    	if(m_nCurrPageNo == 0){
    		m_btLeft.setVisibility(View.GONE);
    	}
    	
    	
    	
    	createPagerView();
    }
    
    private void createPagerView(){
    	LOG.debug(">> createPagerView()");
    	// The adapter receives the start page along with the data array built by loadPageData.
    	m_oAdapter = new ViewPagerAdapter(getSupportFragmentManager(), m_nCurrPageNo);
    	m_oAdapter.setAdapterData(m_aStrSketchGroupData);
    	
    	m_oPager = (ViewPager)findViewById(R.id.PAGE_PICK_DRAWPAPER_VP_PICK);
    	m_oPager.setVisibility(View.VISIBLE);
    	m_oPager.setAdapter(m_oAdapter);
    	m_oPager.setCurrentItem(m_nCurrPageNo);
    	// The change listener is attached after setCurrentItem, so positioning to the start page
    	// is not seen by displayNaviButton.
    	m_oPager.setOnPageChangeListener(m_iPageChnage);
    	LOG.debug(">> createPagerView() PageNo: " + m_nCurrPageNo);
    }
    
    //================================
	// load page data
	//================================
	private void loadPageData(){
		// Order matters: loadBaseData fills m_aStrDefaltData and m_aStrIAPId, which
		// loadSketchGroupName needs for sizing and for the purchase resources.
		loadBaseData();
		loadSketchGroupName();
	}
    
    private void loadFistPageNumber(){
    	
    	LOG.debug(">> loadFistPage()");
    	
    	Bundle oBundle = getIntent().getExtras();
    	
    	
    	// A fresh launch has no extras and starts by season; a restart from refreshViewPager
    	// carries "refresh_page". m_nPevPageNo starts equal to the start page, so the first scroll
    	// is compared against it.
    	if (oBundle == null) {
    		m_nPevPageNo = m_nCurrPageNo = computerFirstPage();
    		LOG.debug("++ loadFistPage() Start Page: " + m_nPevPageNo);
		}else {
    		m_nPevPageNo = m_nCurrPageNo = oBundle.getInt("refresh_page");
    		LOG.debug("++ loadFistPage() Refresh Page: " + m_nPevPageNo);
		}
    	
    	LOG.debug("-- loadFistPage()");
    }
    
    private void loadBaseData(){
    	LOG.debug(">> loadBaseData()");
		// Both arrays come from resources; the debug lines below index product ids 0 to 3, so
		// fewer than four entries throws ArrayIndexOutOfBoundsException.
		m_aStrIAPId = getResources().getStringArray(R.array.mmarket_iab_product_id_data);
        m_aStrDefaltData = getResources().getStringArray(R.array.sketch_page_default);
        
        LOG.debug("++ loadBaseData() Curr: " + m_nCurrPageNo);
        LOG.debug("++ loadBaseData() IAP 0: " + m_aStrIAPId[0]);
        LOG.debug("++ loadBaseData() IAP 1: " + m_aStrIAPId[1]);
        LOG.debug("++ loadBaseData() IAP 2: " + m_aStrIAPId[2]);
        LOG.debug("++ loadBaseData() IAP 3: " + m_aStrIAPId[3]);
        LOG.debug("++ loadBaseData() DefaulSize:: " + m_aStrDefaltData.length);
		LOG.debug("-- loadBaseData()");
	}
    
    private int computerFirstPage(){
    	// Calendar.MONTH is zero-based; December, January and February give page 0 and every other
    	// month gives page 1, e.g. a date in July yields 1.
    	int nMonth = Calendar.getInstance().get(Calendar.MONTH);
    	
    	int nResult = 0;
    	
    	switch (nMonth) {
		case Calendar.JANUARY:
		case Calendar.FEBRUARY:
		case Calendar.DECEMBER:
			nResult = 0;
			break;
		case Calendar.MARCH:
		case Calendar.APRIL:
		case Calendar.MAY:
		case Calendar.JUNE:
		case Calendar.JULY:
		case Calendar.AUGUST:
		case Calendar.SEPTEMBER:
		case Calendar.OCTOBER:
		case Calendar.NOVEMBER:
		default:
			nResult = 1;
			break;
		}
    	
		return nResult;
    }
    
    private void loadSketchGroupName(){
    	LOG.debug(">> loadSketchGroupName()");
        // Resets the write cursor so a rebuild fills the array from slot 0; defaults take the
        // first slots, then groups 0 to 3 follow in order.
        m_nAddedLastIndex = 0;
        Integer[] aBuyData = getBuyData();
        setIAPFlag(aBuyData);
        setTatalPage(aBuyData);
        addDefaultSketchData(aBuyData, m_aStrDefaltData);
        addBuySketchData(aBuyData, m_aStrIAPId);
        
        LOG.debug("-- loadSketchGroupName()");
    }
    
    private void setIAPFlag(Integer[] aData){
    	// Keeps the same array instance getBuyData returned, so saveIAPFlag edits the flags this
    	// page was built from.
    	m_aIAPFlag = aData;
    }
    
    private void setTatalPage(Integer[] aBuyData){
    	// total page size = (base + buy)
        m_nTotalPage = computerTotalPageSize(aBuyData);
    }
    
    private void addDefaultSketchData(Integer[] aBuyData, String[] aDefaltData){
    	if(m_aStrSketchGroupData != null){
    		m_aStrSketchGroupData = null;
    	}
    	
    	// Sized by computerTotalPageSize; every following put must stay within this length.
    	m_aStrSketchGroupData = new String[m_nTotalPage];
    	
    	putSketchGroupDatas(aDefaltData);
    }
    
    private void addBuySketchData(Integer[] aBuyData, String[] aIAPId){
    	LOG.debug(">> addBuySketchData()");
    	String strBuyResName = null;
    	String strPackageName = getPackageName();
    	
    	LOG.debug("++ addBuySketchData() PackageName: " + strPackageName);
    	
    	// Always walks exactly four groups, matching the four flags getBuyData produces.
    	for (int i = 0; i < 4; i++) {
			// A bought group contributes every entry of its sketch_page_buy_<i> array;
			// getIdentifier gives 0 for a missing name, and getStringArray then throws
			// Resources.NotFoundException.
			if(aBuyData[i] == 1){
				strBuyResName = "sketch_page_buy_" + i;
				
				int nTmpId = getResources().getIdentifier(strBuyResName, "array", strPackageName);
				
				String[] aTmp = getResources().getStringArray(nTmpId);
				
				LOG.debug("++ addBuySketchData() BuyResName: " + strBuyResName + " Size: " + aTmp.length);
				
				putSketchGroupDatas(aTmp);
			}else {
				// A group not yet bought gets one slot holding its index as text, e.g. "2" for
				// group 2.
				putSketchGroupData(i);
			}
		}
    	
    	
    	LOG.debug("-- addBuySketchData()");
    }
    
    /**
     * Next free slot of m_aStrSketchGroupData, shared by both put methods.
     */
    private int m_nAddedLastIndex = 0;
    
    private void putSketchGroupDatas(String[] aData){
    	LOG.debug(">> putSketchGroupDatas() AddedSize: " + m_nAddedLastIndex);
    	
    	int nSize = m_nAddedLastIndex;
    	int nAddSize = aData.length;
    	
    	for (int i = 0; i < nAddSize; i++) {
			// Appends after what is already written; an entry past the array length throws
			// ArrayIndexOutOfBoundsException.
			m_aStrSketchGroupData[nSize + i] = aData[i];
			m_nAddedLastIndex ++;
		}
    	
    	LOG.debug("-- putSketchGroupDatas() AddedSize: " + m_nAddedLastIndex);
    }
    
    private void putSketchGroupData(int nData){
    	LOG.debug(">> putSketchGroupData() AddedSize: " + m_nAddedLastIndex);
    	int nSize = m_nAddedLastIndex;
    	m_aStrSketchGroupData[nSize] = "" + nData;
    	m_nAddedLastIndex ++;
    	LOG.debug("-- putSketchGroupData() AddedSize: " + m_nAddedLastIndex);
    }
    
    private int computerTotalPageSize(Integer[] aData){
    	int nResult = 0;
    	int nBaseCount = m_aStrDefaltData.length;
    	
    	int nDataSize = aData.length;
    	
    	for (int i = 0; i < nDataSize; i++) {
			// A flag of 0 reserves one placeholder slot and a flag of 1 reserves three, so each
			// bought group is expected to have three entries. Example: flags 0,1,0,0 with five
			// defaults give 1+3+1+1+5 = 11 pages.
			nResult += (aData[i] * 2 + 1);
		}
    	
    	nResult += nBaseCount; 
    	
    	return nResult;
    }
    
    private Integer[] getBuyData(){
    	
    	String strFlag = UtilsSharedPref.getInstance(getApplicationContext()).read(Constants.PRF_KEY_BUY_FLAG);
    	
    	// With nothing saved yet, the starting flag string depends on whether the package name
    	// matches one of the sale packages.
    	if(strFlag == null){
    		if(isSaleApp())
    			strFlag = Constants.IAP_FLAG_CHARGE_APP;
    		else 
    			strFlag = Constants.IAP_FLAG_FREE_APP;
    	}
    	
    	// The stored format is comma-separated integers, as saveIAPFlag writes them. Fewer than
    	// four parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
    	// NumberFormatException.
    	String[] astrBuyData = strFlag.split(",");
    	
    	Integer[] anBuyData = new Integer[4]; 
    	
    	for (int i = 0; i < 4; i++) {
			anBuyData[i] = Integer.parseInt(astrBuyData[i]);
		}
    	
    	return anBuyData;
    }
    
    //================================
    // button action section
    //================================
    public void onLeftButtonClick(View v){
    	LOG.debug(">> onLeftButtonClick()");
    	movePage(-1);
    	LOG.debug("-- onLeftButtonClick()");
    }
    
    public void onRightButtonClick(View v){
    	LOG.debug(">> onRightButtonClick()");
    	movePage(1);
    	LOG.debug("-- onRightButtonClick()");
    }
    
    private void movePage(int nNext){
    	// ViewPager clamps the target index to its page range, so a press at either end leaves the
    	// page unchanged.
    	int nCurrentPageNo = m_oPager.getCurrentItem();
    	m_oPager.setCurrentItem(nCurrentPageNo + nNext, true);
    }
    
    public void onInfomationButtonClick(View v){
    	LOG.debug(">> onInfomationButtonClick()");
    	playSound(ActionSound.SND_INFO_BUTTON);
    	Intent intent = new Intent(this, InformationPage.class);
    	startActivity(intent);
    	LOG.debug("-- onInfomationButtonClick()");
    }
    
    public void onIAPButtonClick(final View v){
    	
    	// The clicked view's tag must be an Integer group index from 0 to 3; it selects the
    	// product id and becomes the flag position reported back in onResponseFromIAP.
    	LOG.debug(">> onIAPBuyButtonClick() Tag Id: " + v.getTag());
    	
    	LOG.debug("++ Nation:2 ,MMarket IAP");
    	
    	
    	String strMsgContents = Constants.IAP_POPUP_STRING_CHI[POPUP_STRING_TITLE];
    	String strMsgYes = Constants.IAP_POPUP_STRING_CHI[POPUP_STRING_YES];
    	String strMsgNo = Constants.IAP_POPUP_STRING_CHI[POPUP_STRING_NO];
    	
    	
    	LayoutInflater li = LayoutInflater.from(this);        
    	View textEntryView = li.inflate(R.layout.iap_popup, null);
    	
    	new AlertDialog.Builder(this)
        .setView(textEntryView)
        .setTitle(strMsgContents)
        .setPositiveButton(strMsgYes, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int whichButton) {
            	
            	if (UtilsNetwork.isOnline(getApplicationContext())) {
            		// Remembering the current page lets refreshViewPager reopen the picker where
            		// the user was.
            		m_nCurrPageNo = m_oPager.getCurrentItem();
            		
            		LOG.debug("++ onIAPBuyButtonClick() keep current PageNo: " + m_nCurrPageNo);
            		
            		Integer nPageId = (Integer)v.getTag();
            		// Keeps the purchase helper so onActivityResult can hand it the billing
            		// result.
            		m_oIAP = IAPRoot.getInstance(PickSketchbookPage.this).doPurchesIAProduct(m_aStrIAPId[nPageId], nPageId);
				}else {
					toastMessage(getString(R.string.not_online), Toast.LENGTH_LONG);
				}
            }
        })
        .setNegativeButton(strMsgNo, new DialogInterface.OnClickListener(){

            public void onClick(DialogInterface dialog, int whichButton) {
            	
            }
        })
        .create()
        .show();
    	LOG.debug("-- onIAPBuyButtonClick()");
    }
    
    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
    	
    	super.onActivityResult(nRequestCode, nResultCode, data);
    	
    	// Needs a purchase to have been started through onIAPButtonClick, because m_oIAP is only
    	// assigned there.
    	m_oIAP.onResponse(nRequestCode, nResultCode, data);
    }
    
    public void onResponseFromIAP(int nResult, int nResType, int nFlagPosition, String strErrorMsg){
    	LOG.debug(">> onResponseFromIAP()");
    	
    	LOG.debug("++ onResponseFromIAP("+nResult+","+nResType+","+nFlagPosition+","+strErrorMsg+")");
    	
    	// On success, a result type of 512 only switches the message to the already-purchased
    	// text; both cases save the flag and rebuild.
    	if (nResult == Activity.RESULT_OK){
    		String strMsg = getString(R.string.refresh_page);
    		if(nResType == 512){
    			LOG.debug("++ onResponseFromIAP() Already Purchased Item");
    			strMsg = getString(R.string.already_purchased);
    		}
    		
    		toastMessage(strMsg, Toast.LENGTH_SHORT);
    		
    		saveIAPFlag(nFlagPosition);
    		
    		refreshViewPager();
		}else {
			toastMessage(strErrorMsg, Toast.LENGTH_LONG);
		}
    	
    	LOG.debug("-- onResponseFromIAP()");
    }
    
    private Integer[] m_aIAPFlag = null;
    
    private void saveIAPFlag(int nFlagPosition){
    	
    	LOG.debug(">> saveIAPFlag() Position: " + nFlagPosition);
    	
    	// Marks the group bought and writes all four flags back; e.g. position 2 on 0,0,0,0 saves
    	// "0,0,1,0".
    	m_aIAPFlag[nFlagPosition] = 1;
    	String strFlagData = m_aIAPFlag[0] + "," 
    			+ m_aIAPFlag[1] + ","
    			+ m_aIAPFlag[2] + ","
    			+ m_aIAPFlag[3];
    	
    	LOG.debug("++ saveIAPFlag() Flag: " + strFlagData);
    	
    	UtilsSharedPref.getInstance(getApplicationContext()).save(Constants.PRF_KEY_BUY_FLAG, strFlagData);
    	
    	LOG.debug("-- saveIAPFlag()");
    }
    
    private void refreshViewPager(){
    	LOG.debug(">> refreshViewPager()");
    	// Restarts this activity with the remembered page as the "refresh_page" extra, so onCreate
    	// rebuilds the pages from the updated flags.
    	Intent intent = new Intent(this, PickSketchbookPage.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("refresh_page", m_nCurrPageNo);
    	startActivity(intent);
    	
    	finish();
        overridePendingTransition(R.anim.anim_fade_in_2, R.anim.anim_fade_out_2);
    	// Set before onDestroy runs, since finish only schedules destruction; onDestroy then keeps
    	// the process alive for the new instance.
    	refreshFlag = true;
    	LOG.debug("-- refreshViewPager()");
    }
    
    private void toastMessage(String strMsg,int nTime){
    	Toast.makeText(this, strMsg, nTime).show();
    }
    
    private ViewPager.OnPageChangeListener m_iPageChnage = new ViewPager.OnPageChangeListener() {
		
		public void onPageSelected(int nPosition) {
			LOG.verbose(">> onPageSelected() ARG0: " + nPosition);
		}
		
		public void onPageScrolled(int nPosition, float fPositionOffset, int nPositionOffsetPixels) {
			
		}
		
		public void onPageScrollStateChanged(int nScrollState) {
			LOG.verbose(">> onPageScrollStateChanged() ARG0: " + nScrollState);
			
			// Button visibility is updated on every scroll state change rather than on page
			// selection.
			displayNaviButton(nScrollState);
			
			LOG.verbose("-- onPageScrollStateChanged() ARG0: " + nScrollState);
		}
		
		private void displayNaviButton(int nScrollState){
				LOG.verbose(">> displayNaviButton() ARG0: " + nScrollState);
				int nPageNo = m_oPager.getCurrentItem();
				int nDeltaNo = 0;
				
				LOG.verbose("++ displayNaviButton() ARG0: " + nScrollState + " PageNo: " + nPageNo + " Delta: " + nDeltaNo);
				
				// A positive delta means the pager moved back and a negative one means forward;
				// zero means the scroll ended on the same page, and nothing changes.
				nDeltaNo = m_nPevPageNo - nPageNo;
				
				if(nDeltaNo != 0){
					playSound(ActionSound.SND_NAVI_BUTTON);
					
					m_btLeft.setVisibility(View.VISIBLE);
					m_btRight.setVisibility(View.VISIBLE);
					
					// Both buttons are shown first, then at most one is hidden: left on reaching
					// page 0 going back, right on reaching the last page going forward. Example:
					// previous 1 and now 0 gives delta 1, which hides left.
					if(nPageNo == 0 && nDeltaNo > 0){
						LOG.error(">> displayNaviButton() Hidden Left Button");
						m_btLeft.setVisibility(View.GONE);
					}else if(nPageNo == m_nTotalPage - 1 && nDeltaNo < 0){
						LOG.error(">> displayNaviButton() Hidden Right Button");
						m_btRight.setVisibility(View.GONE);
					}
					
					m_nPevPageNo = nPageNo;
				}
				
				LOG.verbose("-- displayNaviButton() ARG0: " + nScrollState + " PageNo: " + nPageNo + " Delta: " + nDeltaNo);
			
		}
    };
    
    
    //================================
    // destroy section
    //================================
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	PageManager.getInstans().popPickSketchbookPage();
    	
    	System.gc();
    	
    	// Unless refreshViewPager is replacing the page, destroying it ends the whole process.
    	if (!refreshFlag)
    		System.exit(0);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
        // Runs after RootPage.onPause has turned off the transition animation, so this fade
        // replaces that setting.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }
    
    
}
