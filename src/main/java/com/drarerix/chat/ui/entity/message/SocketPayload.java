/*
 * Serializable payload for socket messages. It carries a record id, an option, a type, a delay, an
 * anchor id and content, and it names eight type strings as constants: init, init_default, hi,
 * hi_simple, like, choose, keyword and ping. Only accessors are defined, so building and
 * interpreting a payload is left to the code that uses it.
 */
package com.drarerix.chat.ui.entity.message;

import java.io.Serializable;

public class SocketPayload implements Serializable {

    //初始化匹配消息
    public final static String TYPE_INIT = "init";
    //通用消息匹配消息
    public final static String TYPE_INIT_DEFAULT = "init_default";
    //打招呼消息
    public final static String TYPE_HI = "hi";
    //简单打招呼消息
    public final static String TYPE_HI_SIMPLE = "hi_simple";
    //like
    public final static String TYPE_LIKE = "like";
    //选择答案
    public final static String TYPE_CHOOSE = "choose";
    //关键字
    public final static String TYPE_KEYWORD = "keyword";
    //ping
    public final static String TYPE_PING = "ping";
    /**
     * Boxed Long, so a payload that never had a record id set returns null here, not 0.
     */
    private Long recordId;
    private String option;
    /**
     * setType accepts any string, including null, so nothing ties this field to the TYPE_
     * constants. Because it is a String, compare it with TYPE_CHOOSE.equals(type) rather than ==.
     */
    private String type;
    /**
     * Boxed Integer that stays null unless set; unboxing it into an int before checking for null
     * throws.
     */
    private Integer delay;
    private Long anchorid;
    private String content;

    public Long getAnchorid() {
        return anchorid;
    }

    public String getContent() {
        return content;
    }

    public Integer getDelay() {
        return delay;
    }

    public String getOption() {
        return option;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getType() {
        return type;
    }

    public void setAnchorid(Long anchorid) {
        this.anchorid = anchorid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
