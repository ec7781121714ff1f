/*
 * Detects the soft keyboard opening and closing by watching global layouts of a content view and
 * comparing its size with the window's visible frame. attach builds a watcher and registers it on
 * the view's ViewTreeObserver. After that, every layout pass runs onGlobalLayout, which works out
 * a keyboard size and compares it with twice the navigation bar height. keyboardShown turns the
 * stream of layouts into single open and close events for the listener. The orientation is fixed
 * at construction and is not read again.
 */
package com.drarerix.chat.imagepicker;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView; //activity最外层view
    private Rect visibleFrame; //屏幕可见区域
    private boolean keyboardShown = false; //软键盘是否亮起
    private int orientation; //当前横竖屏状态 {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE}|{@link android.content.res.Configuration#ORIENTATION_PORTRAIT}
    private OnKeyboardChangeListener keyboardListener;

    public KeyboardHeightWatcher(View contentView, int orientation) {
        this.contentView = contentView;
        this.orientation = orientation;
        visibleFrame = new Rect();
    }

    public static KeyboardHeightWatcher attach(Activity activity, int orientation) {
        // android.R.id.content is the activity's content frame, so the whole screen content is
        // measured.
        return attach(activity.findViewById(android.R.id.content), orientation);
    }

    public static KeyboardHeightWatcher attach(View contentView, int orientation) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(contentView, orientation);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
        return watcher;
    }

    public void setKeyboardListener(OnKeyboardChangeListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    public void onGlobalLayout() {
        // Reset before the frame is refilled for this pass.
        visibleFrame.setEmpty();
        contentView.getWindowVisibleDisplayFrame(visibleFrame); //获取当前可见区域
        int keyboardHeight = 0; //软键盘高度

        //根据屏幕切换横竖向来获取可见区域最底部
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait example: content height 2000 and visible frame top 80, bottom 1200 give
                // a visible height of 1120, so keyboardHeight is 880.
                keyboardHeight = contentView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape uses widths instead. For any other orientation value, keyboardHeight
                // stays 0 and is always treated as closed.
                keyboardHeight = contentView.getWidth() - (visibleFrame.right - visibleFrame.left);
                break;
        }

        //获取导航栏高度
        int navigationHeight = 0;
        // With no navigation bar, the threshold below is 0, so any positive gap counts as an open
        // keyboard.
        if (NavigationBarUtils.hasNavigationBar(contentView.getContext())) {
            navigationHeight = NavigationBarUtils.getNavigationBarHeight(contentView.getContext());
        }

        //判断当前layout是否start状态
        if (keyboardHeight > 2 * navigationHeight) {
            // Only the hidden-to-shown change fires. With a 130 navigation bar, the threshold is
            // 260, so 880 opens while a gap of 130 stays closed.
            if (!keyboardShown && keyboardListener != null) {
                keyboardListener.onKeyboardOpened(orientation, keyboardHeight);
            }
            keyboardShown = true;
        } else {
            // Close is reported once, only after an open was seen.
            if (keyboardShown && keyboardListener != null) {
                keyboardListener.onKeyboardClosed(orientation);
            }
            keyboardShown = false;
        }
    }

    /**
     * The height passed to onKeyboardOpened is the gap worked out above, measured along the axis
     * for the orientation.
     */
    public interface OnKeyboardChangeListener {
        void onKeyboardOpened(int orientation, int keyboardHeight);

        void onKeyboardClosed(int orientation);
    }
}
