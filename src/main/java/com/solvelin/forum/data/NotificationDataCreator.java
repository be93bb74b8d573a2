/*
 * Lets Android rebuild NotificationData objects from a Parcel by calling the Parcel constructor,
 * and allocate arrays of them.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationDataCreator implements Parcelable.Creator<NotificationData> {
	public NotificationData createFromParcel(Parcel p) {
		return new NotificationData(p);
	}

	public NotificationData[] newArray(int size) {
		return new NotificationData[size];
	}
}
