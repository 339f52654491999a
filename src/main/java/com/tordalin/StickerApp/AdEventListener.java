package com.tordalin.StickerApp;

/**
 * Stand-in: the ad service is not rebuilt. The common type of ad event listeners; the app
 * receives no ad events.
 */
public interface AdEventListener {
	//empty
}
