/*
 * Native ad provider that never shows an ad. It reports itself unavailable and invisible at
 * position 0, and showAd returns false without touching the view.
 */
package com.tordalin.StickerApp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpNativeAdProvider extends AdProviderBase {
	@Override
	protected int getPosition() {
		return 0;
	}

	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected boolean isVisibleFor(Activity activity, View view) {
		return false;
	}

	@Override
	public boolean showAd(Activity activity, ViewGroup view, int slot) {
		return false;
	}
}
