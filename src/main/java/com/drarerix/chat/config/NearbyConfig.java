/*
 * A single main-thread Handler holds all pending greetings. When one is due, it goes first to the
 * single home event listener and then to the chat listener registered under that anchor id, if
 * there is one. A later setListener for the same id replaces the earlier listener. release drops
 * all chat listeners, but pending posts still run.
 */
package com.drarerix.chat.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarerix.chat.model.entity.NearLocation;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.activity.MessageActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地的延时问候：sendMessage 的 Message.what 是主播 id，obj 是问候语；到时通知首页（事件监听），
 * 正在和该主播聊天的页面（按主播 id 注册的监听）显示这句话。
 */
public class NearbyConfig {

    /** 定位附近的地点（MyDateService 写入） */
    public static List<NearLocation.DataBean> nearbyList;

    private static NearbyConfig instance;
    /**
     * The main Looper makes the delayed runnables run on the UI thread, where listeners may touch
     * views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, MessageActivity.DelayedMessageListener> listeners = new HashMap<>();
    private HomeActivity.EventListener eventListener;

    public static synchronized NearbyConfig getInstance(Context context) {
        if (instance == null) instance = new NearbyConfig();
        return instance;
    }

    public void setEventListener(HomeActivity.EventListener listener) {
        eventListener = listener;
    }

    public void setListener(String friendId, MessageActivity.DelayedMessageListener listener) {
        listeners.put(friendId, listener);
    }

    /** 页面关闭：不再把消息交给聊天页，未发出的仍会通知首页 */
    public void release() {
        listeners.clear();
    }

    /** delay 为秒 */
    public void sendMessage(Message msg, int delay) {
        final int friendId = msg.what;
        // Both values are read now rather than inside the runnable, so the Message can be reused
        // once this method returns. A null obj becomes the text "null".
        final String content = String.valueOf(msg.obj);
        // Multiplying by 1000L works in long, so large second counts do not overflow an int.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.onEvent(friendId, content);
                // The int id is looked up as decimal text, so msg.what 1024 reaches a listener set
                // under "1024".
                MessageActivity.DelayedMessageListener listener = listeners.get(String.valueOf(friendId));
                if (listener != null) listener.onDelayedMessage(content);
            }
        }, delay * 1000L);
    }
}
