/*
 * Singleton registry that maps an anchor id string to the chat page's saved-message listener. The
 * package-visible map lets classes in this package read it.
 */
package com.drarerix.chat.config;

import android.content.Context;

import com.drarerix.chat.ui.activity.MessageActivity;

import java.util.HashMap;
import java.util.Map;

/** 关键字回复的保存监听，按主播 id 注册 */
public class WordReplier {

    private static WordReplier instance;
    final Map<String, MessageActivity.SavedMessageListener> listeners = new HashMap<>();

    public static synchronized WordReplier getInstance(Context context) {
        if (instance == null) instance = new WordReplier();
        return instance;
    }

    public void setListener(String friendId, MessageActivity.SavedMessageListener listener) {
        // Registering the same id again replaces the earlier listener.
        listeners.put(friendId, listener);
    }
}
