/*
 * Rebuilds PostData objects from a Parcel through their Parcel constructor, and allocates PostData
 * arrays for Android.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PostDataCreator implements Parcelable.Creator<PostData> {
	public PostData createFromParcel(Parcel p) {
		return new PostData(p);
	}

	public PostData[] newArray(int size) {
		return new PostData[size];
	}
}
