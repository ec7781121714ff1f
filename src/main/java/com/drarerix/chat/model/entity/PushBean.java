/*
 * Immutable push description: all four values are fixed at construction. Whoever reads getContent
 * does the check for "视频"; this class does not.
 */
package com.drarerix.chat.model.entity;

/**
 * One scheduled push from an anchor. content "视频" starts a video call, anything else is sent as
 * text; phone holds the anchor's photo URL.
 */
public class PushBean {
    private final long anchorId;
    private final String name;
    private final String phone;
    private final String content;

    public PushBean(long anchorId, String name, String phone, String content) {
        this.anchorId = anchorId;
        this.name = name;
        this.phone = phone;
        this.content = content;
    }

    public long getAnchorId() { return anchorId; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getContent() { return content; }
}
