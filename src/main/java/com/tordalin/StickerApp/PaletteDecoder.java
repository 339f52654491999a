package com.tordalin.StickerApp;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a SerializablePalette through Java serialization, the format PaletteSerializer writes.
 * Width and height are ignored.
 */
public class PaletteDecoder implements com.bumptech.glide.load.e {

	private static com.bumptech.glide.load.b.l<android.support.v7.d.b> deserialize(InputStream is) throws IOException {
		try {
			final ObjectInputStream ois = new ObjectInputStream(is);
			final SerializablePalette serializablePalette = (SerializablePalette) ois.readObject();
			return new c_2<>(serializablePalette.palette);
		} catch (Exception e) {
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
		return deserialize((InputStream) source);
	}

	@Override
	public final String a() {
		return PaletteDecoder.class.getSimpleName();
	}
}
