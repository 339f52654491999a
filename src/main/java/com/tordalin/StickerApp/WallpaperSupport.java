/*
 * Asks the package manager, through the application's instance, whether an intent resolves, so
 * callers can offer a wallpaper option only when some activity will take it.
 */
package com.tordalin.StickerApp;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's ways to set a wallpaper: the "set as" chooser and the wallpaper picker.
 */
public final class WallpaperSupport {

	/**
	 * @return true when some activity takes an image through ACTION_ATTACH_DATA.
	 */
	public static boolean useChooser() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * @return true when some activity handles ACTION_SET_WALLPAPER.
	 */
	public static boolean isAvailable() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	/**
	 * Starts the wallpaper picker.
	 */
	public static void open(Activity activity) {
		// There is no check here: call isAvailable first, since startActivity throws
		// ActivityNotFoundException when nothing handles the intent.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		// With flags 0 rather than MATCH_DEFAULT_ONLY, activities that lack the DEFAULT category
		// also count.
		return AndromoApplication.getInstance().getPackageManager().resolveActivity(intent, 0) != null;
	}

	private WallpaperSupport() {
	}
}
