/*
 * Thin wrappers over the vibrator obtained from VibrateUtils for call alerts; when it is null the
 * calls do nothing.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.os.Vibrator;

/** 来电响铃的震动 */
public class ActivityUtils {

    public static void vibrate(Context context, long ms) {
        VibrateUtils.vibrate(context, ms);
    }

    /**
     * repeat is the index in pattern to loop from, as in Vibrator.vibrate; -1 plays the pattern
     * once.
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        Vibrator v = VibrateUtils.vibrator(context);
        if (v != null) v.vibrate(pattern, repeat);
    }

    public static void stopVibrate(Context context) {
        Vibrator v = VibrateUtils.vibrator(context);
        if (v != null) v.cancel();
    }
}
