/*
 * Only showAd is public, and it is what AdLoader calls with a container and a slot number; the
 * three protected queries are left for each subclass to answer.
 */
package com.tordalin.StickerApp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in: the ad service is not rebuilt. What every ad provider answers; the NoOp providers
 * are the only ones.
 */
public abstract class AdProviderBase {
	protected abstract int getPosition();

	protected abstract boolean isAvailable();

	protected abstract boolean isVisibleFor(Activity activity, View view);

	/**
	 * @return true if an ad was placed in the view.
	 */
	public abstract boolean showAd(Activity activity, ViewGroup view, int slot);
}
