package com.tordalin.StickerApp;

import android.app.Activity;

/**
 * Stand-in: promotions are not rebuilt. No promotion is ever enabled, "none" included.
 */
public final class PromoHelper {
	/**
	 * Keeps no state and reads neither argument.
	 */
	public boolean isEnabled(Activity activity, String type) {
		return false;
	}
}
