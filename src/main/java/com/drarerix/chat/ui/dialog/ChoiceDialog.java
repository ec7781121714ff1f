/*
 * Shows a list of strings with a cancel button in a window pinned to the bottom at full width.
 * Tapping an item dismisses the dialog and then forwards the click with the same position and id,
 * so position indexes straight into items.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarerix.chat.R;

import java.util.List;

/**
 * 底部列表选择弹框
 */
public class ChoiceDialog extends Dialog {

    /**
     * Adds no method; a caller implements the usual onItemClick, which receives the forwarded
     * click.
     */
    public interface OnItemClickListener extends AdapterView.OnItemClickListener {
    }

    public ChoiceDialog(Context context, int themeResId, final OnItemClickListener listener, List<String> items) {
        super(context, themeResId);
        setContentView(R.layout.dialog_choice);
        ListView list = findViewById(R.id.choice_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before forwarding, so a listener that opens another dialog never has
                // both on screen.
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Applied after setContentView; the width fills the screen and the height wraps the list.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
