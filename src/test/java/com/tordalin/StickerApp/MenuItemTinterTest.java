/*
 * Checks that MenuItemTinter.tint colours a menu item's icon without changing other drawables
 * loaded from the same resource, and that an item without an icon, or a null item, passes through
 * without error.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Native graphics mode makes drawing produce real pixels, which centre reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuItemTinterTest {

	private static int centre(Drawable drawable) {
		final Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 24, 24);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(12, 12);
	}

	@Test
	public void tintsAPrivateCopyOfTheIconOnly() {
		final Context context = RuntimeEnvironment.getApplication();
		final RoboMenuItem item = new RoboMenuItem();
		item.setIcon(context.getDrawable(R.drawable.ic_share_black_24dp));
		final Drawable otherUser = context.getDrawable(R.drawable.ic_share_black_24dp);

		MenuItemTinter.tint(item, Color.RED);
		assertEquals(Color.RED, centre(item.getIcon()));
		// A second drawable from the same resource stays black, so the tint went to the item's own
		// copy, not to state shared between the two.
		assertEquals(Color.BLACK, centre(otherUser));

		final RoboMenuItem noIcon = new RoboMenuItem();
		MenuItemTinter.tint(noIcon, Color.RED);
		assertNull(noIcon.getIcon());
		MenuItemTinter.tint(null, Color.RED);
	}
}
