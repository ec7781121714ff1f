/*
 * Picker over five fixed emotion states; it preselects the current value and reports the chosen
 * text.
 */
package com.drarerix.chat.ui.dialog;

import android.content.Context;

/**
 * 情感状态选择
 */
public class EmotionDialog extends PickerDialog {

    public interface OnEmotionSelectedListener {
        void onEmotionSelected(String emotion);
    }

    private static final String[] EMOTIONS = {"单身", "恋爱中", "已婚", "离异", "保密"};
    private final OnEmotionSelectedListener listener;

    public EmotionDialog(Context context, OnEmotionSelectedListener listener, String emotion) {
        // indexOf returns 0 for null or an unknown value, so the first entry is preselected.
        super(context, "情感状态", EMOTIONS, indexOf(EMOTIONS, emotion));
        this.listener = listener;
    }

    @Override
    protected void onPicked(int index, String value) {
        listener.onEmotionSelected(value);
    }
}
