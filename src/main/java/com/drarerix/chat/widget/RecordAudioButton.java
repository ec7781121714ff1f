/*
 * Hold-to-talk button that turns its touch stream into record callbacks. A press starts, moving
 * above the top edge toggles between will-cancel and continue, and release or cancel finishes.
 * Without a callback it behaves as a plain button.
 */
package com.drarerix.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 按住录音按钮：按下开始，上滑到按钮外将取消，滑回继续，松开结束
 */
public class RecordAudioButton extends AppCompatButton {
    public interface VoiceButtonCallback {
        void onStartRecord();

        void onWillCancelRecord();

        void onFinishedRecord();

        void onContinueRecord();
    }

    private VoiceButtonCallback callback;
    private boolean willCancel;

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVoiceButtonCallBack(VoiceButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every press, so the first move above the edge always reports
                // will-cancel.
                willCancel = false;
                setText("松开 结束");
                callback.onStartRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to the button, so only leaving past the top counts, not sideways
                // or below. Callbacks fire only when the side changes, not on every move.
                boolean out = event.getY() < 0;
                if (out != willCancel) {
                    willCancel = out;
                    if (out) {
                        callback.onWillCancelRecord();
                    } else {
                        callback.onContinueRecord();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText("按住 说话");
                // Finish is reported whether or not the finger ended outside, so a listener that
                // cares must track the last will-cancel or continue it received.
                callback.onFinishedRecord();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
