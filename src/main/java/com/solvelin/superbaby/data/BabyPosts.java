package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宝宝阶段文章信息模型。
 * 
 * One stage post: link, thumb (image URL), title and content (the short text shown under the
 * title).
 */
public class BabyPosts implements Parcelable {

    private String link;
    private String thumb;
    private String title;
    private String content;

    public BabyPosts() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BabyPosts(Parcel in) {
        this.link = in.readString();
        this.thumb = in.readString();
        this.title = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.thumb);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public static final Parcelable.Creator CREATOR = new BabyPostsCreator();

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** The thumbnail URL. */
    public String getImageUrl() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The short text under the title. */
    public void setSubtitle(String subtitle) {
        this.content = subtitle;
    }

    /** The short text under the title. */
    public String getSubtitle() {
        return content;
    }

    /** The short text under the title. */
    public String getDescription() {
        return content;
    }
}
