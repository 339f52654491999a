/*
 * Only a namespace for the PlaybackState enum; the private constructor blocks instances.
 */
package com.tordalin.StickerApp;

/**
 * Holds the playback states that an audio service broadcasts.
 */
public final class AudioService {
	public enum PlaybackState {
		Preparing, Playing, Paused, Stopped
	}

	private AudioService() {
	}
}
