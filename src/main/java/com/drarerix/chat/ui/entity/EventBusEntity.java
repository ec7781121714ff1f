package com.drarerix.chat.ui.entity;

/**
 * Event "new message from userid"; a chat screen with another friend vibrates on it.
 */
public class EventBusEntity {
    private final int userid;
    private final String content;

    public EventBusEntity(int userid, String content) {
        this.userid = userid;
        this.content = content;
    }

    public int getUserid() { return userid; }
}
