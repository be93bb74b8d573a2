/*
 * Rebuilds PmMsgData objects from a Parcel through their Parcel constructor, and allocates
 * PmMsgData arrays for Android.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PmMsgDataCreator implements Parcelable.Creator<PmMsgData> {
	public PmMsgData createFromParcel(Parcel p) {
		return new PmMsgData(p);
	}

	public PmMsgData[] newArray(int size) {
		return new PmMsgData[size];
	}
}
