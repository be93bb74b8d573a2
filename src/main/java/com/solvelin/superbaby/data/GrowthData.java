package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Baby成长数据信息模型。
 * 
 * One growth record: record id, baby id (profile_id), type (1 height, 2 weight, 3 head
 * circumference), date (yyyy-MM-dd) and the measured value (data).
 * 
 * Each getter and setter is named after the field it reads or writes (getProfileId() the baby
 * id, getData() the value).
 */
public class GrowthData implements Parcelable {

    private String id;
    private String profileId;
    private String type;
    private String date;
    private String data;

    public GrowthData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GrowthData(Parcel in) {
        this.id = in.readString();
        this.profileId = in.readString();
        this.type = in.readString();
        this.date = in.readString();
        this.data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.profileId);
        dest.writeString(this.type);
        dest.writeString(this.date);
        dest.writeString(this.data);
    }

    public static final Parcelable.Creator<GrowthData> CREATOR = new GrowthDataCreator();

    /** The record id (JSON "id"). */
    public void setId(String id) {
        this.id = id;
    }

    /** The record id; empty for a placeholder entry. */
    public String getId() {
        return id;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /** The baby id (profile_id). */
    public String getProfileId() {
        return profileId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The type: "1" height, "2" weight, "3" head circumference. */
    public String getType() {
        return type;
    }

    /** The date, yyyy-MM-dd. */
    public void setDate(String date) {
        this.date = date;
    }

    /** The date, yyyy-MM-dd. */
    public String getDate() {
        return date;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The measured value, a number as text. */
    public String getData() {
        return data;
    }
}
