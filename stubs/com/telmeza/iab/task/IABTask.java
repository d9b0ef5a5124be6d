package com.telmeza.iab.task;

import android.os.AsyncTask;

import com.telmeza.iab.IABListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the qiip IAB plug-in's server requests (the billing service is not rebuilt; no
 * server is reached). A request answers the listener with rows: the first is api, resultCode,
 * statusCode and message; a success adds a row of details.
 */
public abstract class IABTask extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {
	private final IABListener m_oListener;

	protected IABTask(IABListener oListener) {
		m_oListener = oListener;
	}

	public static ArrayList<ArrayList<String>> rows(String[]... aRows) {
		ArrayList<ArrayList<String>> aResult = new ArrayList<ArrayList<String>>();
		for (String[] aRow : aRows) {
			aResult.add(new ArrayList<String>(Arrays.asList(aRow)));
		}
		return aResult;
	}

	@Override
	protected void onPostExecute(ArrayList<ArrayList<String>> aResult) {
		m_oListener.onIABPostExecute(aResult);
	}
}
