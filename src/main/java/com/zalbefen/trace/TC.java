/*
 * Measures elapsed wall-clock milliseconds from a start point and logs them once through LOG.time.
 * An instance starts timing when constructed and logs on its first showTime call, or at
 * finalization if it was never shown. The static pair keeps a shared list of running instances
 * keyed by integer id: beginTraceTime adds one, and endTraceTime removes the match and logs it.
 * Both are synchronized on the class.
 */
package com.zalbefen.trace;

import java.util.Date;
import java.util.Vector;

public class TC {
	private static String g_strStaticTag = "TIMECHECK";						// Static Message Tag String
	/**
	 * Created on the first beginTraceTime; calling endTraceTime before that only logs an error.
	 */
	private static Vector< TC > g_vecTime = null;

	/**
	 * Set after the first log, so a later showTime or finalize prints nothing.
	 */
	private boolean m_isPrint = false;										// Print flag
	private int m_nId = 0;
	private long m_nTime = 0;												// Time data
	private String m_strMessage = "";
	private String m_strTag = "";
	
	// Constructor
	public TC(String strTag, String strMessage) {
		this(strTag, strMessage, 0);
	}
	
	public TC(String strTag, String strMessage, int nId) {
		LOG.time("[%s] START TIME CHECK : %s", strTag, strMessage);
		
		m_strTag = strTag;
		m_strMessage = strMessage;
		m_isPrint = false;
		Date date = new Date();
		m_nTime = date.getTime();
		m_nId = nId;
	}

	/**
	 * Negative and duplicate ids are rejected, and an empty message is stored as "default". For
	 * example, beginTraceTime(3, "load") at 1000 ms followed by endTraceTime(3) at 1250 ms logs
	 * 250 ms.
	 */
	public static synchronized void beginTraceTime(int nId, String strMessage) {
		if (nId < 0) {
			LOG.error("-- ERROR : invalid parameter (%d)", nId);
		} else {
			if (g_vecTime != null) {
				for (int i = 0; i < g_vecTime.size(); i++) {
					TC objTime = g_vecTime.get(i);
					if (objTime == null) {
						LOG.error("-- ERROR : no exist id (%d)", nId);
						return;
					}
					if (objTime.compareTo(nId)) {
						LOG.error("-- ERROR : alread exist id (%d)", nId);
						return;
					}
				}
			} else {
				g_vecTime = new Vector< TC >();
			}
			
			String strTemp = "default";
			if (strMessage.length() > 0) {
				strTemp = strMessage;
			}
			TC objTime = new TC(g_strStaticTag, strTemp, nId);
			g_vecTime.add(objTime);
		}
	}

	public static synchronized void endTraceTime(int nId) {
		if (nId < 0) {
			LOG.error("-- ERROR : invalid parameter (%d)", nId);
		} else {
			if (g_vecTime != null) {
				for (int i = 0; i < g_vecTime.size(); i++) {
					TC objTime = g_vecTime.get(i);
					if (objTime == null) {
						LOG.error("-- ERROR : no exist id (%d)", nId);
						return;
					}
					if (objTime.compareTo(nId)) {
						g_vecTime.remove(i);
						objTime.showTime();
						return;
					}
				}
				LOG.error("-- ERROR : no exist id (%d)", nId);
			} else {
				LOG.error("-- ERROR :  m_vecTime is null");
			}
		}
	}
	
	// Set tag
	public static void setTag(String tag) {
		// Only affects entries created afterwards, since each instance copies the tag at
		// construction.
		g_strStaticTag = tag;
	}
	
	// Show time
	public void showTime() {
		if (!m_isPrint) {
			Date date = new Date();
			long nCurTime = date.getTime();
			long nGapTime = nCurTime - m_nTime;
			
			LOG.time("[%s] END TIME CHECK   : %s (%d ms)", m_strTag, m_strMessage, nGapTime);
			m_isPrint = true;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		showTime();
		
		super.finalize();
	}
	
	private boolean compareTo(int nId) {
		return m_nId == nId;
	}
}
