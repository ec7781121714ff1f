package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.1.0 ({@code com.scwang.smartrefresh:SmartRefreshLayout}, not served)
 * {@code OnRefreshListener}.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
