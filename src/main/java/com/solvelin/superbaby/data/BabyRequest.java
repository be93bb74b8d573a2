package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 加入宝宝家庭的申请信息模型。
 * 
 * One request to join a baby's family (/family/getrequest): request id, requester uid and user
 * name, baby id (bid), role, relation, timestamp, rtimestamp, status, the requester's note and
 * the reply note (rnote).
 */
public class BabyRequest implements Parcelable {

    private String id;
    private String uid;
    private String username;
    private String bid;
    private int role;
    private String relation;
    private long timestamp;
    private long rtimestamp;
    private String status;
    private String note;
    private String rnote;

    public BabyRequest() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BabyRequest(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.username = in.readString();
        this.bid = in.readString();
        this.role = in.readInt();
        this.relation = in.readString();
        this.timestamp = in.readLong();
        this.rtimestamp = in.readLong();
        this.status = in.readString();
        this.note = in.readString();
        this.rnote = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.bid);
        dest.writeInt(this.role);
        dest.writeString(this.relation);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.rtimestamp);
        dest.writeString(this.status);
        dest.writeString(this.note);
        dest.writeString(this.rnote);
    }

    public static final Parcelable.Creator CREATOR = new BabyRequestCreator();

    public void setId(String id) {
        this.id = id;
    }

    /** The request id, sent as "id" to approve or reject it. */
    public String getUrl() {
        return id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The requester's uid. */
    public String getToken() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The requester's user name. */
    public String getUserName() {
        return username;
    }

    /** The requester's user name, shown as who the request is from. */
    public String getPayload() {
        return username;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /** The relation the requester asked for. */
    public String getTag() {
        return relation;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRtimestamp(long rtimestamp) {
        this.rtimestamp = rtimestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /** The note the requester sent with the request; may be empty. */
    public String getUserId() {
        return note;
    }

    public void setRnote(String rnote) {
        this.rnote = rnote;
    }
}
