package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification (DataParser.parseNotifications): id, type (post, friend, family), from_id and
 * from_idtype, the "new" flag, author and authorid, note, dateline and from_cust1.
 */
public class NotificationData implements Parcelable {

	private String id;
	private String type;
	private String fromId;
	private String fromIdType;
	private String isNew;
	private String author;
	private String authorId;
	private String note;
	private String dateline;
	private String postId;

	public NotificationData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected NotificationData(Parcel in) {
		this.id = in.readString();
		this.type = in.readString();
		this.fromId = in.readString();
		this.fromIdType = in.readString();
		this.isNew = in.readString();
		this.author = in.readString();
		this.authorId = in.readString();
		this.note = in.readString();
		this.dateline = in.readString();
		this.postId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.type);
		dest.writeString(this.fromId);
		dest.writeString(this.fromIdType);
		dest.writeString(this.isNew);
		dest.writeString(this.author);
		dest.writeString(this.authorId);
		dest.writeString(this.note);
		dest.writeString(this.dateline);
		dest.writeString(this.postId);
	}

	public static final Parcelable.Creator<NotificationData> CREATOR = new NotificationDataCreator();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** post, friend, family or another notification type. */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** from_id: "tid,pid" for a post notification whose from_idtype is post, else an id. */
	public String getFromId() {
		return fromId;
	}

	/** Same as getFromId(). */
	public String getTarget() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	/** from_idtype, e.g. post, friendrequest, familyrequest. */
	public String getFromIdType() {
		return fromIdType;
	}

	/** Same as getFromIdType(). */
	public String getSubType() {
		return fromIdType;
	}

	public void setFromIdType(String fromIdType) {
		this.fromIdType = fromIdType;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	/** Marks the notification read ("0") or new ("1"). */
	public void setNewFlag(String newFlag) {
		this.isNew = newFlag;
	}

	/** The "new" flag: "0" once read. */
	public String getReadFlag() {
		return isNew;
	}

	public String getAuthor() {
		return author;
	}

	/** The author's user name. */
	public String getUserName() {
		return author;
	}

	/** The author's user name, who sent the friend request. */
	public String getFromUsername() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorId() {
		return authorId;
	}

	/** The author's uid, who sent the friend request. */
	public String getFromUid() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/** The dateline of the notification. */
	public String getTime() {
		return dateline;
	}

	/** from_cust1, e.g. the baby's name for a family request. */
	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getFromCust1() {
		return postId;
	}
}
