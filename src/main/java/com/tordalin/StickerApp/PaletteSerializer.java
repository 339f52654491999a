package com.tordalin.StickerApp;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes the palette inside a SerializablePalette using Java object serialization, which
 * PaletteDecoder reads back.
 */
public class PaletteSerializer implements com.bumptech.glide.load.f {

	private static boolean serialize(com.bumptech.glide.load.b.l<android.support.v7.d.b> palette, OutputStream os) {
		SerializablePalette toWrite = new SerializablePalette(palette.a());
		try {
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(toWrite);
			// flush pushes the object stream's buffered bytes into os. os is not closed, so the
			// caller still owns it.
			oos.flush();
			return true;
		} catch (IOException ignored) {
			return false;
		}
	}

	@Override
	public final String a() {
		return PaletteSerializer.class.getSimpleName();
	}

	@Override
	public final boolean a(Object source, OutputStream os) {
		return serialize((com.bumptech.glide.load.b.l) source, os);
	}
}
