/*
 * A Parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing, so
 * every unparcelled item is a new empty instance, and newArray only allocates the array.
 */
package com.tordalin.StickerApp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that an audio service broadcasts with its playback state. It carries no fields.
 */
public final class AudioItem implements Parcelable {
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
