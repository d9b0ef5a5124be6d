package com.telmeza.iab.task;

import android.content.Context;

import com.telmeza.iab.IABListener;

import java.util.ArrayList;

/**
 * Stand-in for the qiip IAB plug-in's check of every item: no purchase is on record.
 */
public class AuthItemsTask extends IABTask {
	public AuthItemsTask(Context oContext, String strAppId, boolean bForDev, IABListener oListener) {
		super(oListener);
	}

	@Override
	protected ArrayList<ArrayList<String>> doInBackground(Void... aParams) {
		return rows(new String[] { "authItems", "1", "13", "no purchase" });
	}
}
