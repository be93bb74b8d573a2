package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医生信息模型。
 * 
 * One doctor of the directory (DataParser.parseDoctors): id, region, district, specialty,
 * practice, lang, name, name_2 (Chinese name), gender, hospital, address, quali, phone,
 * mobile_phone, fax, email, emservice, hours and the hours per weekday and on public holidays,
 * fee, service and updated_at. The doctor list has no age range, awards, birthday, consultation
 * fee, education, licence, remarks, QQ, website, WeChat, Weibo or work experience; those getters
 * return null, which hides their rows on the detail page.
 */
public class DoctorData implements Parcelable {

    private int id;
    private String region;
    private String district;
    private String specialty;
    private String practice;
    private String lang;
    private String name;
    private String name2;
    private String gender;
    private String hospital;
    private String address;
    private String quali;
    private String phone;
    private String mobilePhone;
    private String fax;
    private String email;
    private String emService;
    private String hours;
    private String hoursMon;
    private String hoursTue;
    private String hoursWed;
    private String hoursThu;
    private String hoursFri;
    private String hoursSat;
    private String hoursSun;
    private String hoursPub;
    private String fee;
    private String service;
    private String updatedAt;

    public DoctorData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DoctorData(Parcel in) {
        this.id = in.readInt();
        this.region = in.readString();
        this.district = in.readString();
        this.specialty = in.readString();
        this.practice = in.readString();
        this.lang = in.readString();
        this.name = in.readString();
        this.name2 = in.readString();
        this.gender = in.readString();
        this.hospital = in.readString();
        this.address = in.readString();
        this.quali = in.readString();
        this.phone = in.readString();
        this.mobilePhone = in.readString();
        this.fax = in.readString();
        this.email = in.readString();
        this.emService = in.readString();
        this.hours = in.readString();
        this.hoursMon = in.readString();
        this.hoursTue = in.readString();
        this.hoursWed = in.readString();
        this.hoursThu = in.readString();
        this.hoursFri = in.readString();
        this.hoursSat = in.readString();
        this.hoursSun = in.readString();
        this.hoursPub = in.readString();
        this.fee = in.readString();
        this.service = in.readString();
        this.updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.region);
        dest.writeString(this.district);
        dest.writeString(this.specialty);
        dest.writeString(this.practice);
        dest.writeString(this.lang);
        dest.writeString(this.name);
        dest.writeString(this.name2);
        dest.writeString(this.gender);
        dest.writeString(this.hospital);
        dest.writeString(this.address);
        dest.writeString(this.quali);
        dest.writeString(this.phone);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.fax);
        dest.writeString(this.email);
        dest.writeString(this.emService);
        dest.writeString(this.hours);
        dest.writeString(this.hoursMon);
        dest.writeString(this.hoursTue);
        dest.writeString(this.hoursWed);
        dest.writeString(this.hoursThu);
        dest.writeString(this.hoursFri);
        dest.writeString(this.hoursSat);
        dest.writeString(this.hoursSun);
        dest.writeString(this.hoursPub);
        dest.writeString(this.fee);
        dest.writeString(this.service);
        dest.writeString(this.updatedAt);
    }

    public static final Parcelable.Creator<DoctorData> CREATOR = new DoctorDataCreator();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public void setPractice(String practice) {
        this.practice = practice;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setQuali(String quali) {
        this.quali = quali;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmService(String emService) {
        this.emService = emService;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setHoursMon(String hoursMon) {
        this.hoursMon = hoursMon;
    }

    public void setHoursTue(String hoursTue) {
        this.hoursTue = hoursTue;
    }

    public void setHoursWed(String hoursWed) {
        this.hoursWed = hoursWed;
    }

    public void setHoursThu(String hoursThu) {
        this.hoursThu = hoursThu;
    }

    public void setHoursFri(String hoursFri) {
        this.hoursFri = hoursFri;
    }

    public void setHoursSat(String hoursSat) {
        this.hoursSat = hoursSat;
    }

    public void setHoursSun(String hoursSun) {
        this.hoursSun = hoursSun;
    }

    public void setHoursPub(String hoursPub) {
        this.hoursPub = hoursPub;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /** The doctor's name (name). */
    public String getName() {
        return name;
    }

    /** The doctor's name, the page title outside Chinese locales. */
    public String getDepartment() {
        return name;
    }

    /** The doctor's Chinese name (name_2). */
    public String getChineseName() {
        return name2;
    }

    /** The doctor's Chinese name, the page title in Chinese locales. */
    public String getEmail() {
        return name2;
    }

    /** The practice type: "1" general, "2" private. */
    public String getType() {
        return practice;
    }

    /** The hospital or clinic. */
    public String getClinic() {
        return hospital;
    }

    /** The fax number (fax), shown after the clinic. */
    public String getFax() {
        return fax;
    }

    public String getDistrict() {
        return district;
    }

    /** The fee; the fee section is hidden without it. */
    public String getFee() {
        return fee;
    }

    /** The qualifications (quali), also shown in the list rows. */
    public String getCertificate() {
        return quali;
    }

    public String getAddress() {
        return address;
    }

    /** Not in the doctor list; always null. */
    public String getEducation() {
        return null;
    }

    /** The specialty. */
    public String getExpertise() {
        return specialty;
    }

    /** The languages spoken (lang). */
    public String getLanguages() {
        return lang;
    }

    public String getGender() {
        return gender;
    }

    /** The consultation hours (hours). */
    public String getSchedule() {
        return hours;
    }

    /** The services offered (service). */
    public String getIntroduction() {
        return service;
    }

    /** Not in the doctor list; always null. */
    public String getRemark() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getAgeRange() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getAwards() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getBirthday() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getConsultFee() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getLicense() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getQq() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getWebsite() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getWechat() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getWeibo() {
        return null;
    }

    /** Not in the doctor list; always null. */
    public String getWorkExperience() {
        return null;
    }
}
