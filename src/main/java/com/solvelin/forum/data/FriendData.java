package com.solvelin.forum.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the friend list (DataParser.parseFriends): the friend's uid and user name, the group
 * id and the dateline.
 */
public class FriendData implements Parcelable {

	private String friendUid;
	private String friendUsername;
	private String groupId;
	private String dateline;

	public FriendData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected FriendData(Parcel in) {
		this.friendUid = in.readString();
		this.friendUsername = in.readString();
		this.groupId = in.readString();
		this.dateline = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.friendUid);
		dest.writeString(this.friendUsername);
		dest.writeString(this.groupId);
		dest.writeString(this.dateline);
	}

	public static final Parcelable.Creator<FriendData> CREATOR = new FriendDataCreator();

	public void setFriendUid(String friendUid) {
		this.friendUid = friendUid;
	}

	/** The friend's uid (fuid). */
	public String getUid() {
		return friendUid;
	}

	/** Same as getUid(). */
	public String getUserId() {
		return friendUid;
	}

	public void setFriendUsername(String friendUsername) {
		this.friendUsername = friendUsername;
	}

	/** The friend's user name (fusername). */
	public String getUsername() {
		return friendUsername;
	}

	/** Same as getUsername(). */
	public String getUserName() {
		return friendUsername;
	}

	/** Same as getUsername(). */
	public String getName() {
		return friendUsername;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/** The dateline of the friendship or request. */
	public String getTime() {
		return dateline;
	}
}
