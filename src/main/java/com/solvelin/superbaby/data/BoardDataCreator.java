/*
 * Rebuilds BoardData objects from a Parcel for Android's Parcelable.Creator contract; the untyped
 * interface methods forward to typed helpers.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

final class BoardDataCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createBoardData(source);
	}
	
	@Override
	public Object [] newArray(int size) {
		return newBoardDataArray(size);
	}
	
	/**
	 * All field reading happens in BoardData's Parcel constructor.
	 */
	public BoardData createBoardData(Parcel in) {
		return new BoardData(in);
	}
	
	public BoardData [] newBoardDataArray(int size) {
		return new BoardData[size];
	}
}
