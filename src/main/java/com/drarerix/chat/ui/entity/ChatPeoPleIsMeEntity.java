/*
 * Parsed list of the user's own appointments, one DataBean each. Unlike ChatPeopleEntity, type
 * here is a String and the bean is not Serializable. It therefore cannot go into an Intent extra
 * as it stands, and logic shared between the two must convert type.
 */
package com.drarerix.chat.ui.entity;

import java.util.List;

/**
 * Answer of /api/user/appointment/list/user: the appointments the user published.
 */
public class ChatPeoPleIsMeEntity {
    /**
     * Stays null when the reply has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String type;
        private String createTime;
        private String time;
        private String address;
        private String detail;
        private String photoBg;
        /**
         * looked and maxLooked default to 0 when the reply omits them.
         */
        private int looked;
        private int maxLooked;
        /**
         * Uses the same comment type as ChatPeopleEntity.commentList.
         */
        private List<DateBeanCommentEntity> commentList;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getDetail() { return detail; }
        public void setDetail(String detail) { this.detail = detail; }
        public String getPhotoBg() { return photoBg; }
        public void setPhotoBg(String photoBg) { this.photoBg = photoBg; }
        public int getLooked() { return looked; }
        public void setLooked(int looked) { this.looked = looked; }
        public int getMaxLooked() { return maxLooked; }
        public void setMaxLooked(int maxLooked) { this.maxLooked = maxLooked; }
        public List<DateBeanCommentEntity> getCommentList() { return commentList; }
        public void setCommentList(List<DateBeanCommentEntity> commentList) { this.commentList = commentList; }
    }
}
