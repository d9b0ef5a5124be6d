package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/**
 * Stand-in for the cocos2d-android engine's scene, the root node the director runs.
 */
public class CCScene extends CCNode {
}
