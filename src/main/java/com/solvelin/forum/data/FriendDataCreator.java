/*
 * Lets Android rebuild FriendData objects from a Parcel through their Parcel constructor, and
 * allocate FriendData arrays.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FriendDataCreator implements Parcelable.Creator<FriendData> {
	public FriendData createFromParcel(Parcel p) {
		return new FriendData(p);
	}

	public FriendData[] newArray(int size) {
		return new FriendData[size];
	}
}
