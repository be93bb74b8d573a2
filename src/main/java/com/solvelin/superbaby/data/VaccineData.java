package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 预防针信息模型。
 * 
 * The vaccine table of a baby (DataParser.parseVaccine): title, srcname and srclink (the source's
 * name and link), note1 and note2 (HTML), the scheduled vaccines (rows) and the user's own
 * vaccines (custom_rows).
 */
public class VaccineData implements Parcelable {

    private String title;
    private String srcName;
    private String srcLink;
    private String note1;
    private String note2;
    private ArrayList<VaccineItemData> rows = new ArrayList<VaccineItemData>();
    private ArrayList<VaccineItemData> customRows = new ArrayList<VaccineItemData>();

    public VaccineData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected VaccineData(Parcel in) {
        this.title = in.readString();
        this.srcName = in.readString();
        this.srcLink = in.readString();
        this.note1 = in.readString();
        this.note2 = in.readString();
        this.rows = in.createTypedArrayList(VaccineItemData.CREATOR);
        this.customRows = in.createTypedArrayList(VaccineItemData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.srcName);
        dest.writeString(this.srcLink);
        dest.writeString(this.note1);
        dest.writeString(this.note2);
        dest.writeTypedList(this.rows);
        dest.writeTypedList(this.customRows);
    }

    public static final Parcelable.Creator<VaccineData> CREATOR = new VaccineDataCreator();

    public void setTitle(String title) {
        this.title = title;
    }

    /** The table title. */
    public String getName() {
        return title;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    /** The name of the schedule's source, shown as the link text. */
    public String getCode() {
        return srcName;
    }

    public void setSrcLink(String srcLink) {
        this.srcLink = srcLink;
    }

    /** The link to the schedule's source. */
    public String getBrand() {
        return srcLink;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }

    /** The note under the schedule (note1), HTML. */
    public String getDescription() {
        return note1;
    }

    public void setNote2(String note2) {
        this.note2 = note2;
    }

    /** The closing note (note2), HTML; may link to articles. */
    public String getRemark() {
        return note2;
    }

    public void setRows(ArrayList<VaccineItemData> rows) {
        this.rows = rows;
    }

    /** The scheduled vaccines (rows). */
    public ArrayList<VaccineItemData> getSchedule() {
        return rows;
    }

    /** The scheduled vaccines (rows). */
    public ArrayList<VaccineItemData> getVaccines() {
        return rows;
    }

    public void setCustomRows(ArrayList<VaccineItemData> customRows) {
        this.customRows = customRows;
    }

    /** The user's own vaccines. */
    public void setCustomVaccines(ArrayList<VaccineItemData> customRows) {
        this.customRows = customRows;
    }

    /** The user's own vaccines. */
    public void setHistory(ArrayList<VaccineItemData> customRows) {
        this.customRows = customRows;
    }

    /** The user's own vaccines (custom_rows). */
    public ArrayList<VaccineItemData> getCustomVaccines() {
        return customRows;
    }

    /** The user's own vaccines (custom_rows). */
    public ArrayList<VaccineItemData> getHistory() {
        return customRows;
    }
}
