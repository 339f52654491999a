/*
 * Interstitial helper that is always off. Every query returns false, load and onClosed do nothing,
 * and getState reports AdConfig.INTERSTITIAL_REQUEST_CODE.
 */
package com.tordalin.StickerApp;

import android.app.Activity;

public final class InterstitialAdHelper extends InterstitialHelperBase {
	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean shouldShow() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean display(Activity activity) {
		return false;
	}

	@Override
	protected int getState() {
		return AdConfig.INTERSTITIAL_REQUEST_CODE;
	}

	@Override
	protected void load() {
	}

	@Override
	protected void onClosed() {
	}
}
