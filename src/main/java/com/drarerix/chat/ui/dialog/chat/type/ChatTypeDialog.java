/*
 * Shows the appointment types from AppUtils as a single-choice OptionDialog and passes the chosen
 * text on. The inner callback reads listener when a row is tapped, so it may be set after
 * create(). Each create() builds a new dialog.
 */
package com.drarerix.chat.ui.dialog.chat.type;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.drarerix.chat.ui.dialog.option.OptionDialog;
import com.drarerix.chat.utils.AppUtils;

/**
 * 约会类型选择
 */
public class ChatTypeDialog {

    public interface OnChatTypeSelectedListener {
        void onChatTypeSelected(String chatType);
    }

    private final Activity activity;
    private OnChatTypeSelectedListener listener;

    public ChatTypeDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnChatTypeSelectedListener(OnChatTypeSelectedListener listener) {
        this.listener = listener;
    }

    public Dialog create() {
        OptionDialog optionDialog = new OptionDialog(activity);
        // WRAP_CONTENT, which is -2, lets the list size itself to the number of types instead of a
        // fixed height.
        optionDialog.setItems(AppUtils.getAppointTypes(), ViewGroup.LayoutParams.WRAP_CONTENT);
        optionDialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(String content) {
                if (listener != null) {
                    listener.onChatTypeSelected(content);
                }
            }
        });
        return optionDialog.create();
    }
}
