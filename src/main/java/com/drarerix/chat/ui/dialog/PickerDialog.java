/*
 * Base for single-column pickers. A NumberPicker shows values by index 0 to length-1, starts at a
 * clamped index, and on ok dismisses and calls onPicked with the index and its text. Subclasses
 * build values with range or fixed arrays and map the index back; indexOf gives a starting index.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarerix.chat.R;

/**
 * 单列选择弹框：身高、体重、情感状态、地区共用
 */
public abstract class PickerDialog extends Dialog {

    protected PickerDialog(Context context, String title, final String[] values, int selected) {
        super(context, R.style.lightDialogStyle);
        setContentView(R.layout.dialog_picker);
        ((TextView) findViewById(R.id.picker_title)).setText(title);
        final NumberPicker picker = findViewById(R.id.picker);
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        // Clamps the start into range: with five values, 9 becomes 4 and -3 becomes 0. values must
        // not be empty.
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        // No wrapping, so scrolling stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's inner text field, so no keyboard opens and values can't be
        // typed.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Since the minimum is 0, the picker value is also the index into values.
                onPicked(picker.getValue(), values[picker.getValue()]);
            }
        });
    }

    /** 数值范围 from..to，带单位 */
    protected static String[] range(int from, int to, String unit) {
        // Both ends are included: range(140, 220, "cm") gives 81 entries from "140cm" to "220cm".
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = (from + i) + unit;
        }
        return values;
    }

    protected static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        // A missing value, null included, gives 0, the first entry, rather than -1.
        return 0;
    }

    protected abstract void onPicked(int index, String value);
}
