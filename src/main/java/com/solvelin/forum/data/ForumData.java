package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the flattened forum tree (DataParser.parseForums). Parents carry fid, name and the
 * subforum flag "1"; leaves also carry the thread count and the last post's subject, time and
 * author.
 */
public class ForumData implements Parcelable {

	private String fid;
	private String name;
	private String hasSubforums;
	private String threads;
	private String lastPostSubject;
	private String lastPostTime;
	private String lastPostAuthor;

	public ForumData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected ForumData(Parcel in) {
		this.fid = in.readString();
		this.name = in.readString();
		this.hasSubforums = in.readString();
		this.threads = in.readString();
		this.lastPostSubject = in.readString();
		this.lastPostTime = in.readString();
		this.lastPostAuthor = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fid);
		dest.writeString(this.name);
		dest.writeString(this.hasSubforums);
		dest.writeString(this.threads);
		dest.writeString(this.lastPostSubject);
		dest.writeString(this.lastPostTime);
		dest.writeString(this.lastPostAuthor);
	}

	public static final Parcelable.Creator<ForumData> CREATOR = new Parcelable.Creator<ForumData>() {
		@Override
		public ForumData createFromParcel(Parcel source) {
			return new ForumData(source);
		}

		@Override
		public ForumData[] newArray(int size) {
			return new ForumData[size];
		}
	};

	/** The forum id (fid), used for the icon URL and to open the thread list. */
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	/** The forum's display name. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** "1" for a parent (section header), "0" for a forum without subforums. */
	public String getHasSubforums() {
		return hasSubforums;
	}

	public void setHasSubforums(String hasSubforums) {
		this.hasSubforums = hasSubforums;
	}

	/** The thread count. */
	public String getThreads() {
		return threads;
	}

	public void setThreads(String threads) {
		this.threads = threads;
	}

	/** The subject of the last post. */
	public String getLastPostSubject() {
		return lastPostSubject;
	}

	public void setLastPostSubject(String lastPostSubject) {
		this.lastPostSubject = lastPostSubject;
	}

	/** The time of the last post. */
	public String getLastPostTime() {
		return lastPostTime;
	}

	public void setLastPostTime(String lastPostTime) {
		this.lastPostTime = lastPostTime;
	}

	/** The author of the last post. */
	public String getLastPostAuthor() {
		return lastPostAuthor;
	}

	public void setLastPostAuthor(String lastPostAuthor) {
		this.lastPostAuthor = lastPostAuthor;
	}
}
