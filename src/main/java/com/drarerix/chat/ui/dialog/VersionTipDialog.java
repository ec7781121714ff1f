/*
 * Adds no behaviour of its own: the given view is the whole content, so layout, clicks and
 * dismissal come from the caller.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 版本提示弹框，内容由调用方填充并设置点击事件
 */
public class VersionTipDialog extends Dialog {

    public VersionTipDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
