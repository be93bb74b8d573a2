package com.solvelin.superbaby.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 论坛帖子信息模型。
 * 
 * One community thread (DataParser.parseBoards): fid, tid, subject, author, authorid, dateline,
 * lastpost, lastposter, replies, views, displayorder, intro and the thumbs image URLs. The list
 * adapters read it through the short accessors a() to m().
 */
public class BoardData implements Parcelable {

    private String fid;
    private String tid;
    private String subject;
    private String author;
    private String authorId;
    private String dateline;
    private String lastPost;
    private String lastPoster;
    private String replies;
    private String views;
    private String displayOrder;
    private String intro;
    private String[] thumbs;

    public BoardData() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected BoardData(Parcel in) {
        this.fid = in.readString();
        this.tid = in.readString();
        this.subject = in.readString();
        this.author = in.readString();
        this.authorId = in.readString();
        this.dateline = in.readString();
        this.lastPost = in.readString();
        this.lastPoster = in.readString();
        this.replies = in.readString();
        this.views = in.readString();
        this.displayOrder = in.readString();
        this.intro = in.readString();
        this.thumbs = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fid);
        dest.writeString(this.tid);
        dest.writeString(this.subject);
        dest.writeString(this.author);
        dest.writeString(this.authorId);
        dest.writeString(this.dateline);
        dest.writeString(this.lastPost);
        dest.writeString(this.lastPoster);
        dest.writeString(this.replies);
        dest.writeString(this.views);
        dest.writeString(this.displayOrder);
        dest.writeString(this.intro);
        dest.writeStringArray(this.thumbs);
    }

    public static final Parcelable.Creator CREATOR = new BoardDataCreator();

    public String getFid() {
        return fid;
    }

    /** The forum id (fid). */
    public String a() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTid() {
        return tid;
    }

    /** The thread id (tid). */
    public String b() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /** The thread title (subject). */
    public String d() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /** The author's uid (authorid), for the avatar URL. */
    public String k() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /** The post time (dateline). */
    public String e() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setLastPost(String lastPost) {
        this.lastPost = lastPost;
    }

    /** The user who replied last (lastposter). */
    public String l() {
        return lastPoster;
    }

    public void setLastPoster(String lastPoster) {
        this.lastPoster = lastPoster;
    }

    /** The reply count (replies). */
    public String h() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** The summary shown under the title (intro). */
    public String c() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /** The image URLs (thumbs); null when there are none. */
    public String[] m() {
        return thumbs;
    }

    public void setThumbs(String[] thumbs) {
        this.thumbs = thumbs;
    }
}
