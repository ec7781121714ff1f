/*
 * Posts a short Toast to the main looper so background threads, such as HTTP callbacks, can show
 * messages.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 提示：任何线程都可调用，在主线程弹出 */
public class MessageUtils {

    public static void showMessage(Context context, String text) {
        // The posted Runnable holds only the application context, not an Activity passed in.
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
