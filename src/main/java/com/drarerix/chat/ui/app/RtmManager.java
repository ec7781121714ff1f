/*
 * Creates one RtmClient from the agora_app_id string resource and forwards each of its callbacks,
 * in turn, to every registered listener. The listeners are kept in a CopyOnWriteArrayList, so a
 * listener can add or remove itself inside a callback without breaking the loop. Instances are
 * made only through ChatApplication.getRtmManager.
 */
package com.drarerix.chat.ui.app;

import android.content.Context;
import android.util.Log;

import com.drarerix.chat.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/** 唯一的 Agora RTM 客户端；它的回调转发给所有注册的监听 */
public class RtmManager {

    private static final String TAG = "RtmManager";
    /**
     * addListener refuses duplicates, so each callback reaches a listener once, in the order of
     * registration.
     */
    private final List<RtmClientListener> listeners = new CopyOnWriteArrayList<>();
    private RtmClient rtmClient;

    RtmManager(Context context) {
        try {
            rtmClient = RtmClient.createInstance(context, context.getString(R.string.agora_app_id), new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    for (RtmClientListener l : listeners) l.onConnectionStateChanged(state, reason);
                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    for (RtmClientListener l : listeners) l.onMessageReceived(message, peerId);
                }

                @Override
                public void onTokenExpired() {
                    for (RtmClientListener l : listeners) l.onTokenExpired();
                }
            });
        } catch (Exception e) {
            // The failure is only logged and rtmClient stays null; getRtmClient then returns null,
            // so callers must check for it.
            Log.e(TAG, "RTM SDK init fatal error", e);
        }
    }

    public RtmClient getRtmClient() {
        return rtmClient;
    }

    public void addListener(RtmClientListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(RtmClientListener listener) {
        // Matching uses equals; removing a listener that was never added does nothing.
        listeners.remove(listener);
    }
}
