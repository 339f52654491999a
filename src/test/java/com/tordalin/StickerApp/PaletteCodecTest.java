/*
 * Checks the palette path used with Glide: PaletteBitmapDecoder turns an image stream into a
 * Palette with the app's eight targets, PaletteEncoder stores that palette, and the same decoder
 * reads the stored form back. describe turns a palette into text so that two palettes can be
 * compared. The last test reads Glide's private decodeFormat to check the configuration applied
 * when Glide starts.
 */
package com.tordalin.StickerApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaletteCodecTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * A single decoder serves both image input and stored palettes, which the round trip below
	 * relies on.
	 */
	private final PaletteBitmapDecoder decoder =
			new PaletteBitmapDecoder(new PaletteDecoder(), new StreamBitmapDecoder(context));

	private static String describe(Palette palette) {
		final StringBuilder text = new StringBuilder();
		for (Palette.Swatch swatch : palette.getSwatches()) {
			text.append(Integer.toHexString(swatch.getRgb())).append('x').append(swatch.getPopulation()).append(' ');
		}
		for (Target target : palette.getTargets()) {
			final Palette.Swatch chosen = palette.getSwatchForTarget(target);
			// Targets are keyed by identity hash, so equal text needs the very same target
			// instances, in the same order, choosing the same colours.
			text.append(System.identityHashCode(target)).append('=').append(chosen == null ? 0 : chosen.getRgb()).append(' ');
		}
		return text.toString();
	}

	@Test
	public void aStickersPaletteSurvivesTheEncoderAndDecoder() throws Exception {
		final Resource<Palette> built = decoder.decode(
				context.getAssets().open(GalleryTest.STICKERS + "sticker_blue.png"), 128, 128);
		final Palette palette = built.get();
		assertFalse(palette.getSwatches().isEmpty());
		assertEquals(Arrays.asList(PaletteFilters.FIRST_TARGET, PaletteFilters.SECOND_TARGET,
				PaletteFilters.THIRD_TARGET, PaletteFilters.FOURTH_TARGET, PaletteFilters.FIFTH_TARGET,
				PaletteFilters.SIXTH_TARGET, PaletteFilters.SEVENTH_TARGET, PaletteFilters.EIGHTH_TARGET),
				palette.getTargets());

		final ByteArrayOutputStream stored = new ByteArrayOutputStream();
		assertTrue(new PaletteEncoder(new PaletteSerializer()).encode(built, stored));
		// The stored form starts with a 0 byte, which a PNG stream never does, since its signature
		// begins with 0x89.
		assertEquals(0, stored.toByteArray()[0]);

		final Palette read = (Palette) decoder.decode(new ByteArrayInputStream(stored.toByteArray()), 128, 128).get();
		// Equal descriptions mean the same swatch colours and populations, and the same choice for
		// each target, after the round trip.
		assertEquals(describe(palette), describe(read));
	}

	@Test
	public void aBlackAndWhiteImageStillGetsSwatchesWithoutTheDefaultFilter() throws Exception {
		final Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		// Left half black, right half white: only colours that Palette's default filter would
		// discard as too dark or too light.
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 32; y++) {
				bitmap.setPixel(x, y, Color.BLACK);
			}
		}
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

		final Palette palette = (Palette) decoder.decode(new ByteArrayInputStream(png.toByteArray()), 32, 32).get();
		assertFalse(palette.getSwatches().isEmpty());
	}

	@Test
	public void aZeroMarkedStreamWithoutAPaletteFails() {
		try {
			// A leading 0 claims a stored palette, but the bytes after it are not one, so decoding
			// fails with IOException.
			decoder.decode(new ByteArrayInputStream(new byte[]{0, 1, 2, 3}), 1, 1);
			fail();
		} catch (IOException expected) {
			assertEquals("Cannot read palette", expected.getMessage());
		}
	}

	@Test
	public void glideAppliesTheAppsConfigurationWhenItStarts() throws Exception {
		// decodeFormat is private, so it is read by reflection; Glide.get builds the instance with
		// the app's configuration on first use.
		final Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(context)));
	}
}
