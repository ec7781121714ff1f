/*
 * Serializable so a whole item can travel in an Intent extra. Every field, the String array
 * included, is serializable, so this holds.
 */
package com.drarerix.chat.ui.entity;

import java.io.Serializable;

/**
 * One place item of /api/item/list. placeNum, imNum, me and buty (the photo URLs shown) are kept
 * locally.
 */
public class ChatPlaceListEntity implements Serializable {
    /**
     * itemid is an int, like ChatPlaceEntity.serialid.
     */
    private int itemid;
    private String itemName;
    private String serialName;
    private String photo;
    private String descr;
    /**
     * placeNum and imNum start at 0, and me at false, until set.
     */
    private int placeNum;
    private int imNum;
    private boolean me;
    /**
     * buty stays null until set, so readers must check it before indexing.
     */
    private String[] buty;

    public int getItemid() { return itemid; }
    public void setItemid(int itemid) { this.itemid = itemid; }
    public String getItemName() { return itemName; }
    public void setItemName(String itemName) { this.itemName = itemName; }
    public String getSerialName() { return serialName; }
    public void setSerialName(String serialName) { this.serialName = serialName; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }
    public int getPlaceNum() { return placeNum; }
    public void setPlaceNum(int placeNum) { this.placeNum = placeNum; }
    public int getImNum() { return imNum; }
    public void setImNum(int imNum) { this.imNum = imNum; }
    public boolean isMe() { return me; }
    public void setMe(boolean me) { this.me = me; }
    public String[] getButy() { return buty; }
    public void setButy(String[] buty) { this.buty = buty; }
}
