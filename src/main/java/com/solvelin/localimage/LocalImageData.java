package com.solvelin.localimage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image on the device, from a MediaStore images row or a file URI: media id, display name,
 * file path and bucket (folder) name, plus the picker's state: selected, already uploaded, and
 * the permission the image is uploaded with.
 *
 * The permission is the upload code (0 private, 1 shared with the family, 3 public). The gallery
 * sets it through setLockState() when an image is selected, the upload form through
 * setPermission(). A private image shows the lock icon.
 */
public class LocalImageData implements Parcelable {

	private String id;
	private String displayName;
	private String path;
	private String bucketName;
	private boolean selected;
	private boolean uploaded;
	/** -1 until a lock state or permission is given. */
	private int permission = -1;

	public LocalImageData() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	protected LocalImageData(Parcel in) {
		this.id = in.readString();
		this.displayName = in.readString();
		this.path = in.readString();
		this.bucketName = in.readString();
		this.selected = in.readByte() != 0;
		this.uploaded = in.readByte() != 0;
		this.permission = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.displayName);
		dest.writeString(this.path);
		dest.writeString(this.bucketName);
		dest.writeByte((byte) (this.selected ? 1 : 0));
		dest.writeByte((byte) (this.uploaded ? 1 : 0));
		dest.writeInt(this.permission);
	}

	public static final Parcelable.Creator<LocalImageData> CREATOR = new LocalImageDataCreator();

	/** The MediaStore id; null for an image given by a file URI. */
	public String getId() {
		return id;
	}

	/** The MediaStore id, recorded as the row id of an uploaded image. */
	public String getRowId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** The file name. */
	public void setName(String name) {
		this.displayName = name;
	}

	/** The full file path. */
	public String getPath() {
		return path;
	}

	/** The full file path, the file that is uploaded. */
	public String getImagePath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	/** The gallery's lock state, i.e. the permission code the image is uploaded with. */
	public void setLockState(int lockState) {
		this.permission = lockState;
	}

	/** True when the image is to be uploaded as private (permission 0). */
	public boolean isLocked() {
		return permission == 0;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	/** The upload permission: 0 private, 1 shared, 3 public. */
	public int getPermission() {
		return permission;
	}
}
