/*
 * Shows a caller-given title and reward text on dialog_first_appoint with one ok button that only
 * dismisses; the dialog grants no reward itself.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarerix.chat.R;

/**
 * 金币奖励提示（首次发布、签到）
 */
public class FirstAppointDialog extends Dialog {

    public FirstAppointDialog(Context context, String title, String reward) {
        super(context, R.style.lightDialogStyle);
        setContentView(R.layout.dialog_first_appoint);
        ((TextView) findViewById(R.id.first_title)).setText(title);
        ((TextView) findViewById(R.id.first_reward)).setText(reward);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
