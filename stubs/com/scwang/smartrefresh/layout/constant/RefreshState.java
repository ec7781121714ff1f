package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.1.0 ({@code com.scwang.smartrefresh:SmartRefreshLayout}, not served)
 * {@code RefreshState}: the layout's state, as reported by {@code RefreshLayout.getState()}.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    ReleaseToRefresh,
    ReleaseToLoad,
    Refreshing,
    Loading,
    RefreshFinish,
    /**
     * Lacks the library's two-level states.
     */
    LoadFinish
}
