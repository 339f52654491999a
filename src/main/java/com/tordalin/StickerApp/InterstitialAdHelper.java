package com.tordalin.StickerApp;

import android.app.Activity;

/**
 * Never enabled, loaded or shown. Only the request code, taken from AdConfig, is meaningful.
 */
public final class InterstitialAdHelper extends InterstitialHelperBase {
	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean shouldReload() {
		return false;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean canShow(Activity activity) {
		return false;
	}

	@Override
	protected int getRequestCode() {
		return AdConfig.INTERSTITIAL_REQUEST_CODE;
	}

	@Override
	protected void onClosed() {
	}
}
