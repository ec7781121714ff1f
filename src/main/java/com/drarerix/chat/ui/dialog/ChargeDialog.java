/*
 * Two-button prompt on dialog_charge_select_tip: ok closes it and opens CoinActivity, cancel only
 * closes it.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.CoinActivity;

/**
 * 金币不足提示弹框，去充值打开金币充值页
 */
public class ChargeDialog extends Dialog {

    public ChargeDialog(final Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_charge_select_tip, null);
        setContentView(view);
        // Only an outside touch is ignored; the back key still cancels, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the start, so the prompt is already gone when the recharge page
                // appears.
                dismiss();
                context.startActivity(new Intent(context, CoinActivity.class));
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
