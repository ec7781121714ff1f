/*
 * Converts dp to pixels and dismisses the soft keyboard when a touch lands outside the focused
 * text field and outside every excluded view. hit compares each view's visible rectangle with the
 * raw touch point.
 */
package com.drarerix.chat.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/** dp 换算；点在输入框外（且不在排除的视图上）时收起软键盘 */
public class DpUtils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10 dp gives
     * 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInputOnTouch(Activity activity, MotionEvent ev, List<View> excluded) {
        View focus = activity.getCurrentFocus();
        // Only a fresh press counts, and only while an EditText holds focus, so moves and lifts
        // never hide the keyboard.
        if (ev.getAction() != MotionEvent.ACTION_DOWN || !(focus instanceof EditText)) return;
        if (hit(focus, ev)) return;
        if (excluded != null) {
            for (View v : excluded) {
                if (v != null && hit(v, ev)) return;
            }
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    private static boolean hit(View v, MotionEvent ev) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
