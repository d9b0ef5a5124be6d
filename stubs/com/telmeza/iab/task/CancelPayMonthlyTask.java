package com.telmeza.iab.task;

import android.content.Context;

import com.telmeza.iab.IABListener;

import java.util.ArrayList;

/**
 * Stand-in for the qiip IAB plug-in's cancel of a monthly payment: no payment is on record.
 */
public class CancelPayMonthlyTask extends IABTask {
	public CancelPayMonthlyTask(Context oContext, String strAppId, String strProductId, boolean bForDev, IABListener oListener) {
		super(oListener);
	}

	@Override
	protected ArrayList<ArrayList<String>> doInBackground(Void... aParams) {
		return rows(new String[] { "cancelPayMonthly", "1", "13", "no purchase" });
	}
}
