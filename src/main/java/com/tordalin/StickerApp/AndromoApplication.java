/*
 * onCreate stores the running Application in a static field. getInstance returns null until
 * onCreate has run, so WallpaperPolicy and WallpaperSupport must not be called before then.
 */
package com.tordalin.StickerApp;

import android.app.Application;

/**
 * The app's Application; getInstance gives the running one to code that has no context.
 */
public class AndromoApplication extends Application {
	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
