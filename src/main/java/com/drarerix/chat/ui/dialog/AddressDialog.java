/*
 * Single-column picker over a fixed list of city names; it always starts at the first entry and
 * gives the chosen name to the listener on confirm.
 */
package com.drarerix.chat.ui.dialog;

import android.content.Context;

/**
 * 所在地区选择
 */
public class AddressDialog extends PickerDialog {

    public interface OnAddressSelectedListener {
        void onAddressSelected(String address);
    }

    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京", "苏州",
            "武汉", "成都", "西安", "长沙", "郑州", "济南", "青岛", "沈阳", "大连", "哈尔滨", "长春", "石家庄", "太原",
            "合肥", "福州", "厦门", "南昌", "南宁", "海口", "昆明", "贵阳", "兰州", "西宁", "银川", "乌鲁木齐", "拉萨",
            "呼和浩特", "香港", "澳门", "台北"};
    private final OnAddressSelectedListener listener;

    public AddressDialog(Context context, OnAddressSelectedListener listener) {
        super(context, "所在地区", CITIES, 0);
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index, String value) {
        // Only the text is passed on and the index is dropped; the listener is called without a
        // null check.
        listener.onAddressSelected(value);
    }
}
