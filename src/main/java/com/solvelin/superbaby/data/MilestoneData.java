package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发育标准模型。
 * 
 * One entry of the flat milestone list (DataParser.parseMilestones). Each getter and setter is
 * named after the field it reads or writes. The type tells what the entry holds:
 * 0 the header: the title (content) and the notes note1 and note2;
 * 1 a category: categoryId and categoryName;
 * 2 a milestone: itemId (0 for a custom one), when, whenLabel, category id and name, the name
 * (content), and the baby's record: babyMilestoneId (0 when not reached), date, remark, photoIds
 * and photoUrls;
 * 3 the doctor-check rows (getDrRowsHtml, as an HTML list) and note3 (notes).
 */
public class MilestoneData implements Parcelable {

    private int type;
    private String content;
    private String[] notes;
    private int categoryId;
    private String categoryName;
    private int itemId;
    private int when;
    private String whenLabel;
    private String date;
    private String remark;
    private int babyMilestoneId;
    private String[] photoIds;
    private String[] photoUrls;
    private String[] drRows;

    public MilestoneData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected MilestoneData(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.notes = in.createStringArray();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.itemId = in.readInt();
        this.when = in.readInt();
        this.whenLabel = in.readString();
        this.date = in.readString();
        this.remark = in.readString();
        this.babyMilestoneId = in.readInt();
        this.photoIds = in.createStringArray();
        this.photoUrls = in.createStringArray();
        this.drRows = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeStringArray(this.notes);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeInt(this.itemId);
        dest.writeInt(this.when);
        dest.writeString(this.whenLabel);
        dest.writeString(this.date);
        dest.writeString(this.remark);
        dest.writeInt(this.babyMilestoneId);
        dest.writeStringArray(this.photoIds);
        dest.writeStringArray(this.photoUrls);
        dest.writeStringArray(this.drRows);
    }

    public static final Parcelable.Creator<MilestoneData> CREATOR = new MilestoneDataCreator();

    /** The entry type: 0 header, 1 category, 2 milestone, 3 doctor-check rows. */
    public void setType(int type) {
        this.type = type;
    }

    /** The entry type: 0 header, 1 category, 2 milestone, 3 doctor-check rows. */
    public int getType() {
        return type;
    }

    /** The header title or the milestone's name. */
    public void setContent(String content) {
        this.content = content;
    }

    /** The header title or the milestone's name. */
    public String getContent() {
        return content;
    }

    /** The notes: note1 and note2 on the header, note3 on the doctor-check entry. */
    public void setNotes(String[] notes) {
        this.notes = notes;
    }

    /** The notes: note1 and note2 on the header, note3 on the doctor-check entry. */
    public String[] getNotes() {
        return notes;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /** The category id (1 to 3 pick the category's icon). */
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /** The category name. */
    public String getCategoryName() {
        return categoryName;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /** The milestone id (mid); 0 for a custom milestone. */
    public int getItemId() {
        return itemId;
    }

    public void setWhen(int when) {
        this.when = when;
    }

    /** The month the milestone belongs to (when). */
    public int getWhen() {
        return when;
    }

    public void setWhenLabel(String whenLabel) {
        this.whenLabel = whenLabel;
    }

    /** The label of the month (when_label). */
    public String getWhenLabel() {
        return whenLabel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The date the baby reached the milestone, yyyy-MM-dd. */
    public String getDate() {
        return date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The remark on the baby's record. */
    public String getRemark() {
        return remark;
    }

    public void setBabyMilestoneId(int babyMilestoneId) {
        this.babyMilestoneId = babyMilestoneId;
    }

    /** The baby's record id (babymilestone_id); 0 while the milestone is not reached. */
    public int getBabyMilestoneId() {
        return babyMilestoneId;
    }

    public void setPhotoIds(String[] photoIds) {
        this.photoIds = photoIds;
    }

    /** The photo keys of the record; null when there are none. */
    public String[] getPhotoIds() {
        return photoIds;
    }

    public void setPhotoUrls(String[] photoUrls) {
        this.photoUrls = photoUrls;
    }

    /** The photo URLs of the record. */
    public String[] getPhotoUrls() {
        return photoUrls;
    }

    public void setDrRows(String[] drRows) {
        this.drRows = drRows;
    }

    /**
     * The doctor-check rows as an HTML list, e.g. {"a","b"} gives
     * "&lt;ul&gt;&lt;li&gt;a&lt;/li&gt;&lt;li&gt;b&lt;/li&gt;&lt;/ul&gt;". Empty rows are left
     * out; without rows the text is empty.
     */
    public String getDrRowsHtml() {
        StringBuilder html = new StringBuilder();
        if (drRows != null) {
            for (int i = 0; i < drRows.length; i++) {
                if (drRows[i] != null && drRows[i].length() > 0) {
                    html.append("<li>").append(drRows[i]).append("</li>");
                }
            }
        }
        if (html.length() > 0) {
            html.insert(0, "<ul>").append("</ul>");
        }
        return html.toString();
    }
}
