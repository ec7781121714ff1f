package com.drarerix.chat.ui.entity;

/**
 * A queued question for the anchor userid, kept in the "QUESTION" preference.
 */
public class QuestionEntity {
    private long userid;
    private String content;

    public long getUserid() { return userid; }
    public void setUserid(long userid) { this.userid = userid; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
