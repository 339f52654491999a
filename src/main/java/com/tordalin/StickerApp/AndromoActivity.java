/*
 * Base activity that fixes the order of set-up in onCreate and builds its options menu from the
 * subclass's list of class names. The theme is set before super.onCreate so that the window is
 * made with it. The layout is set next, then the title and the banner hook. Each menu entry
 * carries its own intent, which OptionsMenuHandler later launches; the same handler answers Up.
 */
package com.tordalin.StickerApp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title and banner on create, and an options menu that
 * opens the other screens of getActivityClassNames().
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		initLayout();
		setTitle(getActivityTitle());
		loadAdBanner();
	}

	/**
	 * The style this screen is themed with.
	 */
	protected int getThemeStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Shows the title and the Up button.
	 */
	protected void initActionBar() {
		// getSupportActionBar gives null when the theme has no action bar, hence the check.
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Screens with a banner place it here; this one has none.
	 */
	public void loadAdBanner() {
	}

	/**
	 * Lists each screen of getActivityClassNames() but this one, under its label.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (String className : getActivityClassNames()) {
			final Intent intent = getActivityIntent(className);
			// Comparing fully qualified class names drops the running screen's own entry from its
			// menu.
			if (!getClass().getName().equals(intent.getComponent().getClassName())) {
				// The item keeps the intent; onOptionsItemSelected later hands the item to
				// OptionsMenuHandler, which launches that intent.
				menu.add(getActivityLabel(intent)).setIntent(intent);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The handler gets first claim on Up and on items that carry an intent; any other item
		// falls through to the framework.
		return OptionsMenuHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * @param className an activity class name relative to the package, as the class arrays list it.
	 */
	final Intent getActivityIntent(String className) {
		// The package name is put in front, so with the package com.tordalin.StickerApp,
		// "Gallery196682" becomes "com.tordalin.StickerApp.Gallery196682".
		return new Intent().setClassName(this, getPackageName() + "." + className);
	}

	final CharSequence getActivityLabel(Intent intent) {
		final PackageManager packageManager = getPackageManager();
		try {
			return packageManager.getActivityInfo(intent.getComponent(), 0).loadLabel(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
			// When the manifest declares no such activity, the short class name is shown instead,
			// such as ".Gallery196682" for a class in this package.
			return intent.getComponent().getShortClassName();
		}
	}

	protected abstract void initLayout();

	/**
	 * @return the activity class names, relative to the package, that the options menu offers.
	 */
	public abstract String[] getActivityClassNames();

	/**
	 * @return true to stay open beneath a screen opened from the options menu.
	 */
	protected abstract boolean keepOpenOnBack();

	protected abstract String getActivityTitle();

	protected abstract boolean isPromoEnabled();
}
