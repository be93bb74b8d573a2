/*
 * Rebuilds MilestoneData objects from a Parcel by passing it to MilestoneData's Parcel
 * constructor, and allocates MilestoneData arrays of any requested size.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发育标准模型反序列化操作。
 * 
 */
final class MilestoneDataCreator implements Parcelable.Creator<MilestoneData> {
    @Override
    public MilestoneData createFromParcel(Parcel source) {
        return new MilestoneData(source);
    }

    @Override
    public MilestoneData[] newArray(int size) {
        return new MilestoneData[size];
    }
}
