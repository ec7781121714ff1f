package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.1.0 ({@code com.scwang.smartrefresh:SmartRefreshLayout}, not served)
 * {@code RefreshLayout}: the handle the listeners receive, with the library's names for the members the app and
 * its tests use.
 */
public interface RefreshLayout {

    RefreshLayout setRefreshHeader(RefreshHeader header);

    /** Sets both listeners at once; a non-null listener also turns load-more on. */
    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Ends the refresh started by a pull or by {@link #autoRefresh()}; the header closes shortly after. */
    RefreshLayout finishRefresh();

    /** Ends the load started by a pull-up or by {@link #autoLoadMore()}; the footer closes shortly after. */
    RefreshLayout finishLoadMore();

    /** Opens the header and calls {@code onRefresh}, as a completed pull would. False when busy. */
    boolean autoRefresh();

    /** Opens the footer and calls {@code onLoadMore}, as a completed pull-up would. False when busy or off. */
    boolean autoLoadMore();

    RefreshState getState();
}
