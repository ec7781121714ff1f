package com.drarerix.chat.ui.entity;

/**
 * Answer of /api/fee/sign; msg is "已经签到" when the user already signed in today.
 */
public class SignInEntity {
    private String msg;

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
