/*
 * Singleton registry that maps an anchor id string to the chat page's display listener. The map is
 * package-visible, so other classes in this package can read it.
 */
package com.drarerix.chat.config;

import android.content.Context;

import com.drarerix.chat.ui.activity.MessageActivity;

import java.util.HashMap;
import java.util.Map;

/** 点赞后机器人回复的显示监听，按主播 id 注册 */
public class PraiseReplier {

    private static PraiseReplier instance;
    final Map<String, MessageActivity.DisplayMessageListener> listeners = new HashMap<>();

    public static synchronized PraiseReplier getInstance(Context context) {
        if (instance == null) instance = new PraiseReplier();
        return instance;
    }

    public void setListener(String friendId, MessageActivity.DisplayMessageListener listener) {
        // Registering the same id a second time replaces the first listener.
        listeners.put(friendId, listener);
    }
}
