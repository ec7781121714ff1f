/*
 * Minimal id, name and photo triple for list rows. It carries no relation flag, so only the caller
 * knows which list a row came from.
 */
package com.drarerix.chat.model.entity;

/**
 * One user row of the follow, fan, liked-me and visitor lists.
 */
public class CommonBean {
    private long userid;
    private String name;
    private String photo;

    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
}
