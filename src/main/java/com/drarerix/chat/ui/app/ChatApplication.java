/*
 * Keeps the process-wide instance set in onCreate, a lazily built RtmManager, a registry of
 * activities that add themselves, and a count of started activities kept by lifecycle callbacks.
 * onCreate stores "startTime", copies ANDROID_ID into AppConfig.imei and restores
 * ChatConfig.simulationWeight. Each time the started count falls to zero it writes "endTime". The
 * static accessors return null until onCreate has run.
 */
package com.drarerix.chat.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatConfig;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/** 应用入口：全局 Context、RTM、打开的页面、前台页面数 */
public class ChatApplication extends Application {

    /**
     * Set once in onCreate; getInstance, getContext and getAppContext all return this same object.
     */
    private static ChatApplication instance;
    /**
     * Holds only activities passed to addActivity; the destroy callback removes them so finished
     * pages don't stay referenced.
     */
    private final List<Activity> activities = new ArrayList<>();
    private RtmManager rtmManager;
    private int startedCount;

    public static ChatApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpUtils.putString(this, "startTime", DateUtils.getNowDate());
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so AppConfig.imei is never null after
        // startup.
        AppConfig.imei = androidId == null ? "" : androidId;
        // A saved value wins; the field's current value is only the fallback when nothing was
        // stored.
        ChatConfig.simulationWeight = SpUtils.getInt(this, "SimulationWeight", ChatConfig.simulationWeight);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Started minus stopped: A starts (1), B starts (2), A stops (1), so the app is
                // still in the foreground.
                startedCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 回到后台时记下结束时间（HomeActivity 读取 "endTime"）
                if (--startedCount == 0) {
                    // Runs only on the step from 1 to 0 and overwrites the previous value, so
                    // "endTime" always holds the latest move to the background.
                    SpUtils.putString(ChatApplication.this, "endTime", DateUtils.getNowDate());
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls build only one RtmManager; that first call also
     * creates the RTM client.
     */
    public synchronized RtmManager getRtmManager() {
        if (rtmManager == null) rtmManager = new RtmManager(this);
        return rtmManager;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps out duplicates, so exitApp finishes each page once.
        if (!activities.contains(activity)) activities.add(activity);
    }

    /** 关闭所有登记的页面 */
    public void exitApp() {
        // Loops over a copy, so removals made by the destroy callback never touch the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once instead of waiting for the destroy callbacks, so later addActivity calls
        // start from an empty registry.
        activities.clear();
    }

    /** 已启动（可见）的页面数，0 表示在后台 */
    public int getActivityCount() {
        return startedCount;
    }

    /** 0：不在聊天页 */
    public int getChatState() {
        // Depends only on AppConfig.isInChatPage; 1 means the chat page is open.
        return AppConfig.isInChatPage ? 1 : 0;
    }
}
