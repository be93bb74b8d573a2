/*
 * Rebuilds MemberData objects from a Parcel through MemberData's Parcel constructor, and allocates
 * MemberData arrays of any requested size.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Baby成员数据信息模型反序列化操作。
 * 
 */
final class MemberDataCreator implements Parcelable.Creator<MemberData> {

    @Override
    public MemberData createFromParcel(Parcel source) {
        return new MemberData(source);
    }

    @Override
    public MemberData[] newArray(int size) {
        return new MemberData[size];
    }

}
