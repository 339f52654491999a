/*
 * Glide encoder that wraps a palette in SerializablePalette and writes it with Java serialization.
 * It flushes so buffered bytes reach the stream, and returns false on IOException. It adds no
 * marker byte, and its output is the form PaletteDecoder reads.
 */
package com.tordalin.StickerApp;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializer implements ResourceEncoder {

	private static boolean serialize(Resource<Palette> palette, OutputStream os) {
		SerializablePalette toWrite = new SerializablePalette(palette.get());
		try {
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(toWrite);
			oos.flush();
			return true;
		} catch (IOException ignored) {
			return false;
		}
	}

	@Override
	public final String getId() {
		return PaletteSerializer.class.getSimpleName();
	}

	@Override
	public final boolean encode(Object source, OutputStream os) {
		return serialize((Resource) source, os);
	}
}
