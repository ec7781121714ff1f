/*
 * Shows a caller-built view in the given theme; the caller wires every button, dismissal included.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 退出支付提示弹框，内容由调用方填充并设置点击事件
 */
public class ChargeExitDialog extends Dialog {

    public ChargeExitDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
