package com.solvelin.gigcasa.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article of the user's bookmark list: a GigData that also knows whether it is still
 * bookmarked, so the article screen can toggle the bookmark and the list can drop removed ones.
 */
public class GigBookmarkData extends GigData {

    private boolean bookmarked;

    public GigBookmarkData() {
    }

    /**
     * Reads GigData's fields, then the bookmark flag, in the order writeToParcel writes them.
     */
    protected GigBookmarkData(Parcel in) {
        super(in);
        this.bookmarked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.bookmarked ? 1 : 0));
    }

    public static final Parcelable.Creator<GigBookmarkData> CREATOR = new Parcelable.Creator<GigBookmarkData>() {
        @Override
        public GigBookmarkData createFromParcel(Parcel source) {
            return new GigBookmarkData(source);
        }

        @Override
        public GigBookmarkData[] newArray(int size) {
            return new GigBookmarkData[size];
        }
    };

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
