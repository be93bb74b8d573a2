package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attachment of a forum post, from the "attachments" array: aid, width, isimage ("1" for an
 * image) and url.
 */
public class AttachmentData implements Parcelable {

	private String aid;
	private String width;
	private String isImage;
	private String url;

	public AttachmentData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected AttachmentData(Parcel in) {
		this.aid = in.readString();
		this.width = in.readString();
		this.isImage = in.readString();
		this.url = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.aid);
		dest.writeString(this.width);
		dest.writeString(this.isImage);
		dest.writeString(this.url);
	}

	public static final Parcelable.Creator<AttachmentData> CREATOR = new Parcelable.Creator<AttachmentData>() {
		@Override
		public AttachmentData createFromParcel(Parcel source) {
			return new AttachmentData(source);
		}

		@Override
		public AttachmentData[] newArray(int size) {
			return new AttachmentData[size];
		}
	};

	/** The attachment id (aid), sent again as aid when a post is edited. */
	public String getId() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	/** The isimage flag: "1" for an image attachment. */
	public String getType() {
		return isImage;
	}

	public void setIsImage(String isImage) {
		this.isImage = isImage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
