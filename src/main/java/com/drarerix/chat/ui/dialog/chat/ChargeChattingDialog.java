/*
 * Reuses ChargeDialog unchanged for the in-call prompt and adds one method to close it once it is
 * no longer needed.
 */
package com.drarerix.chat.ui.dialog.chat;

import android.app.Activity;

import com.drarerix.chat.ui.dialog.ChargeDialog;

/**
 * 通话中余额不足的充值提示弹框
 */
public class ChargeChattingDialog extends ChargeDialog {

    public ChargeChattingDialog(Activity activity) {
        super(activity);
    }

    /** 余额已恢复，提示不再需要 */
    public void onRecharged() {
        // The isShowing check makes the call do nothing when the prompt is not on screen.
        if (isShowing()) {
            dismiss();
        }
    }
}
