package com.drarerix.chat.ui.entity;

import java.util.List;

/**
 * Answer of /api/virtual/push/anchor/ids: the ids of the anchors to push.
 */
public class MyPushUserIDEntity {
    private List<String> data;

    public List<String> getData() { return data; }
    public void setData(List<String> data) { this.data = data; }
}
