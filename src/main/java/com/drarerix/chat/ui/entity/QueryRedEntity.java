package com.drarerix.chat.ui.entity;

/**
 * Answer of the notice queries: data is true when there is something new (red dot).
 */
public class QueryRedEntity {
    private boolean data;

    public boolean isData() { return data; }
    public void setData(boolean data) { this.data = data; }
}
