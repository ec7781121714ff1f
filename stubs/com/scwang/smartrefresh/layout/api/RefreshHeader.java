package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in for SmartRefreshLayout 1.1.0 ({@code com.scwang.smartrefresh:SmartRefreshLayout}, not served)
 * {@code RefreshHeader}: the view shown above the content while pulling and refreshing, told of each state change.
 */
public interface RefreshHeader {

    /**
     * The library's version has more callbacks.
     */
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
