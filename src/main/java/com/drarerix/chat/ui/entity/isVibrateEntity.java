package com.drarerix.chat.ui.entity;

/**
 * Event "a robot message from userid arrived"; visbrate tells whether to vibrate.
 */
public class isVibrateEntity {
    private final boolean visbrate;
    private final String userid;

    public isVibrateEntity(boolean visbrate, String userid) {
        this.visbrate = visbrate;
        this.userid = userid;
    }

    public boolean isVisbrate() { return visbrate; }
    public String getUserid() { return userid; }
}
