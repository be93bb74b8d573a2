package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One private-message conversation (DataParser.parsePms): plid, the isnew flag, the other user's
 * uid and name, the last update time, the subject and the last message's author and summary.
 */
public class PmData implements Parcelable {

	private String plid;
	private String isNew;
	private String toUid;
	private String toName;
	private String lastUpdate;
	private String subject;
	private String lastAuthor;
	private String lastSummary;

	public PmData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected PmData(Parcel in) {
		this.plid = in.readString();
		this.isNew = in.readString();
		this.toUid = in.readString();
		this.toName = in.readString();
		this.lastUpdate = in.readString();
		this.subject = in.readString();
		this.lastAuthor = in.readString();
		this.lastSummary = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.plid);
		dest.writeString(this.isNew);
		dest.writeString(this.toUid);
		dest.writeString(this.toName);
		dest.writeString(this.lastUpdate);
		dest.writeString(this.subject);
		dest.writeString(this.lastAuthor);
		dest.writeString(this.lastSummary);
	}

	public static final Parcelable.Creator<PmData> CREATOR = new PmDataCreator();

	public void setPlid(String plid) {
		this.plid = plid;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	/** The isnew flag: "1" while the conversation has unread messages. */
	public String getUnreadFlag() {
		return isNew;
	}

	public void setUnreadFlag(String unreadFlag) {
		this.isNew = unreadFlag;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	/** The other user's uid (to_uid). */
	public String getUid() {
		return toUid;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	/** The other user's name (to_name). */
	public String getUsername() {
		return toName;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/** The last update time. */
	public String getTime() {
		return lastUpdate;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setLastAuthor(String lastAuthor) {
		this.lastAuthor = lastAuthor;
	}

	public void setLastSummary(String lastSummary) {
		this.lastSummary = lastSummary;
	}

	/** The summary of the last message. */
	public String getLastMessage() {
		return lastSummary;
	}
}
