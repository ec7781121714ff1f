/*
 * Data of one appointment card, Serializable because the whole object travels as an Intent extra;
 * ChatPeopleFragment puts it under "detailList". That fragment parses it with fastjson from the
 * list reply. It then overwrites content, type, time, address, forMoney and createTime from
 * preferences, so after loading those fields come from the stored values where they exist.
 */
package com.drarerix.chat.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One blind-date appointment. Gson fills it from /api/appointment/list by field name, fastjson
 * from the "ChatListData" preference by accessor; type is the appointment kind 0..9.
 */
public class ChatPeopleEntity implements Serializable {
    private long userid;
    private String name;
    private String photo;
    private String photoBg;
    private String label;
    private int age;
    /**
     * ChatPeopleFragment compares type with the selected filter index, so it must follow the same
     * numbering as the type list. A filter of -1 shows every type.
     */
    private int type;
    private int looked;
    private int maxLooked;
    private int comment;
    private int maxComment;
    private int tax;
    private int maxTax;
    /**
     * createTime is half of the preference key name_createTime used by ChatPeopleFragment, so it
     * is read for the key before being replaced.
     */
    private String createTime;
    private String time;
    /**
     * ChatPeopleFragment drops any entity whose content_ preference is empty, so every card it
     * shows has content set.
     */
    private String content;
    private String address;
    private String forMoney;
    /**
     * JSON binding goes by field or accessor name, so renaming payMothed would stop it matching
     * the reply key.
     */
    private String payMothed;
    private boolean btnClick;
    /**
     * Serialization also covers this list: its elements are Serializable, and the List
     * implementation put into an Intent must be Serializable too.
     */
    private List<DateBeanCommentEntity> commentList;
    private String location;
    private boolean show;
    private int index;

    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getPhotoBg() { return photoBg; }
    public void setPhotoBg(String photoBg) { this.photoBg = photoBg; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getLooked() { return looked; }
    public void setLooked(int looked) { this.looked = looked; }
    public int getMaxLooked() { return maxLooked; }
    public void setMaxLooked(int maxLooked) { this.maxLooked = maxLooked; }
    public int getComment() { return comment; }
    public void setComment(int comment) { this.comment = comment; }
    public int getMaxComment() { return maxComment; }
    public void setMaxComment(int maxComment) { this.maxComment = maxComment; }
    public int getTax() { return tax; }
    public void setTax(int tax) { this.tax = tax; }
    public int getMaxTax() { return maxTax; }
    public void setMaxTax(int maxTax) { this.maxTax = maxTax; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getForMoney() { return forMoney; }
    public void setForMoney(String forMoney) { this.forMoney = forMoney; }
    public String getPayMothed() { return payMothed; }
    public void setPayMothed(String payMothed) { this.payMothed = payMothed; }
    public boolean isBtnClick() { return btnClick; }
    public void setBtnClick(boolean btnClick) { this.btnClick = btnClick; }
    public List<DateBeanCommentEntity> getCommentList() { return commentList; }
    public void setCommentList(List<DateBeanCommentEntity> commentList) { this.commentList = commentList; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
