/*
 * Builds the fragment for one pager page. It picks the subclass from the sketch group string and
 * puts the page number, group and start-page flag into the arguments bundle that both subclasses
 * read in onCreate.
 */
package com.zalbefen.picksketchbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class PickSketchbookFragment extends Fragment {

	public static Fragment newInstance(int nPage, String strSketchImageGroup, boolean bStartPage) {
		Fragment oFragment = null;
		if(isIAPPage(strSketchImageGroup)) {
			oFragment = new PickSketchbookIAPFragment();
		}
		else {
			oFragment = new PickSketchbookOpenFragment();
		}

		Bundle args = new Bundle();
		args.putInt("page", nPage);
		args.putString("sketch_group", strSketchImageGroup);
		args.putBoolean("start_page", bStartPage);
		oFragment.setArguments(args);
		
		return oFragment;
	}

	private static boolean isIAPPage(String strSketchImageGroup) {
		// Example: null, an empty string or "2" give the IAP page, and any group name containing
		// "index" gives the open page.
		return(TextUtils.isEmpty(strSketchImageGroup) || strSketchImageGroup.contains("index") == false);
	}

}
