/*
 * Tints a menu item's icon with one colour, doing nothing for a null item or icon. mutate() gives
 * the wrapped icon its own state, so the tint does not spread to other users of that drawable.
 */
package com.tordalin.StickerApp;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuItemTinter {

	public static void tint(MenuItem menuItem, int color) {
		if (menuItem != null) {
			final Drawable icon = menuItem.getIcon();

			if (icon != null) {
				final Drawable tintedIcon = DrawableCompat.wrap(icon);
				DrawableCompat.setTint(tintedIcon.mutate(), color);
				menuItem.setIcon(tintedIcon);
			}
		}
	}
}
