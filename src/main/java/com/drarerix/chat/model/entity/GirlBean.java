/*
 * Mutable card model filled through its setters. It has no logic, so every rule about these fields
 * lives in the code that reads them.
 */
package com.drarerix.chat.model.entity;

/**
 * An anchor card of the home lists. distance is in km and shown when dataType is 2; show and pre
 * are local flags only.
 */
public class GirlBean {
    /**
     * A numeric id, unlike the string ids of EventBean and MessageBean.
     */
    private long userid;
    private String name;
    private String photoUrl;
    private String sign;
    private String state;
    private String onlineState;
    private String anchorType;
    /**
     * A double, so fractions of a km are kept. It is 0.0 when never set, which looks the same as a
     * real zero distance.
     */
    private double distance;
    /**
     * It is 0 when never set, so a card built without it never falls in the dataType 2 case.
     */
    private int dataType;
    /**
     * Both local flags start false on every new instance.
     */
    private boolean show;
    private boolean pre;

    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getOnlineState() { return onlineState; }
    public void setOnlineState(String onlineState) { this.onlineState = onlineState; }
    public String getAnchorType() { return anchorType; }
    public void setAnchorType(String anchorType) { this.anchorType = anchorType; }
    public double getDistance() { return distance; }
    public void setDistance(double distance) { this.distance = distance; }
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public boolean isPre() { return pre; }
    public void setPre(boolean pre) { this.pre = pre; }
}
