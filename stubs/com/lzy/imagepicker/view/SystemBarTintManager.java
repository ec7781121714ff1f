package com.lzy.imagepicker.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stand-in for ImagePicker ({@code com.lzy.widget:imagepicker:0.6.1}, not served) {@code SystemBarTintManager}
 * (the library's copy of jgilfelt's SystemBarTint). When the window has a translucent status bar it puts a
 * status-bar-high view at the top of the decor view and tints it, as the library does; otherwise it does nothing.
 */
public class SystemBarTintManager {

    private final boolean mStatusBarAvailable;
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        mStatusBarAvailable = (params.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (mStatusBarAvailable) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight(activity.getResources()));
            lp.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(lp);
            mStatusBarTintView.setBackgroundColor(0x99000000);
            mStatusBarTintView.setVisibility(View.GONE);
            decorView.addView(mStatusBarTintView);
        }
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarAvailable) {
            mStatusBarTintView.setBackgroundResource(res);
        }
    }
}
