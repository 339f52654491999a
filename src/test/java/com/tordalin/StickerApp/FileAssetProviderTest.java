/*
 * Robolectric tests that reach FileAssetProvider by content URI through the application's
 * ContentResolver. They compare its metadata row and its streamed bytes with the packaged asset,
 * check that writes change nothing, and check how a path with no asset is reported.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	/**
	 * Each URI is this authority followed by an asset path, such as "Gallery196682/missing.png".
	 */
	private static final String PROVIDER = "content://com.tordalin.StickerApp.provider.FileAssetProvider/";

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static byte[] read(AssetFileDescriptor descriptor) throws Exception {
		try (InputStream in = descriptor.createInputStream()) {
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		}
	}

	@Test
	public void servesAStickerByItsContentUri() throws Exception {
		final String path = GalleryTest.STICKERS + "sticker_red.png";
		final byte[] sticker = GalleryTest.asset(path);
		final Uri uri = Uri.parse(PROVIDER + path);

		try (Cursor row = resolver.query(uri, null, null, null, null)) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals("sticker_red.png", row.getString(row.getColumnIndexOrThrow("_display_name")));
			// _size equals the asset's byte length, so an existing asset's real size is reported.
			assertEquals(sticker.length, row.getLong(row.getColumnIndexOrThrow("_size")));
			assertEquals("image/png", row.getString(row.getColumnIndexOrThrow("mime_type")));
			// _data holds only the file name, the same as _display_name here.
			assertEquals("sticker_red.png", row.getString(row.getColumnIndexOrThrow("_data")));
		}
		assertArrayEquals(sticker, read(resolver.openAssetFileDescriptor(uri, "r")));
		assertArrayEquals(sticker, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));

		assertEquals("image/png", resolver.getType(uri));
		// Nothing can be written: insert returns null, and update and delete report zero rows.
		assertNull(resolver.insert(uri, null));
		assertEquals(0, resolver.update(uri, null, null, null));
		assertEquals(0, resolver.delete(uri, null, null));
	}

	@Test
	public void aMissingAssetHasNoSizeAndCannotBeOpened() throws Exception {
		final Uri uri = Uri.parse(PROVIDER + "Gallery196682/missing.png");
		try (Cursor row = resolver.query(uri, null, null, null, null)) {
			// For a missing asset the cursor has no _size column at all, rather than a zero.
			assertEquals(-1, row.getColumnIndex("_size"));
			row.moveToFirst();
			// The display name still comes from the URI's last path segment.
			assertEquals("missing.png", row.getString(row.getColumnIndexOrThrow("_display_name")));
		}
		try {
			resolver.openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException expected) {
			// The message is exactly "Unable to open " followed by the whole URI.
			assertEquals("Unable to open " + uri, expected.getMessage());
		}
	}
}
