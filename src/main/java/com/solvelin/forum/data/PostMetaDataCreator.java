/*
 * Lets Android rebuild PostMetaData objects from a Parcel through their Parcel constructor, and
 * allocate PostMetaData arrays.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PostMetaDataCreator implements Parcelable.Creator<PostMetaData> {
	public PostMetaData createFromParcel(Parcel p) {
		return new PostMetaData(p);
	}

	public PostMetaData[] newArray(int size) {
		return new PostMetaData[size];
	}
}
