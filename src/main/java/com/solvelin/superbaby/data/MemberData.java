package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Baby成员数据信息模型。
 * 
 * One community member (DataParser.parseMembers): uid, username, regdate, is_friend and the
 * profile's gender, resideprovince and residecity. The member list reads it through the short
 * accessors a() to f().
 */
public class MemberData implements Parcelable {

    private String uid;
    private String username;
    private String regdate;
    private boolean isFriend;
    private String gender;
    private String resideProvince;
    private String resideCity;

    public MemberData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MemberData(Parcel in) {
        this.uid = in.readString();
        this.username = in.readString();
        this.regdate = in.readString();
        this.isFriend = in.readByte() != 0;
        this.gender = in.readString();
        this.resideProvince = in.readString();
        this.resideCity = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.regdate);
        dest.writeByte((byte) (this.isFriend ? 1 : 0));
        dest.writeString(this.gender);
        dest.writeString(this.resideProvince);
        dest.writeString(this.resideCity);
    }

    public static final Parcelable.Creator<MemberData> CREATOR = new MemberDataCreator();

    public String getUserId() {
        return uid;
    }

    /** The member's uid. */
    public String a() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return username;
    }

    /** The member's user name. */
    public String b() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The registration date (regdate). */
    public String c() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    /** True when the member is already the user's friend (is_friend). */
    public boolean f() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    /** The gender: "1" father, "2" mother. */
    public String d() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setResideProvince(String resideProvince) {
        this.resideProvince = resideProvince;
    }

    /** The city the member lives in (residecity), shown under the name. */
    public String e() {
        return resideCity;
    }

    public void setResideCity(String resideCity) {
        this.resideCity = resideCity;
    }
}
