/*
 * Rebuilds BabyPosts objects from a Parcel for Android's Parcelable.Creator contract; the untyped
 * interface methods forward to typed helpers.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BabyPostsCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createBabyPosts(source);
	}
	
	@Override
	public Object [] newArray(int size) {
		return newBabyPostsArray(size);
	}
	
	/**
	 * All field reading happens in BabyPosts' Parcel constructor.
	 */
	public BabyPosts createBabyPosts(Parcel in) {
		return new BabyPosts(in);
	}
	
	public BabyPosts [] newBabyPostsArray(int size) {
		return new BabyPosts[size];
	}
}
