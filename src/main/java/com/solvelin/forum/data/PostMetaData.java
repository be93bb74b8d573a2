package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a post's "metadata" array: type 1 is the quote block, type 2 the edit info, and the
 * body is its text.
 */
public class PostMetaData implements Parcelable {

	private int type;
	private String body;

	public PostMetaData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected PostMetaData(Parcel in) {
		this.type = in.readInt();
		this.body = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.type);
		dest.writeString(this.body);
	}

	public static final Parcelable.Creator<PostMetaData> CREATOR = new PostMetaDataCreator();

	public void setType(int type) {
		this.type = type;
	}

	/** The metadata type: 1 quote, 2 edit info. */
	public int getType() {
		return type;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** The metadata text. */
	public String getBody() {
		return body;
	}
}
