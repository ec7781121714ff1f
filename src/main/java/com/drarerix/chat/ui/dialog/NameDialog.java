/*
 * Nickname edit dialog, prefilled with the current name. Ok trims the input and keeps the dialog
 * open with a toast when the result is blank; otherwise it dismisses and passes on the trimmed
 * name. Cancel only closes.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarerix.chat.R;

/**
 * 修改昵称
 */
public class NameDialog extends Dialog {

    public interface OnNameChangedListener {
        void onNameChanged(String name);
    }

    public NameDialog(final Context context, final OnNameChangedListener listener, String name) {
        super(context, R.style.lightDialogStyle);
        setContentView(R.layout.dialog_name);
        final EditText edit = findViewById(R.id.name_edit);
        edit.setText(name);
        // Places the cursor after the prefilled text, so typing adds to the end.
        edit.setSelection(edit.getText().length());
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the check: "  Tom " becomes "Tom", and input of spaces only
                // counts as empty.
                String newName = edit.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                listener.onNameChanged(newName);
            }
        });
    }
}
