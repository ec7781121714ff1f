/*
 * Posts one notification per sender on a high-importance channel; tapping it opens the given
 * Intent.
 */
package com.drarerix.chat.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/** 新消息、来电的系统通知，点开进入给定的 Intent */
public class NotificationUtils {

    private static final String CHANNEL_ID = "chat_message";

    public static void showNotification(Context context, String userId, String title, String content, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so this can run on every
            // call; versions before Android 8 have no channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH));
        }
        // The sender's hash is both the notification id and the PendingIntent request code. A new
        // message from the same sender therefore replaces the previous notification and its
        // intent, and a null sender shares id 0.
        int id = userId == null ? 0 : userId.hashCode();
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
