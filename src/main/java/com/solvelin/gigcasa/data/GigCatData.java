package com.solvelin.gigcasa.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article category. Categories come as a flat list in tree order: a type 1 (top level)
 * category is followed by its type 2 subcategories and their type 3 children. A category with
 * the tab flag 1 gets a tab, labelled with its title.
 */
public class GigCatData implements Parcelable {

    private String id;
    private String name;
    private int type;
    private String title;
    private int tab;

    public GigCatData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected GigCatData(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.tab = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeInt(this.tab);
    }

    public static final Parcelable.Creator<GigCatData> CREATOR = new Parcelable.Creator<GigCatData>() {
        @Override
        public GigCatData createFromParcel(Parcel source) {
            return new GigCatData(source);
        }

        @Override
        public GigCatData[] newArray(int size) {
            return new GigCatData[size];
        }
    };

    /** The category id, as used in the cat= parameter. */
    public String getId() {
        return id;
    }

    /** The category id of a tab. */
    public String getCatId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /** The category name. */
    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The level: 1 top level, 2 subcategory, 3 below that. */
    public int getType() {
        return type;
    }

    /** The level: 1 top level, 2 subcategory, 3 below that. */
    public int level() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The tab title. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 1 when the category has a tab. */
    public int getTabFlag() {
        return tab;
    }

    public void setTabFlag(int tab) {
        this.tab = tab;
    }
}
