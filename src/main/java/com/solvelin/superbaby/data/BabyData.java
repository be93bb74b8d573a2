package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 小宝宝信息模型。
 * 
 * Holds one baby profile: id, owner uid, name, birthday (yyyy-MM-dd), gender ("1" or "2"), age
 * label, avatar URL, share code, the user's own relation, and the posts and relations lists.
 * 
 * Each getter and setter is named after the field it reads or writes (getName() the name,
 * getUid() the owner's uid, getAge() the age label, getCode() the share code).
 */
public class BabyData implements Parcelable {

    private String id;
    private String uid;
    private String name;
    private String birthday;
    private String gender;
    private String age;
    private String avatar;
    private String code;
    private String myRelationId;
    private String myRelation;
    private int myRole;
    private ArrayList<BabyPosts> posts = new ArrayList<BabyPosts>();
    private ArrayList<BabyRelations> relations = new ArrayList<BabyRelations>();

    public BabyData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BabyData(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.birthday = in.readString();
        this.gender = in.readString();
        this.age = in.readString();
        this.avatar = in.readString();
        this.code = in.readString();
        this.myRelationId = in.readString();
        this.myRelation = in.readString();
        this.myRole = in.readInt();
        this.posts = in.createTypedArrayList(BabyPosts.CREATOR);
        this.relations = in.createTypedArrayList(BabyRelations.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.birthday);
        dest.writeString(this.gender);
        dest.writeString(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.code);
        dest.writeString(this.myRelationId);
        dest.writeString(this.myRelation);
        dest.writeInt(this.myRole);
        dest.writeTypedList(this.posts);
        dest.writeTypedList(this.relations);
    }

    public static final Parcelable.Creator CREATOR = new BabyDataCreator();

    /** The baby id (JSON "id"). */
    public void setId(String id) {
        this.id = id;
    }

    /** The baby id, used in URLs and as the cache key. */
    public String getId() {
        return id;
    }

    /** The uid of the baby's owner (JSON "uid"). */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The owner's uid, compared with a relation's user id. */
    public String getUid() {
        return uid;
    }

    /** The baby's name. */
    public String getName() {
        return name;
    }

    /** The baby's name. */
    public void setName(String name) {
        this.name = name;
    }

    /** The birthday, yyyy-MM-dd. */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /** The birthday, yyyy-MM-dd. */
    public String getBirthday() {
        return birthday;
    }

    /** The gender, "1" or "2". */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /** The gender, "1" or "2". */
    public String getGender() {
        return gender;
    }

    /** The age label (JSON "age"). */
    public void setAge(String age) {
        this.age = age;
    }

    /** The age label. */
    public String getAge() {
        return age;
    }

    /** The avatar URL (JSON "avatar"). */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** The avatar URL. */
    public String getAvatar() {
        return avatar;
    }

    /** The share code (JSON "code") another user enters to join the family. */
    public void setCode(String code) {
        this.code = code;
    }

    /** The share code. */
    public String getCode() {
        return code;
    }

    public void setMyRelationId(String myRelationId) {
        this.myRelationId = myRelationId;
    }

    public void setMyRelation(String myRelation) {
        this.myRelation = myRelation;
    }

    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }

    public ArrayList<BabyPosts> getPosts() {
        return posts;
    }

    public void setPosts(ArrayList<BabyPosts> posts) {
        this.posts = posts;
    }

    public ArrayList<BabyRelations> getRelations() {
        return relations;
    }

    public void setRelations(ArrayList<BabyRelations> relations) {
        this.relations = relations;
    }
}
