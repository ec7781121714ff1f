package com.drarerix.chat.ui.entity;

/**
 * Answer of /api/huifu/ali/order/info; orderString is itself JSON (see NewPayEntity).
 */
public class OderPayEntity {
    private String orderString;

    public String getOrderString() { return orderString; }
    public void setOrderString(String orderString) { this.orderString = orderString; }
}
