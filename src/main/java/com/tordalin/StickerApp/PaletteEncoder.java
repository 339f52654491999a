/*
 * Writes a palette to Glide's cache as one zero byte followed by the wrapped encoder's output.
 * That zero byte is how PaletteBitmapDecoder tells a cached palette from image data. An
 * IOException yields false instead of propagating.
 */
package com.tordalin.StickerApp;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements ResourceEncoder {
	private final ResourceEncoder<Palette> paletteEncoder;

	public PaletteEncoder(ResourceEncoder<Palette> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	private boolean writePalette(Resource<Palette> palette, OutputStream os) {
		try {
			os.write(0);
			return this.paletteEncoder.encode(palette, os);
		} catch (IOException ignored) {
			return false;
		}
	}

	@Override
	public final String getId() {
		return PaletteEncoder.class.getSimpleName();
	}

	@Override
	public final boolean encode(Object source, OutputStream os) {
		return writePalette((Resource) source, os);
	}
}
