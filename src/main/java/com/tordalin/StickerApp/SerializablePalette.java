package com.tordalin.StickerApp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Java-serializable holder for a palette. keyMap maps a key built from each value's fields back to
 * the shared instance: six static c values and eight PaletteFilters values.
 */
final class SerializablePalette implements Serializable {
	/**
	 * Two values with identical fields build the same key, and the later put replaces the earlier
	 * entry.
	 */
	private static final Map<String, android.support.v7.d.c> keyMap;

	static {
		keyMap = new HashMap<>();
		keyMap.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
		keyMap.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
		keyMap.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
		keyMap.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
		keyMap.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
		keyMap.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);

		keyMap.put(swatchKey(PaletteFilters.FIRST_TARGET), PaletteFilters.FIRST_TARGET);
		keyMap.put(swatchKey(PaletteFilters.SECOND_TARGET), PaletteFilters.SECOND_TARGET);
		keyMap.put(swatchKey(PaletteFilters.THIRD_TARGET), PaletteFilters.THIRD_TARGET);
		keyMap.put(swatchKey(PaletteFilters.FOURTH_TARGET), PaletteFilters.FOURTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.FIFTH_TARGET), PaletteFilters.FIFTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.SIXTH_TARGET), PaletteFilters.SIXTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.SEVENTH_TARGET), PaletteFilters.SEVENTH_TARGET);
		keyMap.put(swatchKey(PaletteFilters.EIGHTH_TARGET), PaletteFilters.EIGHTH_TARGET);
	}

	/**
	 * Package-private so PaletteDecoder can read it directly after deserializing.
	 */
	android.support.v7.d.b palette;

	public SerializablePalette(android.support.v7.d.b palette) {
		this.palette = palette;
	}

	/**
	 * Joins ten values (j, three from i, three from h, three from g) with underscores in a fixed
	 * order. Changing the order or the fields changes every key.
	 */
	private static String swatchKey(android.support.v7.d.c swatch) {
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(swatch.j);
		keyBuilder.append("_");
		keyBuilder.append(swatch.i[2]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.i[1]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.h[0]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.h[1]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.h[2]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.i[0]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.g[0]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.g[1]);
		keyBuilder.append("_");
		keyBuilder.append(swatch.g[2]);
		return keyBuilder.toString();
	}
}
