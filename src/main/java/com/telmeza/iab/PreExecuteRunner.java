/*
 * Calls the listener's onIABPreExecute when IABLib posts it, printing any exception instead of
 * letting it escape.
 */
package com.telmeza.iab;

final class PreExecuteRunner implements Runnable {

	private IABLib lib;

	PreExecuteRunner(IABLib lib) {
		this.lib = lib;
	}

	@Override
	public final void run() {
		try {
			this.lib.listener.onIABPreExecute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
