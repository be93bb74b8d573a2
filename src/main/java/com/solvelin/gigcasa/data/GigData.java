package com.solvelin.gigcasa.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of an article list (grid, list, search, recommendations): id, title, summary (plain
 * text shown under the title), date (yyyy-MM-dd HH:mm:ss), image URL and view count. The list
 * adapters read it through the accessors title(), getSummary(), date(), imageUrl() and views().
 */
public class GigData implements Parcelable {

    private String id;
    private String title;
    private String summary;
    private String date;
    private String imageUrl;
    private String views;

    public GigData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GigData(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.date = in.readString();
        this.imageUrl = in.readString();
        this.views = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.date);
        dest.writeString(this.imageUrl);
        dest.writeString(this.views);
    }

    public static final Parcelable.Creator<GigData> CREATOR = new Parcelable.Creator<GigData>() {
        @Override
        public GigData createFromParcel(Parcel source) {
            return new GigData(source);
        }

        @Override
        public GigData[] newArray(int size) {
            return new GigData[size];
        }
    };

    /** The article id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The article id, e.g. taken from an article link. */
    public void setArticleId(String articleId) {
        this.id = articleId;
    }

    public String getTitle() {
        return title;
    }

    /** The title. */
    public String title() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The summary shown under the title (summary). */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /** The publishing date, yyyy-MM-dd HH:mm:ss. */
    public String getDate() {
        return date;
    }

    /** The publishing date, yyyy-MM-dd HH:mm:ss. */
    public String date() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The image URL. */
    public String imageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The view count, a number as text. */
    public String getViews() {
        return views;
    }

    /** The view count, a number as text. */
    public String views() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
