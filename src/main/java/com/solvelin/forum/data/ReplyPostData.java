/*
 * Holds one reply post as plain strings and carries it across Android component boundaries as a
 * Parcelable. writeToParcel writes the ten fields in a fixed order, and the Parcel constructor,
 * called through CREATOR, reads them back in that same order. ReplyData nests an instance through
 * writeParcelable. Callers read the time and the text through getTime and getContent. Subject,
 * position, author, authorId and sourceDevice have setters but no getters here, so they are
 * written to the parcel but not read out by any method in this class.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's own reply in the "my replies" list (DataParser.parseReplies): fid and tid of the
 * thread, and pid, subject, position, author, authorid, dateline, source_device and message of
 * the post.
 */
public class ReplyPostData implements Parcelable {

	/**
	 * Every field stays null until its setter runs. Parcel.writeString accepts null and readString
	 * gives it back as null, so an unset field survives a round trip unchanged.
	 */
	private String fid;
	private String tid;
	private String pid;
	private String subject;
	private String position;
	private String author;
	private String authorId;
	private String dateline;
	private String sourceDevice;
	private String message;

	public ReplyPostData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected ReplyPostData(Parcel in) {
		this.fid = in.readString();
		this.tid = in.readString();
		this.pid = in.readString();
		this.subject = in.readString();
		this.position = in.readString();
		this.author = in.readString();
		this.authorId = in.readString();
		this.dateline = in.readString();
		this.sourceDevice = in.readString();
		this.message = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding, removing or reordering a write here needs the same change in the Parcel
		// constructor. Otherwise each later read takes its neighbouring field's string.
		dest.writeString(this.fid);
		dest.writeString(this.tid);
		dest.writeString(this.pid);
		dest.writeString(this.subject);
		dest.writeString(this.position);
		dest.writeString(this.author);
		dest.writeString(this.authorId);
		dest.writeString(this.dateline);
		dest.writeString(this.sourceDevice);
		dest.writeString(this.message);
	}

	/**
	 * Android looks this field up by the exact name CREATOR through reflection when ReplyData
	 * unparcels it, so it must stay public, static and named this way.
	 */
	public static final Parcelable.Creator<ReplyPostData> CREATOR = new Parcelable.Creator<ReplyPostData>() {
		@Override
		public ReplyPostData createFromParcel(Parcel source) {
			return new ReplyPostData(source);
		}

		@Override
		public ReplyPostData[] newArray(int size) {
			return new ReplyPostData[size];
		}
	};

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/** The reply time (dateline). */
	public String getTime() {
		return dateline;
	}

	public void setSourceDevice(String sourceDevice) {
		this.sourceDevice = sourceDevice;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The reply text (message), HTML. */
	public String getContent() {
		return message;
	}
}
