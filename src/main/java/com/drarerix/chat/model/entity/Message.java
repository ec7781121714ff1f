/*
 * Mutable holder for a stored message. senderid is a long here, while MessageBean keeps its id as
 * a string, so mapping between the two needs a conversion.
 */
package com.drarerix.chat.model.entity;

/**
 * One stored chat message of /api/message/list.
 */
public class Message {
    private long senderid;
    private String content;
    private String sendTime;

    public long getSenderid() { return senderid; }
    public void setSenderid(long senderid) { this.senderid = senderid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSendTime() { return sendTime; }
    public void setSendTime(String sendTime) { this.sendTime = sendTime; }
}
