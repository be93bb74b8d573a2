/*
 * Rebuilds GrowthData objects from a Parcel through GrowthData's Parcel constructor, and allocates
 * GrowthData arrays of any requested size.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Baby成长数据信息模型反序列化操作。
 * 
 */
final class GrowthDataCreator implements Parcelable.Creator<GrowthData> {

    @Override
    public GrowthData createFromParcel(Parcel source) {
        return new GrowthData(source);
    }

    @Override
    public GrowthData[] newArray(int size) {
        return new GrowthData[size];
    }

}
