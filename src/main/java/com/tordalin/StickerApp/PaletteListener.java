/*
 * Callback handed a palette once one is available.
 */
package com.tordalin.StickerApp;

import android.support.v7.graphics.Palette;

public interface PaletteListener {
	void onPaletteReady(Palette palette);
}
