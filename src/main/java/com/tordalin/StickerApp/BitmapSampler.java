/*
 * Decodes an image stream at reduced resolution in two passes. The first pass reads only the
 * dimensions. From them it picks a power-of-two sample factor that fits the requested size, which
 * is itself capped by maxWidth/maxHeight. The second pass decodes with that factor. Between the
 * passes the stream is reset to the caller's mark, and a failed reset is silently ignored.
 */
package com.tordalin.StickerApp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapSampler {
	/**
	 * Zero or negative means unset, and the getters then fall back to 2048; hasMaxSize is true
	 * only when both limits are set.
	 */
	static int maxWidth;

	public static int getMaxWidth() {
		return BitmapSampler.maxWidth > 0 ? BitmapSampler.maxWidth : 2048;
	}

	static int maxHeight;

	public static int getMaxHeight() {
		return BitmapSampler.maxHeight > 0 ? BitmapSampler.maxHeight : 2048;
	}

	public static boolean hasMaxSize() {
		return BitmapSampler.maxWidth > 0 && BitmapSampler.maxHeight > 0;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		final int maxWidth = getMaxWidth();
		final int maxHeight = getMaxHeight();

		// get into the bound
		if (requestWidth > maxWidth) {
			requestWidth = maxWidth;
		}

		if (requestHeight > maxHeight) {
			requestHeight = maxHeight;
		}

		if (height > requestHeight || width > requestWidth) {
			// Doubles the factor until both integer-divided sides fit. For example, 5000x3000
			// against 1000x1000 tries 5000, then 2500, then 1250, then 625, so the factor is 8.
			for (; (height / inSampleSize) > requestHeight || (width / inSampleSize) > requestWidth; inSampleSize *= 2) {
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampled(InputStream inputStream, int requestWidth, int requestHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(inputStream, null, options);
		// The bounds-only pass has filled outWidth and outHeight without allocating pixels.
		options.inSampleSize = calculateInSampleSize(options, requestWidth, requestHeight);
		options.inJustDecodeBounds = false;

		try {
			inputStream.reset();
		} catch (IOException ignored) {
		}

		return BitmapFactory.decodeStream(inputStream, null, options);
	}
}
