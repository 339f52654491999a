/*
 * All starts share one static InterstitialAdHelper, made when the class loads. launch wraps the
 * activity and intent in a StartActivityRunnable and passes it to that helper's show.
 */
package com.tordalin.StickerApp;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities through the interstitial helper, which runs the start before, after or
 * instead of an ad.
 */
public final class ActivityLauncher {
	private static final InterstitialHelperBase interstitialHelper = new InterstitialAdHelper();

	public static void launch(Activity activity, Intent intent) {
		interstitialHelper.show(new StartActivityRunnable(activity, intent));
	}

	private ActivityLauncher() {
	}
}
