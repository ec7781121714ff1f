/*
 * Plain holder for one call-signalling event, with getters and setters only and no checks. Every
 * field starts null, so the code that reads an event decides which fields each type needs. Ids are
 * strings here, while Message and GirlBean use long ids, so matching them against each other needs
 * a conversion.
 */
package com.drarerix.chat.model.entity;

/**
 * Call-signalling event posted on the EventBus: who sends, to whom (friendid), and the kind
 * (type: 视频, 语音, 挂断, 拒绝, ...).
 */
public class EventBean {
    private String senderid;
    private String senderName;
    private String senderPhoto;
    private String type;
    private String content;
    private String friendid;

    public String getSenderid() { return senderid; }
    public void setSenderid(String senderid) { this.senderid = senderid; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public String getSenderPhoto() { return senderPhoto; }
    public void setSenderPhoto(String senderPhoto) { this.senderPhoto = senderPhoto; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFriendid() { return friendid; }
    public void setFriendid(String friendid) { this.friendid = friendid; }
}
