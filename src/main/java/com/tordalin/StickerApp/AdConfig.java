/*
 * Static members only: a request code, a one-value Placement enum whose ordinal AdLoader passes on
 * as a slot number, and the builder of the share chooser.
 */
package com.tordalin.StickerApp;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in: the ad service is not rebuilt. Holds the ad settings the app reads and the "share
 * this app" intent.
 */
public final class AdConfig {
	public static final int INTERSTITIAL_REQUEST_CODE = 1001;

	public enum Placement {
		CONTENT
	}

	/**
	 * A chooser that shares the app's store link, built from its package name, as text.
	 */
	public static Intent createShareIntent(Activity activity) {
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// With the package com.tordalin.StickerApp, the text ends in ?id=com.tordalin.StickerApp,
		// as DashboardTest checks.
		share.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		return Intent.createChooser(share, activity.getString(R.string.share_using));
	}

	private AdConfig() {
	}
}
