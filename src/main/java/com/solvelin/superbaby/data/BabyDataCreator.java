/*
 * Rebuilds BabyData objects from a Parcel for Android's Parcelable.Creator contract; the untyped
 * interface methods forward to typed helpers.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BabyDataCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createBabyData(source);
	}
	
	@Override
	public Object [] newArray(int size) {
		return newBabyDataArray(size);
	}
	
	/**
	 * All field reading happens in BabyData's Parcel constructor.
	 */
	public BabyData createBabyData(Parcel in) {
		return new BabyData(in);
 	}
	
	public BabyData [] newBabyDataArray(int size) {
		return new BabyData[size];
	}
}
