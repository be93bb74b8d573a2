/*
 * Rebuilds DoctorData objects from a Parcel through DoctorData's Parcel constructor, and allocates
 * DoctorData arrays of any requested size.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生信息模型反序列化操作。
 * 
 */
final class DoctorDataCreator implements Parcelable.Creator<DoctorData> {

    @Override
    public DoctorData createFromParcel(Parcel source) {
        return new DoctorData(source);
    }

    @Override
    public DoctorData[] newArray(int size) {
        return new DoctorData[size];
    }

}
