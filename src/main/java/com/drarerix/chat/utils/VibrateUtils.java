/*
 * Vibrates the device for a given number of milliseconds through the system vibrator service.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.os.Vibrator;

/** 震动 */
public class VibrateUtils {

    static Vibrator vibrator(Context context) {
        return (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrate(Context context, long ms) {
        Vibrator v = vibrator(context);
        // Nothing happens when the service is unavailable.
        if (v != null) v.vibrate(ms);
    }
}
