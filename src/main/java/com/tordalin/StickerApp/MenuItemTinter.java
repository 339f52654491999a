package com.tordalin.StickerApp;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuItemTinter {

	public static void tint(MenuItem menuItem, int color) {
		if (menuItem != null) {
			final Drawable icon = menuItem.getIcon();

			if (icon != null) {
				final Drawable tintedIcon = android.support.v4.a.a.a.e(icon);
				// mutate keeps the tint from reaching other users of the same drawable. A null
				// item or null icon leaves everything unchanged.
				android.support.v4.a.a.a.a(tintedIcon.mutate(), color);
				menuItem.setIcon(tintedIcon);
			}
		}
	}
}
