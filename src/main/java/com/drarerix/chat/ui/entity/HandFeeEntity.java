package com.drarerix.chat.ui.entity;

/**
 * One row of the benefit list: a name and what was received.
 */
public class HandFeeEntity {
    private String name;
    private String info;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
}
