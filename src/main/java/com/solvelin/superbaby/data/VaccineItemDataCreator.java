/*
 * Parcelable creator that rebuilds VaccineItemData objects from a Parcel and allocates typed
 * arrays, with the untyped interface methods delegating to the typed helpers.
 */
package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VaccineItemDataCreator implements Parcelable.Creator {

    public VaccineItemData createItem(Parcel parcel) {
        return new VaccineItemData(parcel);
    }

    public VaccineItemData[] createArray(int i) {
        return new VaccineItemData[i];
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
