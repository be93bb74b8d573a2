package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of a private-message conversation (DataParser.parsePmMsgs): pmid, dateline,
 * authorid, author and message. A message the user has just typed is added with an empty pmid
 * until the server confirms it.
 */
public class PmMsgData implements Parcelable {

	private String pmId;
	private String dateline;
	private String authorId;
	private String author;
	private String message;

	public PmMsgData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected PmMsgData(Parcel in) {
		this.pmId = in.readString();
		this.dateline = in.readString();
		this.authorId = in.readString();
		this.author = in.readString();
		this.message = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.pmId);
		dest.writeString(this.dateline);
		dest.writeString(this.authorId);
		dest.writeString(this.author);
		dest.writeString(this.message);
	}

	public static final Parcelable.Creator<PmMsgData> CREATOR = new PmMsgDataCreator();

	public void setPmId(String pmId) {
		this.pmId = pmId;
	}

	/** The message id (pmid), set as the sender when the server confirms a sent message. */
	public void setSender(String sender) {
		this.pmId = sender;
	}

	/** The message id (pmid); empty while a sent message is unconfirmed. */
	public String getPmId() {
		return pmId;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setDate(String date) {
		this.dateline = date;
	}

	/** The message time (dateline). */
	public String getDateline() {
		return dateline;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	/** The author's uid. */
	public void setSubject(String subject) {
		this.authorId = subject;
	}

	/** The author's uid, compared with the other user's uid and the account id. */
	public String getAuthorId() {
		return authorId;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setUserName(String userName) {
		this.author = userName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The message text. */
	public void setSentTime(String sentTime) {
		this.message = sentTime;
	}

	/** The message text shown in the bubble. */
	public String getMessage() {
		return message;
	}
}
