/*
 * Reads the framework's own resources by name to tell whether a navigation bar is configured and
 * how tall it is.
 */
package com.drarerix.chat.imagepicker;

import android.content.Context;
import android.content.res.Resources;

/**
 * 虚拟导航栏的检测与高度
 */
public class NavigationBarUtils {
    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the name is not defined, which yields false here and 0
        // pixels in the height lookup below.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
