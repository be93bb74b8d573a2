/*
 * Holds an author profile that can be passed between screens as a Parcelable.
 * BookmarkParser.parseAuthor fills it through the setters, and the Parcel constructor and
 * writeToParcel move the three strings in one fixed order.
 */
package com.solvelin.gigcasa.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An author's profile (/author/profile/{id}): avatar URL, name and content (HTML).
 */
public class GigAuthorData implements Parcelable {

    /**
     * After parseAuthor this is never null: a missing key, or JSON that does not parse, gives "".
     */
    private String avatarUrl;
    private String name;
    private String content;

    public GigAuthorData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GigAuthorData(Parcel in) {
        // All three fields are strings, so reading them in a different order from writeToParcel
        // would swap values without any error.
        this.avatarUrl = in.readString();
        this.name = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatarUrl);
        dest.writeString(this.name);
        dest.writeString(this.content);
    }

    /**
     * Rebuilds an author from the Parcel constructor when it is passed across screens.
     */
    public static final Parcelable.Creator<GigAuthorData> CREATOR = new Parcelable.Creator<GigAuthorData>() {
        @Override
        public GigAuthorData createFromParcel(Parcel source) {
            return new GigAuthorData(source);
        }

        @Override
        public GigAuthorData[] newArray(int size) {
            return new GigAuthorData[size];
        }
    };

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The author's introduction, HTML. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
