package com.tordalin.StickerApp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a zero marker byte and then the wrapped encoder's output. PaletteBitmapDecoder relies on
 * that zero to tell a stored palette from image data.
 */
public class PaletteEncoder implements com.bumptech.glide.load.f {
	private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

	public PaletteEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	private boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> palette, OutputStream os) {
		try {
			os.write(0);
			return this.paletteEncoder.a(palette, os);
		} catch (IOException ignored) {
			return false;
		}
	}

	@Override
	public final String a() {
		return PaletteEncoder.class.getSimpleName();
	}

	@Override
	public final boolean a(Object source, OutputStream os) {
		return writePalette((com.bumptech.glide.load.b.l) source, os);
	}
}
