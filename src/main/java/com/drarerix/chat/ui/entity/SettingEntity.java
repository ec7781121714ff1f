package com.drarerix.chat.ui.entity;

/**
 * Answer of /api/sys/setting/list: each DataBean is one server switch, values "on" or "off".
 */
public class SettingEntity {

    public static class DataBean {
        private String keys;
        private String values;

        public String getKeys() { return keys; }
        public void setKeys(String keys) { this.keys = keys; }
        public String getValues() { return values; }
        public void setValues(String values) { this.values = values; }
    }
}
