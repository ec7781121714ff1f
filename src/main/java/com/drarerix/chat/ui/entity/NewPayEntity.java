package com.drarerix.chat.ui.entity;

/**
 * The payment object inside OderPayEntity.orderString; expend.pay_info is the address to open.
 */
public class NewPayEntity {
    private ExpendBean expend;

    public ExpendBean getExpend() { return expend; }
    public void setExpend(ExpendBean expend) { this.expend = expend; }

    public static class ExpendBean {
        private String pay_info;

        public String getPay_info() { return pay_info; }
        public void setPay_info(String pay_info) { this.pay_info = pay_info; }
    }
}
