/*
 * Drives the sticker grid activity under Robolectric and checks its thumbnails, context-menu
 * actions and two image helpers. Each test gets a fresh activity and an emptied ImageCache from
 * openGallery, then reaches cells through the RecyclerView's view holders by adapter position. The
 * static helpers pick a context-menu item by title, wait for asynchronous decoding by idling the
 * main looper, read assets into bytes and unwrap a share chooser; PagerTest reuses them and
 * STICKERS.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * Asset folder of the four stickers; it is also the path after the provider authority in
	 * shared content URIs, as the share tests assert.
	 */
	static final String STICKERS = "Gallery196682/gallery_941348_666270_196682/";

	private Gallery196682 gallery;
	private RecyclerView grid;

	@Before
	public void openGallery() {
		// ImageCache keeps a static instance, so without this reset a bitmap decoded by an earlier
		// test would already be cached and the rebind check would prove nothing.
		ImageCache.instance = null;
		gallery = Robolectric.buildActivity(Gallery196682.class).setup().get();
		grid = (RecyclerView) gallery.findViewById(R.id.recycler);
	}

	/**
	 * Long-presses the view and picks the context menu's item with that title, as a user would.
	 */
	static void chooseFromContextMenu(View view, String title) {
		// performLongClick returns false when nothing handles the press, so a cell without a
		// context menu fails here rather than at the dialog lookup.
		assertTrue(view.performLongClick());
		final ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Titles are matched by the item's toString, so a renamed entry ends in the
			// AssertionError below instead of clicking some other item.
			if (title.equals(items.getItemAtPosition(i).toString())) {
				shadowOf(items).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no " + title);
	}

	/**
	 * Idles the main looper until the image cache's decoding thread has handed the view its drawable.
	 */
	static BitmapDrawable awaitDrawable(ImageView view) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; if the drawable never arrives the loop
		// ends and null is returned, since casting null passes it through.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (BitmapDrawable) view.getDrawable();
	}

	static byte[] asset(String path) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	static Uri sharedStream(Activity activity) {
		// Fails unless the next started activity is a chooser wrapping an image/jpeg ACTION_SEND;
		// the stream extra is returned as is, null if the send carries none.
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		return share.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	/**
	 * The resources with the last photo_files entry empty, a string of its own as resources give it,
	 * not the literal "".
	 */
	static Resources withEmptyLastPhoto(final Resources base) {
		return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				// Only the photo_files array is altered; every other lookup comes from the same
				// assets, metrics and configuration as base.
				final String[] entries = base.getStringArray(id);
				if (id == R.array.Gallery196682_photo_files) {
					entries[entries.length - 1] = new String();
				}
				return entries;
			}
		};
	}

	public static class GalleryWithEmptyLastPhoto extends Gallery196682 {
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				resources = withEmptyLastPhoto(super.getResources());
			}
			return resources;
		}
	}

	@Test
	public void gridBindsEveryStickerAndATapOpensThePagerAtIt() throws Exception {
		assertEquals(4, grid.getAdapter().getItemCount());
		final RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(1);
		final ImageView thumbnail = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
		assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
		assertTrue(thumbnail.getLayoutParams().width > 0);

		final BitmapDrawable drawable = awaitDrawable(thumbnail);
		// The pixel read at (64, 64) must be the sticker's colour, so the drawable is the decoded
		// asset and not a placeholder.
		assertEquals(Color.rgb(30, 160, 50), drawable.getBitmap().getPixel(64, 64));

		// Bound again, the sticker comes from the cache at once.
		thumbnail.setImageDrawable(null);
		grid.getAdapter().onBindViewHolder(holder, 1);
		assertSame(drawable, thumbnail.getDrawable());
		// A null tag shows the cache hit set the drawable directly, leaving no pending load keyed
		// to this view.
		assertNull(thumbnail.getTag());

		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		final Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery196682_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void shareFromTheContextMenuHandsOutTheStickersContentUri() {
		// Position 3 is the yellow sticker; the share hands out a FileAssetProvider URI naming the
		// asset path itself.
		chooseFromContextMenu(grid.findViewHolderForAdapterPosition(3).itemView, "Share");
		assertEquals(Uri.parse("content://com.tordalin.StickerApp.provider.FileAssetProvider/" + STICKERS
				+ "sticker_yellow.png"), sharedStream(gallery));
	}

	@Test
	public void anEmptyPhotoEntryIsNeitherSharedNorCopied() {
		// Permission is granted first so that any refusal below comes from the empty entry, not
		// from a missing permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final Gallery196682 gallery = Robolectric.buildActivity(GalleryWithEmptyLastPhoto.class).setup().get();
		final View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(3).itemView;
		chooseFromContextMenu(cell, "Share");
		chooseFromContextMenu(cell, "Set as wallpaper");
		// Neither Share nor Set as wallpaper may start an activity, and the wallpaper folder must
		// not even be created.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Free Whatsapp Stickers").exists());
	}

	@Test
	public void wallpaperAsksForStorageThenCopiesTheStickerAndOffersIt() throws Exception {
		final View cell = grid.findViewHolderForAdapterPosition(1).itemView;
		final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		final ShadowActivity shadow = shadowOf(gallery);

		// When a rationale is due, OK on the dialog asks for the permission.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
		chooseFromContextMenu(cell, "Set as wallpaper");
		final android.support.v7.app.AlertDialog rationale =
				(android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The rationale's OK leads to a request with code 2 for the storage permission only; the
		// denied and granted results below reuse that code.
		assertEquals(2, shadow.getLastRequestedPermission().requestCode);
		assertArrayEquals(storage, shadow.getLastRequestedPermission().requestedPermissions);

		shadow.getNextStartedActivity(); // the platform's permission dialog
		// A denial must start nothing; draining the permission dialog just above is what keeps
		// this null check meaningful.
		gallery.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
		assertNull(shadow.getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
		gallery.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Free Whatsapp Stickers");
		assertArrayEquals(asset(STICKERS + "sticker_green.png"),
				Files.readAllBytes(new File(folder, "wallpaper.png").toPath()));
		final Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The offer is ACTION_ATTACH_DATA on a URI under the media authority, so it goes through a
		// MediaStore entry rather than the asset provider.
		assertEquals("media", attach.getData().getAuthority());

		// Granted now: the next set goes straight on, to a numbered copy.
		chooseFromContextMenu(cell, "Set as wallpaper");
		// wallpaper.png already exists from the first set, so the second copy takes a numbered
		// name, wallpaper1.png.
		assertTrue(new File(folder, "wallpaper1.png").exists());
		assertNotNull(shadow.getNextStartedActivity());
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetDirectlyAndAnnouncedOnce() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities makes starting an activity that nothing resolves throw, so the chooser
		// cannot open and the wallpaper has to be set directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		chooseFromContextMenu(grid.findViewHolderForAdapterPosition(0).itemView, "Set as wallpaper");

		// Two change broadcasts but only one toast: the success message is announced once, not
		// once per broadcast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void samplerHalvesUntilTheImageFits() throws Exception {
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(5000, 3000, BufferedImage.TYPE_BYTE_BINARY), "png", png);
		// Halving from 5000 by 3000: 2500 by 1500 and 1250 by 750 are still wider than 1000, while
		// 625 by 375 fits, so the sample size is 8.
		final Bitmap bitmap = BitmapSampler.decodeSampled(new ByteArrayInputStream(png.toByteArray()), 1000, 1000);
		assertEquals(5000 / 8, bitmap.getWidth());
		assertEquals(3000 / 8, bitmap.getHeight());
	}

	@Test
	public void imageViewTargetIgnoresAViewReboundToAnotherSticker() {
		final ImageView view = new ImageView(gallery);
		final ImageViewTarget target = new ImageViewTarget(view, STICKERS + "sticker_red.png");
		// The view has been rebound to the blue sticker, so a late result for red must not replace
		// what it shows.
		view.setTag(STICKERS + "sticker_blue.png");
		final BitmapDrawable drawable = new BitmapDrawable(gallery.getResources(),
				Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		target.onDrawableReady(drawable);
		assertNull(view.getDrawable());

		view.setTag(STICKERS + "sticker_red.png");
		target.onDrawableReady(drawable);
		assertSame(drawable, view.getDrawable());
	}
}
