/*
 * Gives PickerDialog a kg range starting at 35 and turns the picked row index back into a weight.
 */
package com.drarerix.chat.ui.dialog.chat;

import android.content.Context;

import com.drarerix.chat.ui.dialog.PickerDialog;

/**
 * 体重选择（kg）
 */
public class WeightDialog extends PickerDialog {

    public interface OnWeightSelectedListener {
        void onWeightSelected(int weight);
    }

    private static final int MIN = 35;
    private final OnWeightSelectedListener listener;

    public WeightDialog(Context context, OnWeightSelectedListener listener, int weight) {
        // Row = weight − 35, so 60 kg opens on row 25. A weight of 0 or below opens on 55 kg,
        // which is row 20.
        super(context, "体重", range(MIN, 150, "kg"), (weight > 0 ? weight : 55) - MIN);
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index, String value) {
        listener.onWeightSelected(MIN + index);
    }
}
