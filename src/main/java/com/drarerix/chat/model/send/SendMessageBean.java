/*
 * Holds one outgoing message as a plain bean of seven strings: the sender's id, photo and name,
 * the content, a type, an address and a state. Every field is a String, including the sender id,
 * so a numeric id must be converted by the caller. The setters store values unchanged.
 */
package com.drarerix.chat.model.send;

public class SendMessageBean {

    private String senderid;
    private String senderPhoto;
    private String senderName;
    private String content;
    private String type;
    private String address;
    private String state;

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public String getSenderid() {
        return senderid;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Each field prints in single quotes. A fresh bean shows senderid='null', because
        // concatenating a null reference gives the word null; a stored empty string prints as ''.
        return "SendMessageBean{" +
                "senderid='" + senderid + '\'' +
                ", senderPhoto='" + senderPhoto + '\'' +
                ", senderName='" + senderName + '\'' +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", address='" + address + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
