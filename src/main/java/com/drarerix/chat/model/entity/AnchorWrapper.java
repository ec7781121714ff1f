/*
 * Plain data holder for one anchor profile. Every setter stores the value as given and every
 * getter returns it, with no copying, defaults or checks, so objects and lists handed in are
 * shared with the caller. Reference fields may stay null, while the int, long and double fields
 * read 0 until set.
 */
package com.drarerix.chat.model.entity;

import com.drarerix.chat.ui.entity.ChatPeopleEntity;

import java.util.List;

/**
 * An anchor's profile from /api/anchor/detail. isAttention is "Y" when the user follows the
 * anchor; labelSelfEvaluation, labelTopic and state are comma lists. The want* fields, serialName,
 * anchorType, chat, city, appNumber and the chat* fields are also set by the detail screens.
 */
public class AnchorWrapper {
    private long userid;
    private String nickName;
    private String photo;
    /**
     * A zero age, height or distance cannot be told apart from one that was never set.
     */
    private int age;
    private int height;
    private double distance;
    private String constellation;
    private String personalSign;
    private String isAttention;
    private String labelSelfEvaluation;
    private String labelTopic;
    private String state;
    /**
     * A single value, kept apart from the comma-list state field.
     */
    private String onlineState;
    private String anchorType;
    /**
     * Holds Video objects rather than bare URL strings. Each one carries both a video URL and a
     * thumbnail URL, as VideoAdapter reads them.
     */
    private List<Video> videoUrls;
    /**
     * Unlike videoUrls, these are plain URL strings.
     */
    private List<String> photoUrls;
    /**
     * A single post rather than a list.
     */
    private DynamicBean dynamicBean;
    private String serialName;
    private String serialDescr;
    private String wantPhoto;
    private String wantString;
    private int appNumber;
    /**
     * chat is an int here, separate from the chatBean entity and the two chat text fields.
     */
    private int chat;
    private int city;
    private String chatDataDetail;
    private String chatDataAddress;
    private ChatPeopleEntity chatBean;

    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public String getConstellation() { return constellation; }
    public void setConstellation(String constellation) { this.constellation = constellation; }
    public String getPersonalSign() { return personalSign; }
    public void setPersonalSign(String personalSign) { this.personalSign = personalSign; }
    public String getIsAttention() { return isAttention; }
    public void setIsAttention(String isAttention) { this.isAttention = isAttention; }
    public String getLabelSelfEvaluation() { return labelSelfEvaluation; }
    public void setLabelSelfEvaluation(String labelSelfEvaluation) { this.labelSelfEvaluation = labelSelfEvaluation; }
    public String getLabelTopic() { return labelTopic; }
    public void setLabelTopic(String labelTopic) { this.labelTopic = labelTopic; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getOnlineState() { return onlineState; }
    public void setOnlineState(String onlineState) { this.onlineState = onlineState; }
    public String getAnchorType() { return anchorType; }
    public void setAnchorType(String anchorType) { this.anchorType = anchorType; }
    public List<Video> getVideoUrls() { return videoUrls; }
    /**
     * Stores the caller's list by reference, so later changes to that list are visible here and
     * through getVideoUrls.
     */
    public void setVideoUrls(List<Video> videoUrls) { this.videoUrls = videoUrls; }
    public List<String> getPhotoUrls() { return photoUrls; }
    public void setPhotoUrls(List<String> photoUrls) { this.photoUrls = photoUrls; }
    public DynamicBean getDynamicBean() { return dynamicBean; }
    public void setDynamicBean(DynamicBean dynamicBean) { this.dynamicBean = dynamicBean; }
    public String getSerialName() { return serialName; }
    public void setSerialName(String serialName) { this.serialName = serialName; }
    public String getSerialDescr() { return serialDescr; }
    public void setSerialDescr(String serialDescr) { this.serialDescr = serialDescr; }
    public String getWantPhoto() { return wantPhoto; }
    public void setWantPhoto(String wantPhoto) { this.wantPhoto = wantPhoto; }
    public String getWantString() { return wantString; }
    public void setWantString(String wantString) { this.wantString = wantString; }
    public int getAppNumber() { return appNumber; }
    public void setAppNumber(int appNumber) { this.appNumber = appNumber; }
    public int getChat() { return chat; }
    public void setChat(int chat) { this.chat = chat; }
    public void setCity(int city) { this.city = city; }
    public String getChatDataDetail() { return chatDataDetail; }
    public void setChatDataDetail(String chatDataDetail) { this.chatDataDetail = chatDataDetail; }
    public void setChatDataAddress(String chatDataAddress) { this.chatDataAddress = chatDataAddress; }
    public void setChatBean(ChatPeopleEntity chatBean) { this.chatBean = chatBean; }

    /**
     * Has no fields or methods of its own and serves only to hold DataBean.
     */
    public static class AppQueryListEntity {
        /**
         * One appointment of the anchor, from /api/appointment/list/anchor.
         */
        public static class DataBean {
            private String name;
            /**
             * createTime is kept as the text received, with no parsing into a date.
             */
            private String createTime;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getCreateTime() { return createTime; }
            public void setCreateTime(String createTime) { this.createTime = createTime; }
        }
    }
}
