/*
 * A single-method interface, so an anonymous class or a lambda can implement it.
 */
package com.tordalin.StickerApp;

/**
 * Told which photo of a grid was tapped.
 */
public interface PhotoClickListener {
	void onPhotoClicked(int position);
}
