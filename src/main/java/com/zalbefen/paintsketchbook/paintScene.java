/*
 * Scene holding a single paintLayer, forwarding back-press and resume events to that layer's
 * exitLayer and resumeLayer.
 */
package com.zalbefen.paintsketchbook;

import org.cocos2d.layers.CCScene;

public class paintScene extends CCScene {
	private paintLayer paint_layer;
	
	public paintScene() {
		paint_layer = new paintLayer();
		this.addChild( paint_layer );
	}
	
	public void onBackPress() {
		paint_layer.exitLayer();
	}

	public void onResume() {
		paint_layer.resumeLayer();
	}
}
