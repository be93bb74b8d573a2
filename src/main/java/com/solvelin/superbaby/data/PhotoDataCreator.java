/*
 * Rebuilds PhotoData objects from a Parcel through PhotoData's Parcel constructor, and allocates
 * PhotoData arrays of any requested size.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Baby照片信息模型反序列化操作。
 * 
 */
final class PhotoDataCreator implements Parcelable.Creator<PhotoData> {

    @Override
    public PhotoData createFromParcel(Parcel source) {
        return new PhotoData(source);
    }

    @Override
    public PhotoData[] newArray(int size) {
        return new PhotoData[size];
    }

}
