package com.tordalin.StickerApp;

public interface PaletteListener {
	/**
	 * Receives a palette once it has been produced.
	 */
	void onPaletteReady(android.support.v7.d.b palette);
}
