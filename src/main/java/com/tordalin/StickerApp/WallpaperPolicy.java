/*
 * Asks WallpaperManager, through the application's instance, whether a wallpaper can be set. Below
 * API level N it reports not blocked without asking.
 */
package com.tordalin.StickerApp;

import android.app.WallpaperManager;
import android.os.Build;

public final class WallpaperPolicy {

	/**
	 * @return true where this device has no wallpaper or its policy forbids setting one.
	 */
	public static boolean isBlocked() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	private WallpaperPolicy() {
	}
}
