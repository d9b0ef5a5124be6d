package com.telmeza.iab.task;

import android.content.Context;

import com.telmeza.iab.IABListener;

import java.util.ArrayList;

/**
 * Stand-in for the qiip IAB plug-in's check of one item: no purchase is on record (resultCode 1,
 * statusCode 13) until a test's own setPaid(true).
 */
public class AuthOneItemTask extends IABTask {
	private static boolean s_bPaid = false;
	private final String m_strProductId;

	public AuthOneItemTask(Context oContext, String strAppId, String strProductId, boolean bForDev, IABListener oListener) {
		super(oListener);
		m_strProductId = strProductId;
	}

	public static void setPaid(boolean bPaid) {
		s_bPaid = bPaid;
	}

	@Override
	protected ArrayList<ArrayList<String>> doInBackground(Void... aParams) {
		if (s_bPaid) {
			return rows(new String[] { "authOneItem", "0", "0", "" }, new String[] { m_strProductId, "1", "", "" });
		}
		return rows(new String[] { "authOneItem", "1", "13", "no purchase" });
	}
}
