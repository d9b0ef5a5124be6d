/*
 * Callback interface reporting whether the music setting is turned on.
 */
package com.zalbefen.paintsketchbook;

public interface IMusicSetListener {
	public void onSetMusicSetting(boolean isMusicSet);
}
