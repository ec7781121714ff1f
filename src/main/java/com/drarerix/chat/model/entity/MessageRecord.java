/*
 * Mutable row model with a setter for every field and no logic. All ids are longs, and unReadNum
 * is a plain int that is 0 when never set.
 */
package com.drarerix.chat.model.entity;

/**
 * One conversation row of /api/message/record/list.
 */
public class MessageRecord {
    /**
     * Identifies the record itself, separately from the userid and friendid values.
     */
    private long messageRecordId;
    private long userid;
    private long friendid;
    private String friendName;
    private String friendPhoto;
    /**
     * Kept apart from friendPhoto; nothing in this class chooses between the two.
     */
    private String specialPhotoUrl;
    private String content;
    /**
     * Kept as the raw string it was given, with no parsing or format check here.
     */
    private String sendTime;
    private int unReadNum;

    public long getMessageRecordId() { return messageRecordId; }
    public void setMessageRecordId(long messageRecordId) { this.messageRecordId = messageRecordId; }
    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public long getFriendid() { return friendid; }
    public void setFriendid(long friendid) { this.friendid = friendid; }
    public String getFriendName() { return friendName; }
    public void setFriendName(String friendName) { this.friendName = friendName; }
    public String getFriendPhoto() { return friendPhoto; }
    public void setFriendPhoto(String friendPhoto) { this.friendPhoto = friendPhoto; }
    public String getSpecialPhotoUrl() { return specialPhotoUrl; }
    public void setSpecialPhotoUrl(String specialPhotoUrl) { this.specialPhotoUrl = specialPhotoUrl; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSendTime() { return sendTime; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }
    public int getUnReadNum() { return unReadNum; }
    public void setUnReadNum(int unReadNum) { this.unReadNum = unReadNum; }
}
