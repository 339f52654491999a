/*
 * Reserves space for the theme's list divider and paints it between RecyclerView items. It works
 * with linear, grid and staggered grid layout managers, and any other manager throws
 * UnsupportedOperationException. getItemOffsets and onDraw both refresh one cached LayoutInfo from
 * the current layout manager on each call. onDraw also reads each child's span through one reused
 * SpanInfo. onDraw paints horizontal strips along item edges and vertical strips on the inner side
 * of columns. Every strip follows the child's translation.
 */
package com.tordalin.StickerApp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Theme attribute read once in the constructor to obtain the divider drawable.
	 */
	private static final int[] LIST_DIVIDER_ATTRS = new int[]{
			android.R.attr.listDivider
	};

	/**
	 * Snapshot of the layout manager's orientation, span count and reverse flag, written by
	 * fillLayoutInfo.
	 */
	private static final class LayoutInfo {
		public int orientation;
		public int spanCount;
		public boolean reverseLayout;

		public LayoutInfo(RecyclerView parent) {
			fillLayoutInfo(parent, this);
		}
	}

	/**
	 * Span of one child. It stays -1 until fillSpanInfo writes it, and because it is shared it
	 * only ever holds the last child's values.
	 */
	private static final class SpanInfo {
		public int spanIndex = -1;
		public int spanSize = -1;

		public SpanInfo() {
		}
	}

	/**
	 * Scratch rect reused for each child's decorated bounds, so onDraw allocates nothing per
	 * child.
	 */
	private final Rect bounds = new Rect();
	private final SpanInfo spanInfo = new SpanInfo();
	private LayoutInfo layoutInfo;

	private Drawable divider;
	/**
	 * Nothing in this class sets it, so it stays false. The first-row edge strip is then drawn
	 * only when every item has a child on screen.
	 */
	private boolean drawLastEdge;
	/**
	 * When true, getItemOffsets reserves no space at all.
	 */
	private boolean disabled;

	public DividerItemDecoration(Context context) {
		final TypedArray array = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
		divider = array.getDrawable(0);
		array.recycle();
	}

	/**
	 * GridLayoutManager extends LinearLayoutManager, so the grid check must come first or grids
	 * would be treated as a single span. A full-span staggered item takes all spans.
	 */
	private static void fillSpanInfo(RecyclerView parent, View view, SpanInfo spanInfo) {
		final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
			spanInfo.spanIndex = layoutParams.getSpanIndex();
			spanInfo.spanSize = layoutParams.getSpanSize();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
			spanInfo.spanIndex = layoutParams.getSpanIndex();
			spanInfo.spanSize = layoutParams.isFullSpan() ? staggeredGridLayoutManager.getSpanCount() : 1;
		} else if (layoutManager instanceof LinearLayoutManager) {
			spanInfo.spanIndex = 0;
			spanInfo.spanSize = 1;
		} else {
			throw new UnsupportedOperationException("Incompatible layout manager.");
		}
	}

	/**
	 * The last row starts at the largest multiple of spanCount not above itemCount - 1. For
	 * example, 10 items in 3 spans give (9 / 3) * 3 = 9, so only position 9 counts. The arithmetic
	 * assumes each item takes one span.
	 */
	private static boolean isInLastRow(int position, int spanCount, int itemCount) {
		return position >= ((itemCount - 1) / spanCount) * spanCount;
	}

	/**
	 * True for positions 0 to spanCount - 1, again assuming single-span items.
	 */
	private static boolean isInFirstRow(int position, int spanCount) {
		return position < spanCount;
	}

	/**
	 * True when the item reaches the last column; span index 2, size 1, count 3 gives 3 == 3. Such
	 * items get no vertical strip on their right.
	 */
	private static boolean isAtEnd(int spanIndex, int spanSize, int spanCount) {
		return spanIndex + spanSize == spanCount;
	}

	/**
	 * Uses the same branch order as fillSpanInfo, for the same subclass reason.
	 */
	private static void fillLayoutInfo(RecyclerView parent, LayoutInfo layoutInfo) {
		final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		int orientation;
		int spanCount;
		boolean reverseLayout;

		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			spanCount = gridLayoutManager.getSpanCount();
			orientation = gridLayoutManager.getOrientation();
			reverseLayout = gridLayoutManager.getReverseLayout();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			spanCount = staggeredGridLayoutManager.getSpanCount();
			orientation = staggeredGridLayoutManager.getOrientation();
			reverseLayout = staggeredGridLayoutManager.getReverseLayout();
		} else if (layoutManager instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			spanCount = 1;
			orientation = linearLayoutManager.getOrientation();
			reverseLayout = linearLayoutManager.getReverseLayout();
		} else {
			throw new UnsupportedOperationException("Incompatible layout manager.");
		}

		layoutInfo.orientation = orientation;
		layoutInfo.spanCount = spanCount;
		layoutInfo.reverseLayout = reverseLayout;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (this.disabled) {
			outRect.set(0, 0, 0, 0);
			return;
		}

		// A child that is being removed can report NO_POSITION (-1), which isInLastRow treats as
		// not last.
		final int position = parent.getChildAdapterPosition(view);
		final int itemCount = state.getItemCount();

		final LayoutInfo layoutInfo;

		// LayoutInfo is created lazily and then refilled in place on each call, so a swapped
		// layout manager or a changed span count is picked up.
		if (this.layoutInfo == null) {
			layoutInfo = this.layoutInfo = new LayoutInfo(parent);
		} else {
			layoutInfo = this.layoutInfo;
			fillLayoutInfo(parent, layoutInfo);
		}

		final int spanCount = layoutInfo.spanCount;
		final int orientation = layoutInfo.orientation;
		final boolean reverseLayout = layoutInfo.reverseLayout;
		final int left;
		final int top;
		final int right;
		final int bottom;

		// In vertical orientation every item gets divider width on its right. It gets divider
		// height below, or above when reversed, since the first item then sits at the bottom. In
		// horizontal orientation every item gets height below. It also gets width on the side
		// facing the next item, except items isInLastRow marks as last.
		if (orientation == LinearLayoutManager.VERTICAL) {
			fillSpanInfo(parent, view, this.spanInfo);

			if (reverseLayout) {
				left = 0;
				top = divider.getIntrinsicHeight();
				right = divider.getIntrinsicWidth();
				bottom = 0;
			} else {
				left = 0;
				top = 0;
				right = divider.getIntrinsicWidth();
				bottom = divider.getIntrinsicHeight();
			}
		} else {
			if (reverseLayout) {
				left = isInLastRow(position, spanCount, itemCount) ? 0 : divider.getIntrinsicWidth();
				right = 0;
				top = 0;
				bottom = divider.getIntrinsicHeight();
			} else {
				left = 0;
				top = 0;
				right = isInLastRow(position, spanCount, itemCount) ? 0 : divider.getIntrinsicWidth();
				bottom = divider.getIntrinsicHeight();
			}
		}

		outRect.set(left, top, right, bottom);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		// Without a layout manager there is nothing to measure or draw.
		if (layoutManager == null) {
			return;
		}

		final LayoutInfo layoutInfo;
		if (this.layoutInfo == null) {
			layoutInfo = this.layoutInfo = new LayoutInfo(parent);
		} else {
			layoutInfo = this.layoutInfo;
			fillLayoutInfo(parent, layoutInfo);
		}

		final int spanCount = layoutInfo.spanCount;
		final int orientation = layoutInfo.orientation;
		final boolean reverseLayout = layoutInfo.reverseLayout;

		if (orientation == LinearLayoutManager.VERTICAL) {
			if (reverseLayout) {
				c.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();
				// True when some items have no laid-out child. The last row's trailing strip, and
				// the first-row edge strip unless drawLastEdge is set, are then skipped.
				final boolean hasOffscreenItems = childCount < state.getItemCount();

				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final int position = parent.getChildAdapterPosition(child);

					parent.getDecoratedBoundsWithMargins(child, this.bounds);

					// Adding the child's translation keeps dividers attached to items while they
					// animate.
					final int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));

					// Reversed, the next item sits above, so the row strip goes along the top of
					// the child's bounds.
					if ((!hasOffscreenItems || !isInLastRow(position, spanCount, itemCount))) {
						final int top1 = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
						final int bottom1 = top1 + divider.getIntrinsicHeight();
						divider.setBounds(left, top1, right, bottom1);
						divider.draw(c);
					}

					// Reversed first-row items sit at the bottom, so their edge strip runs up from
					// the bottom of the bounds.
					if ((!hasOffscreenItems || drawLastEdge) && isInFirstRow(position, spanCount)) {
						final int bottom2 = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
						final int top2 = bottom2 - divider.getIntrinsicHeight();
						divider.setBounds(left, top2, right, bottom2);
						divider.draw(c);
					}

					fillSpanInfo(parent, child, this.spanInfo);

					// Vertical strip flush with the right of the bounds, one divider width wide;
					// for example, right 300 and width 2 give 298 to 300.
					if (!isAtEnd(this.spanInfo.spanIndex, this.spanInfo.spanSize, spanCount)) {
						final int top3 = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
						final int bottom3 = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
						final int left3 = right - divider.getIntrinsicWidth();
						divider.setBounds(left3, top3, right, bottom3);
						divider.draw(c);
					}
				}

				c.restore();
			} else {
				c.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();
				final boolean hasOffscreenItems = childCount < state.getItemCount();

				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final int position = parent.getChildAdapterPosition(child);

					parent.getDecoratedBoundsWithMargins(child, this.bounds);

					final int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));

					// Strip along the bottom of each child. Last-row items get it only when every
					// item is on screen.
					if ((!hasOffscreenItems || !isInLastRow(position, spanCount, itemCount))) {
						final int bottom1 = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
						final int top1 = bottom1 - divider.getIntrinsicHeight();
						divider.setBounds(left, top1, right, bottom1);
						divider.draw(c);
					}

					// Edge strip along the top of first-row items.
					if ((!hasOffscreenItems || drawLastEdge) && isInFirstRow(position, spanCount)) {
						final int top2 = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
						final int bottom2 = top2 + divider.getIntrinsicHeight();
						divider.setBounds(left, top2, right, bottom2);
						divider.draw(c);
					}

					fillSpanInfo(parent, child, this.spanInfo);

					if (!isAtEnd(this.spanInfo.spanIndex, this.spanInfo.spanSize, spanCount)) {
						final int top3 = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
						final int bottom3 = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
						final int left3 = right - divider.getIntrinsicWidth();
						divider.setBounds(left3, top3, right, bottom3);
						divider.draw(c);
					}
				}

				c.restore();
			}
		} else {
			// Horizontal: every child gets a bottom strip. Items not marked last get a vertical
			// strip on the side facing the next item, which is left when reversed and right
			// otherwise.
			if (reverseLayout) {
				c.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();

				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);

					parent.getDecoratedBoundsWithMargins(child, this.bounds);

					final int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
					final int bottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int top = bottom - this.divider.getIntrinsicHeight();
					divider.setBounds(left, top, right, bottom);
					divider.draw(c);

					if (!isInLastRow(parent.getChildAdapterPosition(child), spanCount, itemCount)) {
						final int top1 = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
						final int bottom1 = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
						final int right1 = left + divider.getIntrinsicWidth();
						divider.setBounds(left, top1, right1, bottom1);
						divider.draw(c);
					}
				}

				c.restore();
			} else {
				c.save();
				final int childCount = parent.getChildCount();
				final int itemCount = state.getItemCount();

				for (int i = 0; i < childCount; i++) {
					final View child = parent.getChildAt(i);
					final int position = parent.getChildAdapterPosition(child);

					parent.getDecoratedBoundsWithMargins(child, this.bounds);

					final int left = this.bounds.left + Math.round(ViewCompat.getTranslationX(child));
					final int right = this.bounds.right + Math.round(ViewCompat.getTranslationX(child));
					final int bottom = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
					final int top = bottom - divider.getIntrinsicHeight();
					divider.setBounds(left, top, right, bottom);
					divider.draw(c);

					if (!isInLastRow(position, spanCount, itemCount)) {
						final int top1 = this.bounds.top + Math.round(ViewCompat.getTranslationY(child));
						final int bottom1 = this.bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
						final int left1 = right - divider.getIntrinsicWidth();
						divider.setBounds(left1, top1, right, bottom1);
						divider.draw(c);
					}
				}

				c.restore();
			}
		}
	}
}
