package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝宝家庭成员关系信息模型。
 * 
 * One family member of a baby: relation id, user uid, baby id (bid), user name, role, relation
 * ("father", "mother", "nanny" or free text) and timestamp.
 */
public class BabyRelations implements Parcelable {

    private String id;
    private String uid;
    private String bid;
    private String username;
    private int role;
    private String relation;
    private long timestamp;

    public BabyRelations() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BabyRelations(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.bid = in.readString();
        this.username = in.readString();
        this.role = in.readInt();
        this.relation = in.readString();
        this.timestamp = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.bid);
        dest.writeString(this.username);
        dest.writeInt(this.role);
        dest.writeString(this.relation);
        dest.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator CREATOR = new BabyRelationsCreator();

    /** The relation record id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The member's uid. */
    public String getUserId() {
        return uid;
    }

    /** The member's uid, compared with the account id. */
    public String getTitle() {
        return uid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRelation() {
        return relation;
    }

    /** The relation, e.g. "father" or "mother". */
    public String getDescription() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
