/*
 * Static handling for AndromoActivity menu items: Up finishes the activity, an item that carries
 * an intent is launched through ActivityLauncher, and any other item returns false for the caller
 * to pass on.
 */
package com.tordalin.StickerApp;

import android.view.MenuItem;

/**
 * Options menu items that every AndromoActivity shares: the entries that open other screens, and
 * Up.
 */
public final class OptionsMenuHandler {

	/**
	 * @return true if the item was handled.
	 */
	public static boolean handleOptionsItem(AndromoActivity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		if (item.getIntent() != null) {
			ActivityLauncher.launch(activity, item.getIntent());
			// The screen closes after the launch unless it asks to stay beneath; Dashboard returns
			// true, so it stays.
			if (!activity.keepOpenOnBack()) {
				activity.finish();
			}
			return true;
		}
		return false;
	}

	/**
	 * @return the id of the activity's ad container, or -1 when it has none.
	 */
	public static int getAdLayoutId(AndromoActivity activity) {
		return activity.findViewById(R.id.contentAdLayout) != null ? R.id.contentAdLayout : -1;
	}

	private OptionsMenuHandler() {
	}
}
