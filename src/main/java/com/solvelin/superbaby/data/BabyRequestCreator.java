/*
 * Rebuilds BabyRequest objects from a Parcel for Android's Parcelable.Creator contract; the
 * untyped interface methods forward to typed helpers.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BabyRequestCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createBabyRequest(source);
	}
	
	@Override
	public Object [] newArray(int size) {
		return newBabyRequestArray(size);
	}
	
	/**
	 * All field reading happens in BabyRequest's Parcel constructor.
	 */
	public BabyRequest createBabyRequest(Parcel in) {
		return new BabyRequest(in);
	}
	
	public BabyRequest [] newBabyRequestArray(int size) {
		return new BabyRequest[size];
	}
}
