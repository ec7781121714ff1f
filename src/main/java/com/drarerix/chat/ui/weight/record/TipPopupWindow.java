/*
 * Full-width popup holding a single centered white TextView on a translucent black background;
 * each public method just replaces the text for one recording state.
 */
package com.drarerix.chat.ui.weight.record;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 录音时的提示浮层：音量、上滑取消、处理中、完成
 */
public class TipPopupWindow extends PopupWindow {
    private final TextView text;

    public TipPopupWindow(Context context) {
        // MATCH_PARENT width with WRAP_CONTENT height makes the popup span the screen and only as
        // tall as the text plus its 40 px top and bottom padding.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 40, 0, 40);
        text.setTextColor(Color.WHITE);
        setContentView(text);
        setBackgroundDrawable(new ColorDrawable(0xcc000000));
        // Starts with the normal recording text before any volume update arrives.
        reset();
    }

    public void updateProgress(int progress) {
        text.setText("正在录音 音量" + progress + "%\n手指上滑，取消发送");
    }

    public void reset() {
        setMode(CarePresenterImpl.MODE_NORMAL);
    }

    public void setMode(int mode) {
        text.setText(mode == CarePresenterImpl.MODE_CANCEL ? "松开手指，取消发送" : "正在录音\n手指上滑，取消发送");
    }

    public void showLoading() {
        text.setText("处理中…");
    }

    public void finish() {
        text.setText("录音完成");
    }
}
