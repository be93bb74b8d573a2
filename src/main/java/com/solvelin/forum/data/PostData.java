package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One post of a thread (DataParser.parsePost, parsePosts): fid, tid, pid, subject, author,
 * authorid, dateline, source_device, message (HTML), attachments and metadata.
 */
public class PostData implements Parcelable {

	private String fid;
	private String tid;
	private String pid;
	private String subject;
	private String author;
	private String authorId;
	private String dateline;
	private String sourceDevice;
	private String message;
	private ArrayList<AttachmentData> attachments;
	private ArrayList<PostMetaData> metaData;

	public PostData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected PostData(Parcel in) {
		this.fid = in.readString();
		this.tid = in.readString();
		this.pid = in.readString();
		this.subject = in.readString();
		this.author = in.readString();
		this.authorId = in.readString();
		this.dateline = in.readString();
		this.sourceDevice = in.readString();
		this.message = in.readString();
		this.attachments = in.createTypedArrayList(AttachmentData.CREATOR);
		this.metaData = in.createTypedArrayList(PostMetaData.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fid);
		dest.writeString(this.tid);
		dest.writeString(this.pid);
		dest.writeString(this.subject);
		dest.writeString(this.author);
		dest.writeString(this.authorId);
		dest.writeString(this.dateline);
		dest.writeString(this.sourceDevice);
		dest.writeString(this.message);
		dest.writeTypedList(this.attachments);
		dest.writeTypedList(this.metaData);
	}

	public static final Parcelable.Creator<PostData> CREATOR = new PostDataCreator();

	public void setFid(String fid) {
		this.fid = fid;
	}

	/** The forum id (fid). */
	public String getFid() {
		return fid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	/** The thread id (tid). */
	public String getTid() {
		return tid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	/** The post id (pid). */
	public String getPid() {
		return pid;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** The post subject. */
	public String getSubject() {
		return subject;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/** The author's user name. */
	public String getAuthor() {
		return author;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	/** The author's uid (authorid). */
	public String getAuthorId() {
		return authorId;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/** The post time (dateline). */
	public String getDateline() {
		return dateline;
	}

	public void setSourceDevice(String sourceDevice) {
		this.sourceDevice = sourceDevice;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The post body (message), HTML. */
	public String getMessage() {
		return message;
	}

	public ArrayList<AttachmentData> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<AttachmentData> attachments) {
		this.attachments = attachments;
	}

	/** The metadata entries (quote, edit info). */
	public ArrayList<PostMetaData> getMetas() {
		return metaData;
	}

	public void setMetaData(ArrayList<PostMetaData> metaData) {
		this.metaData = metaData;
	}
}
