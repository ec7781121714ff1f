/*
 * Forwards a delayed greeting to the NearbyConfig singleton, with the delay in seconds as
 * NearbyConfig expects.
 */
package com.drarerix.chat.config;

import android.os.Message;

import com.drarerix.chat.ui.app.ChatApplication;

/** 延时问候，交给 NearbyConfig */
public class MessageSender {

    public void send(Message msg, int delay) {
        NearbyConfig.getInstance(ChatApplication.getInstance()).sendMessage(msg, delay);
    }
}
