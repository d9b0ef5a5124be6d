/*
 * Hosts the cocos2d painting scene. onCreate registers the page with PageManager, adds a
 * CCGLSurfaceView to the layout's frame, attaches the shared CCDirector to that view with a 1/60 s
 * frame interval, and runs a new paintScene. onPause and onResume forward to that scene, and
 * onDestroy unregisters the page so PageManager.finshApp no longer reaches it.
 */
package com.zalbefen.page;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalbefen.paintsketchbook.paintScene;

import mmarket.zalbefen.free.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class PaintSketchbookPage extends RootPage {
	private CCGLSurfaceView mGLSurfaceView;
	private paintScene paint_scene;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageManager.getInstans().putPaintPage(this);
		setContentView(R.layout.page_paint_sketchbook);
		
		mGLSurfaceView = new CCGLSurfaceView(this);
		FrameLayout oFrameLayout = (FrameLayout) findViewById(R.id.PAGE_PAINT_SKETCHBOOK_RL_SETTING);
		oFrameLayout.addView(mGLSurfaceView);
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(1);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60.0f);
		paint_scene=new paintScene();
		CCDirector.sharedDirector().runWithScene(paint_scene);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paint_scene.onBackPress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paint_scene.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PageManager.getInstans().popPaintPage();
	}
}
