package com.solvelin.gigcasa.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A full article (/p/{id}): title, content (HTML), date (yyyy-MM-dd HH:mm:ss), author name and
 * id, categories ("a,b"), the original source URL and the article's own link.
 */
public class GigArticleData implements Parcelable {

    private String title;
    private String content;
    private String date;
    private String authorName;
    private String authorId;
    private String categories;
    private String sourceUrl;
    private String link;

    public GigArticleData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GigArticleData(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.date = in.readString();
        this.authorName = in.readString();
        this.authorId = in.readString();
        this.categories = in.readString();
        this.sourceUrl = in.readString();
        this.link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.date);
        dest.writeString(this.authorName);
        dest.writeString(this.authorId);
        dest.writeString(this.categories);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.link);
    }

    public static final Parcelable.Creator<GigArticleData> CREATOR = new Parcelable.Creator<GigArticleData>() {
        @Override
        public GigArticleData createFromParcel(Parcel source) {
            return new GigArticleData(source);
        }

        @Override
        public GigArticleData[] newArray(int size) {
            return new GigArticleData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The article body, HTML. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The publishing date, yyyy-MM-dd HH:mm:ss. */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /** The category names, comma separated. */
    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    /** The URL of the original source; empty when there is none. */
    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /** The article's own link, for sharing. */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
