package io.agora.rtc.video;

import android.view.View;

/**
 * Stand-in for Agora RTC ({@code io.agora.rtc:full-sdk:3.7.0}, not served) {@code VideoCanvas}: which view shows
 * which user's video, and how it is scaled. The stand-in engine records it; no video is drawn.
 */
public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
