/*
 * The constants are made once, when the class loads, through target(). It fills every band of a
 * Target.Builder and gives all eight the same weights, so only the saturation and lightness bands
 * differ.
 */
package com.tordalin.StickerApp;

import android.support.v7.graphics.Target;

/**
 * The eight targets a sticker's palette is built with: vibrant, muted and grey colours, each from
 * light to dark. Their weights add up to exactly 1, so Palette's normalising leaves them, and so
 * SerializablePalette's keys, unchanged.
 */
public final class PaletteFilters {
	/**
	 * Vibrant rows span saturation 0.35 to 1, and muted rows span 0 to 0.4. The light, middle and
	 * dark rows span lightness 0.55 to 1, 0.3 to 0.7 and 0 to 0.45, so neighbouring lightness
	 * bands overlap.
	 */
	public static final Target FIRST_TARGET = target(0.35f, 1f, 1f, 0.55f, 0.74f, 1f);
	public static final Target SECOND_TARGET = target(0.35f, 1f, 1f, 0.3f, 0.5f, 0.7f);
	public static final Target THIRD_TARGET = target(0.35f, 1f, 1f, 0f, 0.26f, 0.45f);
	public static final Target FOURTH_TARGET = target(0f, 0.3f, 0.4f, 0.55f, 0.74f, 1f);
	public static final Target FIFTH_TARGET = target(0f, 0.3f, 0.4f, 0.3f, 0.5f, 0.7f);
	public static final Target SIXTH_TARGET = target(0f, 0.3f, 0.4f, 0f, 0.26f, 0.45f);
	/**
	 * The grey pair spans saturation 0 to 0.15. Its lightness is split at 0.5 into a light half
	 * aiming at 0.8 and a dark half aiming at 0.2.
	 */
	public static final Target SEVENTH_TARGET = target(0f, 0f, 0.15f, 0.5f, 0.8f, 1f);
	public static final Target EIGHTH_TARGET = target(0f, 0f, 0.15f, 0f, 0.2f, 0.5f);

	private static Target target(float minSaturation, float targetSaturation, float maxSaturation,
			float minLightness, float targetLightness, float maxLightness) {
		return new Target.Builder()
				.setMinimumSaturation(minSaturation)
				.setTargetSaturation(targetSaturation)
				.setMaximumSaturation(maxSaturation)
				.setMinimumLightness(minLightness)
				.setTargetLightness(targetLightness)
				.setMaximumLightness(maxLightness)
				.setSaturationWeight(0.25f)
				.setLightnessWeight(0.5f)
				.setPopulationWeight(0.25f)
				.build();
	}

	private PaletteFilters() {
	}
}
