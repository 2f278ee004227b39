/*
 * Single callback that passes a boolean flag to isFileReadyToPlay.
 */
package com.galvono.karaoke.interfacee;

public interface KaraokeFileReadyCallback {
	public void isFileReadyToPlay(boolean flag);
}
