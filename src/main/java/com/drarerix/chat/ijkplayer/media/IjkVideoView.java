/*
 * A thin VideoView subclass. play arms looping for when the media is prepared and then starts
 * playback; release stops playback and can also hide the view.
 */
package com.drarerix.chat.ijkplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 视频播放控件，基于系统MediaPlayer
 */
public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始播放，looping为true时循环播放
     */
    public void play(final boolean looping) {
        // Looping is applied to the MediaPlayer handed to the prepared callback, so a source must
        // already be set before play is called, as VideoAdapter does.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
            }
        });
        start();
    }

    /**
     * 停止播放并释放播放器，clearTarget为true时同时隐藏画面
     */
    public void release(boolean clearTarget) {
        stopPlayback();
        if (clearTarget) {
            setVisibility(GONE);
        }
    }
}
