package org.cocos2d.utils;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;

/**
 * Stand-in for the cocos2d-android engine's content helper: it opens assets of the director's
 * activity.
 */
public class ContentHelper {
	private static ContentHelper s_oHelper = null;

	public static ContentHelper sharedHelper() {
		if (s_oHelper == null) {
			s_oHelper = new ContentHelper();
		}
		return s_oHelper;
	}

	public InputStream openInputStream(String strPath) throws IOException {
		return CCDirector.sharedDirector().getActivity().getAssets().open(strPath);
	}
}
