/*
 * Spaces items evenly by giving each item half the gutter on every side, converted from dp to
 * pixels. The RecyclerView gets the same half as padding with clipping turned off. Between two
 * items and at the outer edges the gap is therefore one full gutter; 16dp gives 8dp plus 8dp.
 */
package com.tordalin.StickerApp;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
	private int padding;

	public PaddingItemDecoration(Context context, float gutter) {
		this.padding = ScreenUtils.dpToPx(context, gutter / 2f);
	}

	@Override
	public void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Padding is set only when the left padding differs, so the per-item call does not set
		// padding every time.
		if (parent.getPaddingLeft() != padding) {
			parent.setPadding(padding, padding, padding, padding);
			parent.setClipToPadding(false);
		}
		outRect.top = padding;
		outRect.bottom = padding;
		outRect.left = padding;
		outRect.right = padding;
	}
}
