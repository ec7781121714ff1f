/*
 * The outer class only namespaces DataBean. The topic bean is Serializable so a whole topic can go
 * into an Intent extra.
 */
package com.drarerix.chat.ui.entity;

import java.io.Serializable;

/**
 * Answer of /api/topic/list: each DataBean is one topic; click is local.
 */
public class TopicEntity {

    public static class DataBean implements Serializable {
        private long id;
        private String name;
        private String bgPic;
        /**
         * count starts at 0 when the reply omits it.
         */
        private int count;
        /**
         * click starts false after parsing, and callers change it through setClick.
         */
        private boolean click;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getBgPic() { return bgPic; }
        public void setBgPic(String bgPic) { this.bgPic = bgPic; }
        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public boolean isClick() { return click; }
        public void setClick(boolean click) { this.click = click; }
    }
}
