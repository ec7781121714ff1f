/*
 * Detects the keyboard showing and hiding by watching every layout pass of the decor view. It
 * compares the space below the visible frame with a fifth of the view's height.
 */
package com.drarerix.chat.config;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** 根据可见区域的变化判断软键盘弹起、收起及其高度 */
public class KeyboardHeightProvider {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void attach(Activity activity, KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // This is the pixel height hidden below the visible frame. With a 2000 px root and
                // a frame bottom of 1200, it is 800, which is above the 400 px threshold, so the
                // keyboard counts as shown.
                int height = root.getHeight() - rect.bottom;
                boolean shown = height > root.getHeight() / 5;
                // Callbacks fire only when the shown state flips, and never on the first pass,
                // since lastHeight starts at -1. Repeated layouts in the same state stay silent.
                if (lastHeight >= 0 && shown != lastHeight > root.getHeight() / 5) {
                    if (shown) listener.onKeyboardShown(height);
                    else listener.onKeyboardHidden(height);
                }
                lastHeight = height;
            }
        });
    }
}
