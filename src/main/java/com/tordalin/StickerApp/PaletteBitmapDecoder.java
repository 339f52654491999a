/*
 * Glide decoder that takes either raw image bytes or a cached palette, told apart by the first
 * byte. A zero byte marks a palette written by PaletteEncoder; it is consumed and the rest goes to
 * the palette decoder. Anything else is decoded as a bitmap, and a palette is generated from it
 * for the eight PaletteFilters targets. The bitmap serves only for colour extraction, and its
 * resource is recycled before returning.
 */
package com.tordalin.StickerApp;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteBitmapDecoder implements ResourceDecoder {
	private final ResourceDecoder<InputStream, Palette> paletteDecoder;
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteBitmapDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
			ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private Resource<Palette> decodePalette(InputStream is, int width, int height) throws IOException {
		// Peeking needs mark/reset, which BufferedInputStream supplies.
		if (!is.markSupported()) {
			is = new BufferedInputStream(is);
		}

		if(!is.markSupported()) {
			throw new IllegalArgumentException("Cannot peek");
		}

		// A mark limit of 1 suffices because only one byte is read before reset.
		is.mark(1);
		final int marker = is.read();
		// End of stream reads as -1, which is nonzero, so an empty stream goes to the bitmap
		// decoder.
		final boolean isBitmap = marker != 0;
		is.reset();

		if (isBitmap) {
			Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(is, width, height);

			try {
				Bitmap bitmap = bitmapResource.get();

				// clearTargets drops Palette's six default targets, so only the eight filter
				// targets are scored.
				Palette.Builder builder = new Palette.Builder(bitmap)
						.clearTargets();

				builder.addTarget(PaletteFilters.FIRST_TARGET);
				builder.addTarget(PaletteFilters.SECOND_TARGET);
				builder.addTarget(PaletteFilters.THIRD_TARGET);
				builder.addTarget(PaletteFilters.FOURTH_TARGET);
				builder.addTarget(PaletteFilters.FIFTH_TARGET);
				builder.addTarget(PaletteFilters.SIXTH_TARGET);
				builder.addTarget(PaletteFilters.SEVENTH_TARGET);
				builder.addTarget(PaletteFilters.EIGHTH_TARGET);
				Palette palette = builder.generate();

				// If the first palette has no swatches, a second builder is made with the same
				// eight targets, and its filters are cleared before building.
				if (palette.getSwatches().isEmpty()) {
					builder = new Palette.Builder(bitmap)
							.clearTargets();
					builder.addTarget(PaletteFilters.FIRST_TARGET);
					builder.addTarget(PaletteFilters.SECOND_TARGET);
					builder.addTarget(PaletteFilters.THIRD_TARGET);
					builder.addTarget(PaletteFilters.FOURTH_TARGET);
					builder.addTarget(PaletteFilters.FIFTH_TARGET);
					builder.addTarget(PaletteFilters.SIXTH_TARGET);
					builder.addTarget(PaletteFilters.SEVENTH_TARGET);
					builder.addTarget(PaletteFilters.EIGHTH_TARGET);
					// clearFilters removes the builder's default colour filter. Colours it
					// rejects, such as those near black or white, can then form swatches.
					builder.clearFilters();
					palette = builder.generate();
				}

				return new SimpleResource<>(palette);
			} finally {
				// Runs on return and on exception alike, since only the palette leaves this
				// method.
				bitmapResource.recycle();
			}
		} else {
			// Consumes the zero marker so the palette decoder starts at the serialized data.
			final int magic = is.read();

			if (magic != 0) {
				throw new IOException("Cannot read palette magic.");
			}

			return paletteDecoder.decode(is, width, height);
		}
	}

	@Override
	public final Resource decode(Object source, int width, int height) throws IOException {
		return decodePalette((InputStream) source, width, height);
	}

	@Override
	public final String getId() {
		return PaletteBitmapDecoder.class.getSimpleName();
	}
}
