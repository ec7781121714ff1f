/*
 * A plain row holder with accessors only. date is kept as text, so sorting or reformatting it
 * means parsing it with the pattern above.
 */
package com.drarerix.chat.ui.entity;

/**
 * A comment row: date "yyyy-MM-dd HH:mm:ss", text, author, floor number, and whether the user
 * wrote it.
 */
public class CommentTalkEntity {
    private String date;
    private String msg;
    private String talkName;
    private String talkPhoto;
    /**
     * talkCount holds the floor number, like DateBeanCommentEntity.commentCount, and starts at 0.
     */
    private int talkCount;
    /**
     * self starts false until set.
     */
    private boolean self;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getTalkName() { return talkName; }
    public void setTalkName(String talkName) { this.talkName = talkName; }
    public String getTalkPhoto() { return talkPhoto; }
    public void setTalkPhoto(String talkPhoto) { this.talkPhoto = talkPhoto; }
    public int getTalkCount() { return talkCount; }
    public void setTalkCount(int talkCount) { this.talkCount = talkCount; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
}
