/*
 * Puts a loaded drawable into an ImageView only while the view still carries the tag it had when
 * the load began, compared ignoring case. A recycled view now showing another image is therefore
 * left alone. The view is held by a soft reference. Clearing the tag after setting makes any later
 * callback for the same view return early.
 */
package com.tordalin.StickerApp;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTarget implements ImageCache.ImageLoadCallback {

	private final SoftReference<ImageView> imageViewRef;
	private final String expectedTag;

	public ImageViewTarget(ImageView imageView, String expectedTag) {
		imageViewRef = new SoftReference<>(imageView);
		this.expectedTag = expectedTag;
	}

	@Override
	public void onDrawableReady(BitmapDrawable drawable) {
		final ImageView imageView = imageViewRef.get();

		if (imageView == null) {
			return;
		}

		final Object tag = imageView.getTag();

		if (tag == null || !(tag instanceof String)) {
			return;
		}

		final String currentTag = (String) tag;
		final boolean shouldReplaceTag = currentTag.equalsIgnoreCase(this.expectedTag);

		if (shouldReplaceTag) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
