package com.drarerix.chat.ui.entity;

/**
 * Event asking the message list to reload its records.
 */
public class GirlPagerRefreshEntity {
    private final boolean refresh;

    public GirlPagerRefreshEntity(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() { return refresh; }
}
