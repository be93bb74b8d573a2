/*
 * Rebuilds PmData objects from a Parcel through their Parcel constructor, and allocates PmData
 * arrays for Android.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PmDataCreator implements Parcelable.Creator<PmData> {
	public PmData createFromParcel(Parcel p) {
		return new PmData(p);
	}

	public PmData[] newArray(int size) {
		return new PmData[size];
	}
}
