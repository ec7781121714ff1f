package com.drarerix.chat.ui.entity;

import com.drarerix.chat.model.entity.DynamicBean;

import java.util.List;

/**
 * Answer of /api/user/dynamic/info/list: the user's own posts with their comments.
 */
public class DynamicListEntity {
    private List<DynamicBean> data;

    public List<DynamicBean> getData() { return data; }
    public void setData(List<DynamicBean> data) { this.data = data; }
}
