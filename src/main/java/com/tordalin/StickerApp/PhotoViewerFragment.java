/*
 * Each page keeps its path, texts and caption visibility in its arguments Bundle, which survives
 * re-creation. The ImageCache is a plain field that only newInstance sets. onCreateView asks the
 * cache for the photo: a hit is shown at once, while a miss leaves the path in the view's tag and
 * passes an ImageViewTarget for that path as the callback. setCaptionVisible works before or after
 * the view exists, since it always records the state and only touches views that onCreateView has
 * already found.
 */
package com.tordalin.StickerApp;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. Long-pressing the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_FILE_PATH = "filePath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	private ImageCache imageCache;
	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String filePath, String title, String caption,
			boolean captionVisible, ImageCache imageCache) {
		final Bundle arguments = new Bundle();
		arguments.putString(ARG_FILE_PATH, filePath);
		arguments.putString(ARG_TITLE, title);
		arguments.putString(ARG_CAPTION, caption);
		arguments.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);

		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(arguments);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.photo_viewer, container, false);
		final Bundle arguments = getArguments();

		// A fragment restored by the pager was not made through newInstance.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}

		final String filePath = arguments.getString(ARG_FILE_PATH);
		final ImageView photo = view.findViewById(R.id.photo);
		// The tag is set before asking the cache and cleared right after on a hit, so a tag that
		// is still present marks a photo waiting for its decode.
		photo.setTag(filePath);
		final BitmapDrawable drawable = imageCache.getDrawable(filePath, new ImageViewTarget(photo, filePath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		// This runs on every view creation, so each page's photo is registered with the hosting
		// activity for its context menu.
		getActivity().registerForContextMenu(photo);

		titleView = view.findViewById(R.id.title);
		titleView.setText(arguments.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(arguments.getString(ARG_CAPTION));
		// Not animated, so a newly made page shows its texts in their final state without a fade.
		setCaptionVisible(arguments.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	/**
	 * Shows or hides the title and the caption, fading them when animated. The state is kept in
	 * the arguments, so a view made later, or a restored fragment, follows it.
	 */
	public void setCaptionVisible(boolean visible, boolean animated) {
		// This needs the arguments Bundle, which newInstance always sets.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// titleView is null until onCreateView has run, so before then only the argument changes.
		// captionView is set together with titleView, so one check covers both.
		if (titleView != null) {
			setVisible(titleView, visible, animated);
			setVisible(captionView, visible, animated);
		}
	}

	private static void setVisible(View view, boolean visible, boolean animated) {
		if (animated) {
			final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			// The duration is the platform's config_shortAnimTime, in milliseconds.
			fade.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
			view.startAnimation(fade);
		}
		// This runs whether or not the change is animated, so the end state never depends on the
		// animation; GONE also frees the view's layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
