/*
 * Parcelable audio item with no fields, so parceling it writes nothing and reading builds a new
 * empty item.
 */
package com.mellazo.book.fr.hesnmuslim;

import android.os.Parcel;
import android.os.Parcelable;

/** The audio item that a playback status broadcast carries. */
public class AudioItem implements Parcelable {
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, which is why createFromParcel reads nothing back.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
}
