package com.drarerix.chat.ui.entity;

/**
 * Answer of /api/voice/real/anchor; its data (Gson, by field name) names the real anchor behind a
 * virtual one.
 */
public class RealAnchorIdEntity {

    public static class DataBean {
        private long anchorid;

        public long getAnchorid() { return anchorid; }
    }
}
