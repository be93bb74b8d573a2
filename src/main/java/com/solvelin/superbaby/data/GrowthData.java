package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Baby成长数据信息模型。
 * 
 * One growth record: record id, baby id (profile_id), type (1 height, 2 weight, 3 head
 * circumference), date (yyyy-MM-dd) and the measured value (data).
 * 
 * The app reads the values through getters named after other fields: getDate() gives the record
 * id, getHeight() the baby id, getWeight() the type, getHeadCircumference() the date and getNote()
 * the value. The setters named like those getters fill the same fields (setDate the record id,
 * setHeadCircumference the date); setId, setProfileId, setType and setData fill the fields their
 * names say.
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
    public String getDate() {
        return id;
    }

    /** The record id; empty for a placeholder entry. */
    public void setDate(String id) {
        this.id = id;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    /** The baby id. */
    public void setHeight(String profileId) {
        this.profileId = profileId;
    }

    /** The baby id (profile_id). */
    public String getHeight() {
        return profileId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The type: "1" height, "2" weight, "3" head circumference. */
    public void setWeight(String type) {
        this.type = type;
    }

    /** The type: "1" height, "2" weight, "3" head circumference. */
    public String getWeight() {
        return type;
    }

    /** The date, yyyy-MM-dd. */
    public void setHeadCircumference(String date) {
        this.date = date;
    }

    /** The date, yyyy-MM-dd. */
    public String getHeadCircumference() {
        return date;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The measured value. */
    public void setNote(String data) {
        this.data = data;
    }

    /** The measured value, a number as text. */
    public String getNote() {
        return data;
    }
}
