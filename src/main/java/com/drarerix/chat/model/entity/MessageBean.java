/*
 * Mutable bubble model. The no-argument constructor lets it be filled through setters, and the
 * full constructor builds one in a single step.
 */
package com.drarerix.chat.model.entity;

/**
 * A chat bubble: the sender's id, the text (plain or MsgRuleRecord JSON), whether it is the user's
 * own, and the time "yyyy-MM-dd HH:mm:ss".
 */
public class MessageBean {
    private String userId;
    private String message;
    /**
     * False by default, so a bubble built with the empty constructor counts as the other side's
     * until setSelf is called.
     */
    private boolean self;
    private String time;

    public MessageBean() {
    }

    public MessageBean(String userId, String message, boolean self, String time) {
        this.userId = userId;
        this.message = message;
        this.self = self;
        this.time = time;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public boolean isSelf() { return self; }
    public void setSelf(boolean self) { this.self = self; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
