/*
 * Reads a palette back through Java serialization of SerializablePalette. Any failure, including
 * an unexpected class or corrupt data, is rethrown as IOException with its cause. Width and height
 * are ignored.
 */
package com.tordalin.StickerApp;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteDecoder implements ResourceDecoder {

	private static Resource<Palette> deserialize(InputStream is) throws IOException {
		try {
			final ObjectInputStream ois = new ObjectInputStream(is);
			final SerializablePalette serializablePalette = (SerializablePalette) ois.readObject();
			return new SimpleResource<>(serializablePalette.palette);
		} catch (Exception e) {
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public final Resource decode(Object source, int width, int height) throws IOException {
		return deserialize((InputStream) source);
	}

	@Override
	public final String getId() {
		return PaletteDecoder.class.getSimpleName();
	}
}
