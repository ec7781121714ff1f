/*
 * Field names bind to reply keys, so renaming one changes parsing. Absent numbers default to 0 and
 * absent strings to null.
 */
package com.drarerix.chat.ui.entity;

/**
 * A place category (serial) of /api/serial/list, also stored as a collected or wanted place.
 */
public class ChatPlaceEntity {
    /**
     * serialid is an int, unlike the long ids of the appointment entities.
     */
    private int serialid;
    private String serialName;
    private String photo;
    private String serialDescr;

    public int getSerialid() { return serialid; }
    public void setSerialid(int serialid) { this.serialid = serialid; }
    public String getSerialName() { return serialName; }
    public void setSerialName(String serialName) { this.serialName = serialName; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public String getSerialDescr() { return serialDescr; }
    public void setSerialDescr(String serialDescr) { this.serialDescr = serialDescr; }
}
