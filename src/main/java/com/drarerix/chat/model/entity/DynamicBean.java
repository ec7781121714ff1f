/*
 * Data holder for one post. It is Serializable, so it can be placed in an Intent or Bundle.
 * Setters store values as given, and the list getter returns the stored list itself. The counts,
 * the like flag and the comment list are independent fields, so keeping them consistent is up to
 * the caller.
 */
package com.drarerix.chat.model.entity;

import com.drarerix.chat.ui.entity.DateBeanCommentEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One post. fileType "P" is a photo post, anything else a video post; isLike is "Y" when the
 * requesting user liked it. commentList is filled only for the user's own posts.
 */
public class DynamicBean implements Serializable {
    /**
     * The post's own id, separate from the userid field.
     */
    private long dynamicid;
    private long userid;
    private String nickName;
    private String photo;
    private String content;
    private String topicName;
    private String fileType;
    private String photoUrl;
    private String videoUrl;
    /**
     * Compare with "Y"; null or any other text means not liked.
     */
    private String isLike;
    /**
     * Changing isLike does not adjust likeNum, so a toggle must update both. For example,
     * un-liking from "Y" at 10 likes means setting isLike to another value and likeNum to 9.
     */
    private int likeNum;
    /**
     * commentNum is a stored count, so for posts by other users it can be above 0 while
     * commentList is null.
     */
    private int commentNum;
    private String createTime;
    private List<DateBeanCommentEntity> commentList;

    public long getDynamicid() { return dynamicid; }
    public void setDynamicid(long dynamicid) { this.dynamicid = dynamicid; }
    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTopicName() { return topicName; }
    public void setTopicName(String topicName) { this.topicName = topicName; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getIsLike() { return isLike; }
    public void setIsLike(String isLike) { this.isLike = isLike; }
    public int getLikeNum() { return likeNum; }
    public void setLikeNum(int likeNum) { this.likeNum = likeNum; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    /**
     * May be null, so callers must check before iterating.
     */
    public List<DateBeanCommentEntity> getCommentList() { return commentList; }
    public void setCommentList(List<DateBeanCommentEntity> commentList) { this.commentList = commentList; }
}
