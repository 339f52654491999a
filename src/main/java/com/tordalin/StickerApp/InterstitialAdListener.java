/*
 * Interstitial listener type that adds nothing to AdEventListener.
 */
package com.tordalin.StickerApp;

public interface InterstitialAdListener extends AdEventListener {
	//empty
}
