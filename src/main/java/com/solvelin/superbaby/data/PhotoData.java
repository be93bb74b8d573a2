package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Baby照片信息模型。
 * 
 * One baby photo (DataParser.parsePhotos): photo key (photo_id, "p0@@p1@@p2@@p3"), Title, EventAt
 * (the event time in seconds since the epoch), Width, Height, uploader Uid and Username, Album_id,
 * Album, when_label, Permission and the data type. The selection flag marks it picked in the
 * photo grid.
 */
public class PhotoData implements Parcelable {

    private String photoId;
    private String title;
    private String eventAt;
    private String width;
    private String height;
    private String uid;
    private String username;
    private String albumId;
    private String album;
    private String whenLabel;
    private int permission;
    private int dataType;
    private boolean selected;

    public PhotoData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PhotoData(Parcel in) {
        this.photoId = in.readString();
        this.title = in.readString();
        this.eventAt = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.uid = in.readString();
        this.username = in.readString();
        this.albumId = in.readString();
        this.album = in.readString();
        this.whenLabel = in.readString();
        this.permission = in.readInt();
        this.dataType = in.readInt();
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.photoId);
        dest.writeString(this.title);
        dest.writeString(this.eventAt);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.albumId);
        dest.writeString(this.album);
        dest.writeString(this.whenLabel);
        dest.writeInt(this.permission);
        dest.writeInt(this.dataType);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    public static final Parcelable.Creator<PhotoData> CREATOR = new PhotoDataCreator();

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    /** The photo key, from which the image URLs and the photo id are built. */
    public String getPath() {
        return photoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title, after it was edited. */
    public void setName(String title) {
        this.title = title;
    }

    /** The title. */
    public String getName() {
        return title;
    }

    public void setEventAt(String eventAt) {
        this.eventAt = eventAt;
    }

    /** The event time, seconds since the epoch as text. */
    public String getThumbnailPath() {
        return eventAt;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The uploader's uid. */
    public String getLocation() {
        return uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setWhenLabel(String whenLabel) {
        this.whenLabel = whenLabel;
    }

    /** The baby's age label when the photo was taken (when_label). */
    public String getNote() {
        return whenLabel;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    /** The visibility code (Permission): 0 private, 1 shared, 3 public. */
    public int getWidth() {
        return permission;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /** Marks the photo picked in the grid. */
    public void setFavorite(boolean selected) {
        this.selected = selected;
    }

    /** True while the photo is picked in the grid. */
    public boolean isFavorite() {
        return selected;
    }
}
