/*
 * Builds a one-button prompt from a single string. A tip starting with "http" hides the text view
 * and plays that address in the VideoView on a loop; anything else hides the video and shows the
 * text. The OK button dismisses it.
 */
package com.drarerix.chat.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.drarerix.chat.R;

/**
 * 视频地址则播放视频，否则显示提示文字
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, String tip) {
        super(context, R.style.lightDialogStyle);
        setContentView(R.layout.dialog_tip);
        TextView text = findViewById(R.id.tip_text);
        final VideoView video = findViewById(R.id.tip_video);
        // A null tip takes the text branch, as does any text whose first four characters are not
        // exactly "http".
        if (tip != null && tip.startsWith("http")) {
            text.setVisibility(View.GONE);
            video.setVideoURI(Uri.parse(tip));
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            video.start();
            // Stops the player on any dismissal, whether by the OK button or by cancelling.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    video.stopPlayback();
                }
            });
        } else {
            video.setVisibility(View.GONE);
            text.setText(tip);
        }
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
