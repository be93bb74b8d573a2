package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发育标准模型。
 * 
 * One entry of the flat milestone list (DataParser.parseMilestones). Its type, read back with
 * getSortOrder(), tells what it holds:
 * 0 the header: the title (getContent/getTitle) and the notes note1 and note2 (getImages);
 * 1 a category: its id (getLevel) and name (getSummary);
 * 2 a milestone: item id (getStatus, 0 for a custom one), when (getTip), when_label
 * (getDescription), category id and name, name (getContent), the baby's record: record id
 * (getSequence, 0 when not reached), date (getProgress), remark (getCategory), photo ids
 * (getLinks) and photo URLs (getKeywords);
 * 3 the doctor-check rows (getTags, as an HTML list) and note3 (getImages).
 * The setters named like the getters store the same values; setSortOrder, setContent and setTip
 * take the getter's type (setSortOrder(String) and setTip(String) store the date,
 * setContent(int) the month).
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
    public void setSortOrder(int type) {
        this.type = type;
    }

    /** The entry type: 0 header, 1 category, 2 milestone, 3 doctor-check rows. */
    public int getSortOrder() {
        return type;
    }

    /** The header title or the milestone's name. */
    public void setContent(String content) {
        this.content = content;
    }

    /** The milestone's name. */
    public void setName(String name) {
        this.content = name;
    }

    /** The header title or the milestone's name. */
    public String getContent() {
        return content;
    }

    /** The header title. */
    public String getTitle() {
        return content;
    }

    /** The notes: note1 and note2 on the header, note3 on the doctor-check entry. */
    public void setNotes(String[] notes) {
        this.notes = notes;
    }

    /** The notes: note1 and note2 on the header, note3 on the doctor-check entry. */
    public String[] getImages() {
        return notes;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /** The category id. */
    public void setLevel(int categoryId) {
        this.categoryId = categoryId;
    }

    /** The category id (1 to 3 pick the category's icon). */
    public int getLevel() {
        return categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /** The category name. */
    public void setSummary(String categoryName) {
        this.categoryName = categoryName;
    }

    /** The category name. */
    public String getSummary() {
        return categoryName;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /** The milestone id (mid). */
    public void setProgress(int itemId) {
        this.itemId = itemId;
    }

    /** The milestone id (mid); 0 for a custom milestone. */
    public int getStatus() {
        return itemId;
    }

    public void setWhen(int when) {
        this.when = when;
    }

    /** The month the milestone belongs to (when). */
    public void setContent(int when) {
        this.when = when;
    }

    /** The month the milestone belongs to (when). */
    public int getTip() {
        return when;
    }

    public void setWhenLabel(String whenLabel) {
        this.whenLabel = whenLabel;
    }

    /** The label of the month (when_label). */
    public void setDescription(String whenLabel) {
        this.whenLabel = whenLabel;
    }

    /** The label of the month (when_label). */
    public String getDescription() {
        return whenLabel;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** The date the baby reached the milestone. */
    public void setTip(String date) {
        this.date = date;
    }

    /** The date the baby reached the milestone. */
    public void setSortOrder(String date) {
        this.date = date;
    }

    /** The date the baby reached the milestone, yyyy-MM-dd. */
    public String getProgress() {
        return date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The remark on the baby's record. */
    public void setCategory(String remark) {
        this.remark = remark;
    }

    /** The remark on the baby's record. */
    public String getCategory() {
        return remark;
    }

    public void setBabyMilestoneId(int babyMilestoneId) {
        this.babyMilestoneId = babyMilestoneId;
    }

    /** The baby's record id (babymilestone_id). */
    public void setSequence(int babyMilestoneId) {
        this.babyMilestoneId = babyMilestoneId;
    }

    /** The baby's record id (babymilestone_id); 0 while the milestone is not reached. */
    public int getSequence() {
        return babyMilestoneId;
    }

    public void setPhotoIds(String[] photoIds) {
        this.photoIds = photoIds;
    }

    /** The photo keys of the record. */
    public void setLinks(String[] photoIds) {
        this.photoIds = photoIds;
    }

    /** The photo keys of the record; null when there are none. */
    public String[] getLinks() {
        return photoIds;
    }

    public void setPhotoUrls(String[] photoUrls) {
        this.photoUrls = photoUrls;
    }

    /** The photo URLs of the record. */
    public void setKeywords(String[] photoUrls) {
        this.photoUrls = photoUrls;
    }

    /** The photo URLs of the record. */
    public String[] getKeywords() {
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
    public String getTags() {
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
