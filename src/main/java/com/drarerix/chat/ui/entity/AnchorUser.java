/*
 * Wrapper for the parsed reply: the outer object only carries data, which callers must check for
 * null before reading the nested anchor fields.
 */
package com.drarerix.chat.ui.entity;

/**
 * Answer of /api/anchor/fetch/get: the anchor that calls next, or null data for none.
 */
public class AnchorUser {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Also the element type of MyTimerTextEntity's list, so changing fields here changes how both
     * replies parse.
     */
    public static class DataBean {
        private long userid;
        private String nickName;
        private String photo;
        private String state;

        public long getUserid() { return userid; }
        public void setUserid(long userid) { this.userid = userid; }
        public String getNickName() { return nickName; }
        public void setNickName(String nickName) { this.nickName = nickName; }
        public String getPhoto() { return photo; }
        public void setPhoto(String photo) { this.photo = photo; }
        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
    }
}
