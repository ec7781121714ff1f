/*
 * Parsed list of customer-service messages. A DataBean can be filled by the parser or built in
 * code for a new message.
 */
package com.drarerix.chat.ui.entity;

import java.util.List;

/**
 * Answer of /api/kefu/get: customer-service messages; sendFrom is "user" or "kefu".
 */
public class KefuMsg {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String kfuAvatar;
        private String content;
        private String sendFrom;

        /**
         * Kept explicit because declaring the three-argument constructor removes Java's implicit
         * no-argument one, which reflective JSON parsers use.
         */
        public DataBean() {
        }

        /**
         * For example, new DataBean(avatar, text, "user") creates a user message without going
         * through the parser.
         */
        public DataBean(String kfuAvatar, String content, String sendFrom) {
            this.kfuAvatar = kfuAvatar;
            this.content = content;
            this.sendFrom = sendFrom;
        }

        public String getKfuAvatar() { return kfuAvatar; }
        public void setKfuAvatar(String kfuAvatar) { this.kfuAvatar = kfuAvatar; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getSendFrom() { return sendFrom; }
        public void setSendFrom(String sendFrom) { this.sendFrom = sendFrom; }
    }
}
