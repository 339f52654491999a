/*
 * dpToPx multiplies by the display density and rounds. For example, at xhdpi (density 2.0), 16 dp
 * gives 32 px and 1.3 dp gives 3.
 */
package com.tordalin.StickerApp;

import android.content.Context;

public final class ScreenUtils {

	/**
	 * Converts density-independent pixels to pixels, rounded to the nearest pixel.
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	private ScreenUtils() {
	}
}
