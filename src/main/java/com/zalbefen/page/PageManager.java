/*
 * Holds the single shared PageManager, created lazily on the first getInstans() call, which keeps
 * references to the current paint page and sketchbook-pick page. Pages register with put* and
 * clear themselves with pop*; PaintSketchbookPage does this in onCreate and onDestroy. finshApp
 * finishes whichever registered pages exist and are not already finishing, so both screens can be
 * closed with one call.
 */
package com.zalbefen.page;

public class PageManager {
	// --------------------------------
	// Param Regin
	// --------------------------------

	private static PageManager m_oPageManager = null;

	private PaintSketchbookPage m_oPaintSketchbookPage = null;
	private PickSketchbookPage m_oPickSketchbookPage = null;

	// --------------------------------
	// Getter & Setter Regin
	// --------------------------------

	public static PageManager getInstans() {
		if (m_oPageManager == null) {
			m_oPageManager = new PageManager();
		}
		return m_oPageManager;
	}

	public void putPaintPage(PaintSketchbookPage oPage) {
		m_oPaintSketchbookPage = oPage;
	}

	public void popPaintPage() {
		m_oPaintSketchbookPage = null;
	}

	public void putPickSketchbookPage(PickSketchbookPage oPage) {
		m_oPickSketchbookPage = oPage;
	}

	public void popPickSketchbookPage() {
		m_oPickSketchbookPage = null;
	}

	// --------------------------------
	// Method Regin
	// --------------------------------
	
	public void finshApp() 
	{
		if(m_oPaintSketchbookPage != null)
		{
			if(!m_oPaintSketchbookPage.isFinishing())
			{
				m_oPaintSketchbookPage.finish();
			}
		}

		if(m_oPickSketchbookPage != null)
		{
			if(!m_oPickSketchbookPage.isFinishing())
			{
				m_oPickSketchbookPage.finish();
			}
		}
		
	}
}
