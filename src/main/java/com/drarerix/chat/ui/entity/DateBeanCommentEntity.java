/*
 * Serializable because ChatPeopleEntity, which is sent whole as an Intent extra, holds a list of
 * these. A non-serializable field added here would make that extra fail.
 */
package com.drarerix.chat.ui.entity;

import java.io.Serializable;

/**
 * A reply to an appointment or post; commentCount is the floor number, set locally.
 */
public class DateBeanCommentEntity implements Serializable {
    /**
     * anchorId is a long, matching ChatPeopleEntity.userid.
     */
    private long anchorId;
    private String name;
    private String photo;
    private String content;
    private String createTime;
    /**
     * Stays 0 unless the reply has that key or a caller numbers the replies.
     */
    private int commentCount;

    public long getAnchorId() { return anchorId; }
    public void setAnchorId(long anchorId) { this.anchorId = anchorId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
}
