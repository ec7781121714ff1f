/*
 * Carries one untyped payload that callers can only read, through getData.
 */
package com.drarerix.chat.base;

/** 分页加载事件（MyCareActivity 订阅） */
public class PageLoader {

    private Object data;

    public Object getData() {
        return data;
    }
}
