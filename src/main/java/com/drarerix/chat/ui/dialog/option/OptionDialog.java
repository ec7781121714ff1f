/*
 * Holds items, a list height and a listener; create() builds a ChoiceDialog over the items and
 * reports the text of the tapped row. setItems must come before create(), because create() both
 * hands the list to ChoiceDialog and reads from it by position.
 */
package com.drarerix.chat.ui.dialog.option;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.dialog.ChoiceDialog;

import java.util.List;

/**
 * 单选列表弹框，height 为列表高度（px，-2 为自适应）
 */
public class OptionDialog {

    public interface OnOptionSelectListener {
        void onOptionSelect(String content);
    }

    private final Activity activity;
    private List<String> items;
    private int height;
    private OnOptionSelectListener listener;

    public OptionDialog(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<String> items, int height) {
        this.items = items;
        this.height = height;
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    public Dialog create() {
        Dialog dialog = new ChoiceDialog(activity, R.style.transparentFrameWindowStyle, new ChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes the same items list that was given to ChoiceDialog.
                    listener.onOptionSelect(items.get(position));
                }
            }
        }, items);
        // Set after ChoiceDialog is built, because choice_list exists only once its content has
        // been inflated.
        dialog.findViewById(R.id.choice_list).getLayoutParams().height = height;
        return dialog;
    }
}
