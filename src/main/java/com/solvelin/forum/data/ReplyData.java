package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the "my replies" list: the thread and the user's reply post in it.
 */
public class ReplyData implements Parcelable {

	private ThreadData thread;
	private ReplyPostData replyPost;

	public ReplyData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected ReplyData(Parcel in) {
		this.thread = in.readParcelable(ThreadData.class.getClassLoader());
		this.replyPost = in.readParcelable(ReplyPostData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.thread, flags);
		dest.writeParcelable(this.replyPost, flags);
	}

	public static final Parcelable.Creator<ReplyData> CREATOR = new ReplyDataCreator();

	public ThreadData getThread() {
		return thread;
	}

	public void setThread(ThreadData thread) {
		this.thread = thread;
	}

	/** The user's reply post. */
	public ReplyPostData getPost() {
		return replyPost;
	}

	public void setReplyPost(ReplyPostData replyPost) {
		this.replyPost = replyPost;
	}
}
