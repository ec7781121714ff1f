package com.drarerix.chat.ui.entity;

import java.util.List;

/**
 * Answer of /api/anchor/fetch/chat: the anchors for a simulated text chat.
 */
public class MyTimerTextEntity {
    private List<AnchorUser.DataBean> data;

    public List<AnchorUser.DataBean> getData() { return data; }
    public void setData(List<AnchorUser.DataBean> data) { this.data = data; }
}
