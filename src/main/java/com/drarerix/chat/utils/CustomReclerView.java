/*
 * A RecyclerView subclass that only forwards the three standard constructors, so it can be created
 * from code or inflated from layout XML with or without a style.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** 自动滚动的福利列表 */
public class CustomReclerView extends RecyclerView {

    public CustomReclerView(Context context) {
        super(context);
    }

    public CustomReclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomReclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
