/*
 * Holds one thread-list row as strings and round-trips it through a Parcel. It writes ten fields
 * in one fixed order, which the Parcel constructor reads back and which CREATOR calls. ReplyData
 * embeds an instance beside the reply post. Counts and times stay unparsed text, so any numeric
 * handling falls to the caller. Some getters return fields under list-facing names, such as
 * getTitle, getReplyCount and getSticky.
 */
package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One thread of a thread list (DataParser.parseThreads, parseReplies): fid, tid, subject, author,
 * dateline, lastpost, lastposter, replies, views and displayorder.
 */
public class ThreadData implements Parcelable {

	/**
	 * No field is validated or given a default. With the no-argument constructor each one starts
	 * null and stays null until it is set, and a null string passes through the parcel unchanged.
	 */
	private String fid;
	private String tid;
	private String subject;
	private String author;
	private String dateline;
	private String lastPost;
	private String lastPoster;
	private String replies;
	private String views;
	private String displayOrder;

	public ThreadData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected ThreadData(Parcel in) {
		this.fid = in.readString();
		this.tid = in.readString();
		this.subject = in.readString();
		this.author = in.readString();
		this.dateline = in.readString();
		this.lastPost = in.readString();
		this.lastPoster = in.readString();
		this.replies = in.readString();
		this.views = in.readString();
		this.displayOrder = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the constructor's read order one for one. Inserting a write
		// here alone would shift every later field by one position when the object is unparcelled.
		dest.writeString(this.fid);
		dest.writeString(this.tid);
		dest.writeString(this.subject);
		dest.writeString(this.author);
		dest.writeString(this.dateline);
		dest.writeString(this.lastPost);
		dest.writeString(this.lastPoster);
		dest.writeString(this.replies);
		dest.writeString(this.views);
		dest.writeString(this.displayOrder);
	}

	public static final Parcelable.Creator<ThreadData> CREATOR = new Parcelable.Creator<ThreadData>() {
		@Override
		public ThreadData createFromParcel(Parcel source) {
			return new ThreadData(source);
		}

		@Override
		public ThreadData[] newArray(int size) {
			return new ThreadData[size];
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

	public String getSubject() {
		return subject;
	}

	/** The thread's title, its subject. */
	public String getTitle() {
		// Returns the same field as getSubject, so setSubject changes both.
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/** The time of the last reply. */
	public String getLastPost() {
		return lastPost;
	}

	public void setLastPost(String lastPost) {
		this.lastPost = lastPost;
	}

	public String getLastPoster() {
		return lastPoster;
	}

	public void setLastPoster(String lastPoster) {
		this.lastPoster = lastPoster;
	}

	/** The reply count (replies). */
	public String getReplyCount() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	/** The view count (views). */
	public String getViewCount() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	/** The display order; "1" marks a sticky thread. */
	public String getSticky() {
		// No comparison happens here: the raw displayOrder text is returned, possibly null, and
		// the caller decides whether it marks a sticky thread.
		return displayOrder;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
}
