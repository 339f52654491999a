/*
 * Reads two resource values on each call with no caching, so the values for the current
 * configuration are always used. getDimensionPixelSize turns the dimen into whole pixels for the
 * current density.
 */
package com.tordalin.StickerApp;

import android.content.Context;

/**
 * The column settings that ColumnGridLayoutManager reads, from res/values/settings.xml.
 */
public final class DisplayUtils {

	/**
	 * @return the width in pixels that the requested columns share.
	 */
	public static int getReferenceWidth(Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.reference_width);
	}

	/**
	 * @return true to adjust the column count to the view's real width.
	 */
	public static boolean shouldAdjustColumns(Context context) {
		return context.getResources().getBoolean(R.bool.adjust_columns);
	}

	private DisplayUtils() {
	}
}
