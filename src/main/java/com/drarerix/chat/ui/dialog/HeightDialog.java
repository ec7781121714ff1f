/*
 * Picker over "140cm" to "220cm", 81 entries. It preselects the given height, or 170 when the
 * value is 0 or less, and reports the picked height in cm.
 */
package com.drarerix.chat.ui.dialog;

import android.content.Context;

/**
 * 身高选择（cm）
 */
public class HeightDialog extends PickerDialog {

    public interface OnHeightSelectedListener {
        void onHeightSelected(int height);
    }

    private static final int MIN = 140;
    private final OnHeightSelectedListener listener;

    public HeightDialog(Context context, OnHeightSelectedListener listener, int height) {
        // The index is the height minus 140: 175 gives 35, and 250 gives 110, which PickerDialog
        // clamps to 80.
        super(context, "身高", range(MIN, 220, "cm"), (height > 0 ? height : 170) - MIN);
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index, String value) {
        // Turns the index back into cm: 35 gives 175.
        listener.onHeightSelected(MIN + index);
    }
}
