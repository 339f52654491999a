/*
 * A process-wide singleton holding an LruCache of decoded asset drawables, keyed by asset path.
 * getDrawable answers a hit at once. On a miss it returns null and queues a decode on one
 * background thread; that thread stores the result and posts the callback to the main looper. The
 * cache is written from the decoder thread and read from callers' threads; LruCache synchronizes
 * its own get and put.
 */
package com.tordalin.StickerApp;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * App-wide cache of the drawables decoded from asset images. A miss is decoded off the main
 * thread, downsampled to the screen's size, and handed to its callback on the main thread.
 */
public final class ImageCache {

	/**
	 * Receives a drawable that was not cached yet, on the main thread.
	 */
	public interface ImageLoadCallback {
		void onDrawableReady(BitmapDrawable drawable);
	}

	static ImageCache instance;

	private final AssetManager assets;
	private final Resources resources;
	/**
	 * A single thread, so decodes run in the order they were asked for and only one bitmap is
	 * decoded at a time.
	 */
	private final Executor decoder = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Sized in kilobytes: an eighth of the memory this process may use.
	 */
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				// Entries are weighed in kilobytes to match the budget. For example, a 1080 by
				// 1920 ARGB_8888 bitmap is 8,294,400 bytes, counting 8100 against the 32768 that a
				// 256 MB process gets. A bitmap under 1 KB weighs 0.
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getByteCount() / 1024;
				}
			};

	private ImageCache(Context context) {
		assets = context.getAssets();
		resources = context.getResources();
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so no activity is held by
			// this long-lived object.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @return the cached drawable, or null when the asset is being decoded for the callback.
	 */
	public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
		final BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		// Two requests for the same uncached path, made before the first decode finishes, both
		// queue a decode; the later put replaces the earlier entry.
		decoder.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				// A failed decode is neither cached nor reported, so the callback never runs and
				// the caller keeps whatever it showed.
				if (drawable != null) {
					cache.put(assetPath, drawable);
					// Only misses reach the callback; a hit is returned directly and never calls
					// it.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onDrawableReady(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	/**
	 * @return the asset's image, or null when it cannot be read.
	 */
	private BitmapDrawable decode(String assetPath) {
		InputStream in = null;
		try {
			// BitmapSampler reads the bounds, then resets to the mark for the pixels.
			in = new BufferedInputStream(assets.open(assetPath));
			// Marking with the largest limit keeps the later reset valid, however many bytes
			// reading the bounds used up.
			in.mark(Integer.MAX_VALUE);
			final DisplayMetrics metrics = resources.getDisplayMetrics();
			// The display's pixel size when the decode runs sets the target size, so a large asset
			// is held at screen size and not at full size.
			final Bitmap bitmap = BitmapSampler.decodeSampled(in, metrics.widthPixels, metrics.heightPixels);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			// A missing or unreadable asset gives null rather than an exception, which getDrawable
			// treats as no result.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
