/*
 * Rebuilds VaccineData objects from a Parcel through VaccineData's Parcel constructor, and
 * allocates VaccineData arrays of any requested size.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预防针信息模型反序列化操作。
 * 
 */
final class VaccineDataCreator implements Parcelable.Creator<VaccineData> {

    @Override
    public VaccineData createFromParcel(Parcel source) {
        return new VaccineData(source);
    }

    @Override
    public VaccineData[] newArray(int size) {
        return new VaccineData[size];
    }
}
