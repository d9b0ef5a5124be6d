package org.cocos2d.opengl;

/**
 * Stand-in for the cocos2d-android engine's GL resource helper: a resource and the loader that
 * fills it.
 */
public class GLResourceHelper {
	public interface Resource {
	}

	public interface GLResourceLoader {
		void load(Resource res);
	}
}
