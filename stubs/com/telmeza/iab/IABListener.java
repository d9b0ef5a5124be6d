package com.telmeza.iab;

/**
 * Stand-in for the qiip IAB plug-in (billing and sign-in are not rebuilt): the app's side of a
 * request, told when it starts and given its result rows when it ends.
 */
public interface IABListener {
	void onIABPreExecute();

	void onIABPostExecute(Object result);
}
