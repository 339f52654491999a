package com.tordalin.StickerApp;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java-serializable holder for a palette. keyMap maps a key built from each value's fields back to
 * the shared instance: the six Target constants and the eight PaletteFilters values.
 */
final class SerializablePalette implements Serializable {
	/**
	 * Two values with identical fields build the same key, and the later put replaces the earlier
	 * entry.
	 */
	private static final Map<String, Target> keyMap;

	static {
		keyMap = new HashMap<>();
		keyMap.put(targetKey(Target.VIBRANT), Target.VIBRANT);
		keyMap.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
		keyMap.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
		keyMap.put(targetKey(Target.MUTED), Target.MUTED);
		keyMap.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
		keyMap.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

		keyMap.put(targetKey(PaletteFilters.FIRST_TARGET), PaletteFilters.FIRST_TARGET);
		keyMap.put(targetKey(PaletteFilters.SECOND_TARGET), PaletteFilters.SECOND_TARGET);
		keyMap.put(targetKey(PaletteFilters.THIRD_TARGET), PaletteFilters.THIRD_TARGET);
		keyMap.put(targetKey(PaletteFilters.FOURTH_TARGET), PaletteFilters.FOURTH_TARGET);
		keyMap.put(targetKey(PaletteFilters.FIFTH_TARGET), PaletteFilters.FIFTH_TARGET);
		keyMap.put(targetKey(PaletteFilters.SIXTH_TARGET), PaletteFilters.SIXTH_TARGET);
		keyMap.put(targetKey(PaletteFilters.SEVENTH_TARGET), PaletteFilters.SEVENTH_TARGET);
		keyMap.put(targetKey(PaletteFilters.EIGHTH_TARGET), PaletteFilters.EIGHTH_TARGET);
	}

	/**
	 * Package-private so PaletteDecoder can read it directly after deserializing.
	 */
	Palette palette;

	public SerializablePalette(Palette palette) {
		this.palette = palette;
	}

	/**
	 * Joins ten values (exclusivity, the three weights, the three lightness and the three saturation
	 * values) with underscores in a fixed order. Changing the order or the fields changes every key.
	 */
	private static String targetKey(Target target) {
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(target.isExclusive());
		keyBuilder.append("_");
		keyBuilder.append(target.getPopulationWeight());
		keyBuilder.append("_");
		keyBuilder.append(target.getLightnessWeight());
		keyBuilder.append("_");
		keyBuilder.append(target.getMinimumLightness());
		keyBuilder.append("_");
		keyBuilder.append(target.getTargetLightness());
		keyBuilder.append("_");
		keyBuilder.append(target.getMaximumLightness());
		keyBuilder.append("_");
		keyBuilder.append(target.getSaturationWeight());
		keyBuilder.append("_");
		keyBuilder.append(target.getMinimumSaturation());
		keyBuilder.append("_");
		keyBuilder.append(target.getTargetSaturation());
		keyBuilder.append("_");
		keyBuilder.append(target.getMaximumSaturation());
		return keyBuilder.toString();
	}

	/**
	 * Palette is not Serializable: writes each swatch's colour and population, then the key of
	 * each of the palette's targets.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		final List<Palette.Swatch> swatches = palette.getSwatches();
		out.writeInt(swatches.size());
		for (Palette.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		final List<Target> targets = palette.getTargets();
		out.writeInt(targets.size());
		for (Target target : targets) {
			out.writeUTF(targetKey(target));
		}
	}

	/**
	 * Rebuilds the palette from the written swatches, its targets found again through keyMap.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		final int swatchCount = in.readInt();
		final List<Palette.Swatch> swatches = new ArrayList<>(swatchCount);
		for (int i = 0; i < swatchCount; i++) {
			swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
		}
		final Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
		final int targetCount = in.readInt();
		for (int i = 0; i < targetCount; i++) {
			final Target target = keyMap.get(in.readUTF());
			if (target == null) {
				throw new InvalidObjectException("Unknown palette target");
			}
			builder.addTarget(target);
		}
		palette = builder.generate();
	}
}
