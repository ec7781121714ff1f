package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng analytics ({@code com.umeng.umsdk:common}), a remote statistics service that is not
 * served and has nothing to report to here. The page-session calls the activities make do nothing.
 */
public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
