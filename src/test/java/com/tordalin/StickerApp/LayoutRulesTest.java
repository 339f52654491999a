/*
 * Checks three layout pieces: how ColumnGridLayoutManager derives its column count from the
 * RecyclerView width, which sides DividerItemDecoration offsets in a vertical grid, and that
 * DetachingRecyclerView lets go of its adapter when removed from the window.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void columnCountFollowsTheWidthOnceMeasured() {
		final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 3);
		// With no RecyclerView reference, the count asked for is returned unchanged.
		assertEquals(3, manager.calculateSpanCount(3));

		final RecyclerView view = new RecyclerView(context);
		manager.recyclerViewRef = new WeakReference<>(view);
		// A view that has not been laid out has width 0, which also falls back to the count asked
		// for.
		assertEquals(3, manager.calculateSpanCount(3));

		// Reference width 1080 (settings.xml) and 3 asked for: at 1600 wide, 4 cells come nearest 360.
		view.layout(0, 0, 1600, 100);
		assertEquals(4, manager.calculateSpanCount(3));

		// Attached again and again, as when the screen comes back: each time from the 3 asked for.
		manager.onAttachedToWindow(view);
		assertEquals(4, manager.getSpanCount());
		// A second attach still gives 4, so the computed count is never fed back in as the next
		// request.
		manager.onAttachedToWindow(view);
		assertEquals(4, manager.getSpanCount());
	}

	@Test
	public void dividerOffsetsForAVerticalGridAndNoneForAnUnknownLayoutManager() {
		final TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
		final Drawable divider = array.getDrawable(0);
		array.recycle();
		final DividerItemDecoration decoration = new DividerItemDecoration(context);
		final RecyclerView parent = new RecyclerView(context);
		final GridLayoutManager grid = new GridLayoutManager(context, 2);
		parent.setLayoutManager(grid);
		final View child = new View(context);
		child.setLayoutParams(new GridLayoutManager.LayoutParams(10, 10));
		final Rect offsets = new Rect();

		// The offsets leave room for the divider on the right and at the bottom of each cell, and
		// nothing on the left or top.
		decoration.getItemOffsets(offsets, child, parent, new RecyclerView.State());
		assertEquals(new Rect(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight()), offsets);

		// Reversed, the horizontal divider moves from the bottom to the top of the cell.
		grid.setReverseLayout(true);
		decoration.getItemOffsets(offsets, child, parent, new RecyclerView.State());
		assertEquals(new Rect(0, divider.getIntrinsicHeight(), divider.getIntrinsicWidth(), 0), offsets);

		// A bare LayoutManager that the decoration does not know makes getItemOffsets throw
		// UnsupportedOperationException.
		parent.setLayoutManager(new RecyclerView.LayoutManager() {
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams() {
				return new RecyclerView.LayoutParams(10, 10);
			}
		});
		try {
			decoration.getItemOffsets(offsets, child, parent, new RecyclerView.State());
			fail();
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The view must sit in an attached hierarchy, so that removing it triggers the window
		// detach that drops the adapter.
		final FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		final DetachingRecyclerView view = new DetachingRecyclerView(activity);
		final RecyclerView.Adapter adapter = new Gallery196682.ThumbnailAdapter(activity, 10, null);
		view.setAdapter(adapter);
		root.addView(view);
		assertSame(adapter, view.getAdapter());

		root.removeView(view);
		assertNull(view.getAdapter());
	}
}
