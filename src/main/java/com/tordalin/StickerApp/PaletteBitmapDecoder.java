package com.tordalin.StickerApp;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * The first byte of the stream chooses the path. A zero byte, as PaletteEncoder writes, means a
 * stored palette follows; anything else is treated as image data and a palette is built from it.
 */
public class PaletteBitmapDecoder implements com.bumptech.glide.load.e {
	private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
	private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

	public PaletteBitmapDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
			com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream is, int width, int height) throws IOException {
		// Wrapping adds mark support, so peeking at the first byte can be undone with reset.
		if (!is.markSupported()) {
			is = new BufferedInputStream(is);
		}

		if(!is.markSupported()) {
			throw new IllegalArgumentException("Cannot peek");
		}

		// A one-byte read limit is enough, since exactly one byte is read before reset.
		is.mark(1);
		final int marker = is.read();
		// read returns -1 for an empty stream, which is nonzero, so an empty stream takes the
		// image path.
		final boolean isBitmap = marker != 0;
		is.reset();

		if (isBitmap) {
			com.bumptech.glide.load.b.l<Bitmap> bitmapLazy = this.bitmapDecoder.a(is, width, height);

			try {
				Bitmap bitmap = bitmapLazy.a();

				android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmap)
						.a();

				builder.a(PaletteFilters.FIRST_TARGET);
				builder.a(PaletteFilters.SECOND_TARGET);
				builder.a(PaletteFilters.THIRD_TARGET);
				builder.a(PaletteFilters.FOURTH_TARGET);
				builder.a(PaletteFilters.FIFTH_TARGET);
				builder.a(PaletteFilters.SIXTH_TARGET);
				builder.a(PaletteFilters.SEVENTH_TARGET);
				builder.a(PaletteFilters.EIGHTH_TARGET);
				android.support.v7.d.b palette = builder.b();

				// If the first palette's list is empty, a second builder is made with the same
				// eight filters, and its a collection is cleared before building.
				if (Collections.unmodifiableList(palette.a).isEmpty()) {
					builder = new android.support.v7.d.b.a(bitmap)
							.a();
					builder.a(PaletteFilters.FIRST_TARGET);
					builder.a(PaletteFilters.SECOND_TARGET);
					builder.a(PaletteFilters.THIRD_TARGET);
					builder.a(PaletteFilters.FOURTH_TARGET);
					builder.a(PaletteFilters.FIFTH_TARGET);
					builder.a(PaletteFilters.SIXTH_TARGET);
					builder.a(PaletteFilters.SEVENTH_TARGET);
					builder.a(PaletteFilters.EIGHTH_TARGET);
					builder.a.clear();
					palette = builder.b();
				}

				return new c_2<>(palette);
			} finally {
				// Called whether or not building the palette throws.
				bitmapLazy.c();
			}
		} else {
			// Consumes the marker byte peeked above, so paletteDecoder starts right at the stored
			// palette.
			final int marker2 = is.read();

			if (marker2 != 0) {
				throw new IOException("Cannot read palette magic.");
			}

			return paletteDecoder.a(is, width, height);
		}
	}

	@Override
	public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
		return decodePalette((InputStream) source, width, height);
	}

	@Override
	public final String a() {
		return PaletteBitmapDecoder.class.getSimpleName();
	}
}
