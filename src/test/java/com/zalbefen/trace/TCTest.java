/*
 * TC's timed traces are checked through the log lines they leave under the app's tag: ending a
 * begun id logs its name and elapsed time, and ending an id that no longer exists only logs that
 * fact.
 */
package com.zalbefen.trace;

import static org.junit.Assert.assertTrue;

import com.zalbefen.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TCTest extends AppTest {
	private static boolean logged(String strPart) {
		for (ShadowLog.LogItem oItem : ShadowLog.getLogsForTag("zalbefen")) {
			if (oItem.msg.contains(strPart)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aTraceEndsWithItsTimeAndAnUnknownIdIsOnlyLogged() {
		TC.beginTraceTime(7, "load");
		TC.endTraceTime(7);
		assertTrue(logged("END TIME CHECK   : load ("));
		// The first end removed id 7, so this second end finds nothing and only logs it.
		TC.endTraceTime(7);
		assertTrue(logged("no exist id (7)"));
	}
}
