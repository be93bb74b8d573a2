package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value object for one vaccine entry. Its parcel layout is fixed by the constructor and
 * writeToParcel below, which must stay in step.
 */
public class VaccineItemData  implements Parcelable{

	public VaccineItemData() {
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Reordering, adding or removing
	 * a field on one side only shifts every later read and corrupts the object.
	 */
	protected VaccineItemData(Parcel in) {
		this.vaccineId = in.readInt();
		this.doseNumber = in.readInt();
		this.intervalDays = in.readInt();
		this.name = in.readString();
		this.summary = in.readString();
		this.disease = in.readString();
		this.manufacturer = in.readString();
		this.schedule = in.readString();
		this.minAge = in.readInt();
		this.maxAge = in.readInt();
		this.sideEffects = in.readString();
		this.notes = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The order must mirror the Parcel constructor: three ints, five strings, two ints, two
	 * strings. Null strings round-trip as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.vaccineId);
		dest.writeInt(this.doseNumber);
		dest.writeInt(this.intervalDays);
		dest.writeString(this.name);
		dest.writeString(this.summary);
		dest.writeString(this.disease);
		dest.writeString(this.manufacturer);
		dest.writeString(this.schedule);
		dest.writeInt(this.minAge);
		dest.writeInt(this.maxAge);
		dest.writeString(this.sideEffects);
		dest.writeString(this.notes);
	}

	/**
	 * Android looks this field up by name when unparceling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<VaccineItemData> CREATOR = new VaccineItemDataCreator();
	
	private int vaccineId;
	private int doseNumber;
	private int intervalDays;
	private String name;
	private String summary;
	private String disease;
	private String manufacturer;
	private String schedule;
	private int minAge;
	private int maxAge;
	private String sideEffects;
	private String notes;

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public int getVaccineId() {
		return vaccineId;
	}

	public void setVaccineId(int vaccineId) {
		this.vaccineId = vaccineId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setDoseNumber(int doseNumber) {
		this.doseNumber = doseNumber;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setIntervalDays(int intervalDays) {
		this.intervalDays = intervalDays;
	}

	public void setSideEffects(String sideEffects) {
		this.sideEffects = sideEffects;
	}

	public String getName() {
		return name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getDoseNumber() {
		return doseNumber;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getIntervalDays() {
		return intervalDays;
	}

	public String getDisease() {
		return disease;
	}

	public String getSideEffects() {
		return sideEffects;
	}

	public String getNotes() {
		return notes;
	}

	public String getSummary() {
		return summary;
	}

	/**
	 * The record id of the baby's entry (babyvaccine_id), 0 while there is none. Custom entries
	 * are matched by it.
	 */
	public int getId() {
		return minAge;
	}

	/** The record id of the baby's entry (babyvaccine_id), 0 while there is none. */
	public int getSelectedPosition() {
		return minAge;
	}

	/** The listed vaccine's id (JSON "id"), read back with getVaccineId(). */
	public void setId(int id) {
		this.vaccineId = id;
	}

	/** The month the dose is due from (JSON "when"), read back with getDoseNumber(). */
	public void setWhen(int when) {
		this.doseNumber = when;
	}

	/** The month the dose is due by (JSON "when_end"), read back with getIntervalDays(). */
	public void setWhenEnd(int whenEnd) {
		this.intervalDays = whenEnd;
	}

	/** The label of the due age (JSON "when_label"), read back with getDisease(). */
	public void setWhenLabel(String whenLabel) {
		this.disease = whenLabel;
	}

	/**
	 * The recommended date (JSON "recommend_date"), read back with getName() as the date the
	 * edit dialog proposes.
	 */
	public void setRecommendDate(String recommendDate) {
		this.name = recommendDate;
	}

	/** The recommended date's label (JSON "recommend_date_label"), read back with getSchedule(). */
	public void setRecommendDateLabel(String recommendDateLabel) {
		this.schedule = recommendDateLabel;
	}

	/** The vaccine's description (JSON "desc"), read back with getSummary(). */
	public void setDesc(String desc) {
		this.summary = desc;
	}

	/** The record id of the baby's entry (JSON "babyvaccine_id"), read back with getMinAge(). */
	public void setBabyVaccineId(int babyVaccineId) {
		this.minAge = babyVaccineId;
	}

	/** 1 when the dose was given (JSON "complete"), read back with getMaxAge(). */
	public void setComplete(int complete) {
		this.maxAge = complete;
	}

	/** The date the dose was given (JSON "date"), read back with getSideEffects(). */
	public void setDate(String date) {
		this.sideEffects = date;
	}

	/** The remark on the baby's entry (JSON "remark"), read back with getNotes(). */
	public void setRemark(String remark) {
		this.notes = remark;
	}
}
