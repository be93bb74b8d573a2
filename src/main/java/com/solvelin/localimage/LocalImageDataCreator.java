/*
 * Parcelable creator that rebuilds a LocalImageData through its Parcel constructor and allocates
 * typed arrays; the framework uses it when the fragment's saved image list is restored.
 */
package com.solvelin.localimage;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalImageDataCreator implements Parcelable.Creator<LocalImageData> {

	public LocalImageData createData(Parcel in){
		return new LocalImageData(in);
	}

	public LocalImageData[] createArray(int size) {
		return new LocalImageData[size];
	}

	@Override
	public LocalImageData createFromParcel(Parcel source) {
		return createData(source);
	}

	@Override
	public LocalImageData[] newArray(int size) {
		return createArray(size);
	}
}
