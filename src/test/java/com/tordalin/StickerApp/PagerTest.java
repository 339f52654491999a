/*
 * Drives the sticker pager activity: opening at an index, captions toggled from the menu and kept
 * across recreation, share and wallpaper on the page shown, and the default page and theme. The
 * open helpers build the activity from an intent and idle the main looper so the pages exist
 * before a test looks. page reads the current page's fragment view through the adapter's
 * fragmentRefs. ImageCache is reset before each test, and the empty-last-photo subclass wraps its
 * resources with GalleryTest.withEmptyLastPhoto.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

	@Before
	public void resetCache() {
		// The cache is a static instance, so each test starts with nothing decoded.
		ImageCache.instance = null;
	}

	public static class PagerWithEmptyLastPhoto extends Gallery196682_Content {
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				resources = GalleryTest.withEmptyLastPhoto(super.getResources());
			}
			return resources;
		}
	}

	private static ActivityController<Gallery196682_Content> open(Integer index) {
		return open(Gallery196682_Content.class, index);
	}

	private static <T extends Gallery196682_Content> ActivityController<T> open(Class<T> pagerClass, Integer index) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), pagerClass);
		// Without an index the intent carries no index_position extra at all, which is the case
		// the last test covers.
		if (index != null) {
			intent.putExtra("index_position", index);
		}
		final ActivityController<T> controller = Robolectric.buildActivity(pagerClass, intent).setup();
		// Idling lets the ViewPager attach its page fragments, which page() relies on.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View page(Gallery196682_Content pager) {
		final Fragment fragment = pager.pagerAdapter.fragmentRefs.get(pager.viewPager.getCurrentItem()).get();
		return fragment.getView();
	}

	private static boolean captionShown(Gallery196682_Content pager) {
		final View page = page(pager);
		// Captions count as shown only when both the title and the caption are visible.
		return page.findViewById(R.id.title).getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pagerOpensAtTheGivenStickerAndCaptionsStayHiddenAcrossRecreation() throws Exception {
		ActivityController<Gallery196682_Content> controller = open(2);
		Gallery196682_Content pager = controller.get();
		assertEquals(4, pager.pagerAdapter.getCount());
		assertEquals(2, pager.viewPager.getCurrentItem());
		assertEquals("Blue triangle", ((TextView) page(pager).findViewById(R.id.title)).getText().toString());
		assertEquals("A blue triangle sticker", ((TextView) page(pager).findViewById(R.id.caption)).getText().toString());
		// The photo must load as well, so awaitDrawable idles until the cache delivers it.
		assertNotNull(GalleryTest.awaitDrawable((android.widget.ImageView) page(pager).findViewById(R.id.photo)));
		assertTrue(captionShown(pager));

		pager.viewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Green square", ((TextView) page(pager).findViewById(R.id.title)).getText().toString());
		// Page 2 is still held as the neighbour of page 1, so the toggle is also checked on a page
		// that is not shown.
		final View neighbour = pager.pagerAdapter.fragmentRefs.get(2).get().getView();

		assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
		assertEquals(View.GONE, page(pager).findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, neighbour.findViewById(R.id.caption).getVisibility());

		// Recreation must keep both the current page and the choice to hide captions.
		controller = controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		pager = controller.get();
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(View.GONE, page(pager).findViewById(R.id.title).getVisibility());
		// Page 3 is built after the recreation, so its hidden caption shows that the choice
		// reaches new pages too.
		pager.viewPager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, page(pager).findViewById(R.id.caption).getVisibility());

		assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
		assertTrue(captionShown(pager));
	}

	@Test
	public void shareAndWallpaperActOnThePageShown() throws Exception {
		final Gallery196682_Content pager = open(1).get();
		// Page 1 is the green sticker, so the menu share hands out that asset's URI.
		assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
		assertEquals(Uri.parse("content://com.tordalin.StickerApp.provider.FileAssetProvider/"
				+ GalleryTest.STICKERS + "sticker_green.png"), GalleryTest.sharedStream(pager));

		// With the permission already granted, the wallpaper action copies at once instead of
		// asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		GalleryTest.chooseFromContextMenu(page(pager).findViewById(R.id.photo), "Set as wallpaper");
		final File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Free Whatsapp Stickers/wallpaper.png");
		assertTrue(copy.exists());
		final Intent attach = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
	}

	@Test
	public void anEmptyPhotoEntryIsNeitherSharedNorCopied() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final Gallery196682_Content pager = open(PagerWithEmptyLastPhoto.class, 3).get();
		// The menu Share, the photo's context-menu Share and the menu wallpaper action all meet
		// the empty entry on page 3; none may start an activity or create the folder.
		assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
		GalleryTest.chooseFromContextMenu(page(pager).findViewById(R.id.photo), "Share");
		assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
		assertNull(shadowOf(pager).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Free Whatsapp Stickers").exists());
	}

	@Test
	public void withoutAnIndexThePagerOpensAtTheFirstStickerInThePinnedTheme() {
		final Gallery196682_Content pager = open(null).get();
		assertEquals(0, pager.viewPager.getCurrentItem());
		assertEquals(R.style.DetailOverrides_PinnedNoImage, pager.getThemeStyle());
	}
}
