/*
 * Rebuilds ReplyData objects from a Parcel through their Parcel constructor, and allocates
 * ReplyData arrays for Android.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ReplyDataCreator implements Parcelable.Creator<ReplyData> {
	public ReplyData createFromParcel(Parcel p) {
		return new ReplyData(p);
	}

	public ReplyData[] newArray(int size) {
		return new ReplyData[size];
	}
}
