/*
 * Rebuilds BabyRelations objects from a Parcel for Android's Parcelable.Creator contract; the
 * untyped interface methods forward to the typed helpers below.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BabyRelationsCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createBabyRelations(source);
	}
	
	@Override
	public Object [] newArray(int size) {
		return newBabyRelationsArray(size);
	}
	
	/**
	 * All field reading happens in BabyRelations' Parcel constructor.
	 */
	public BabyRelations createBabyRelations(Parcel in) {
		return new BabyRelations(in);
	}
	
	public BabyRelations [] newBabyRelationsArray(int size) {
		return new BabyRelations[size];
	}
}
