/*
 * Image view that, given a thumbnail's screen rectangle, plays a 300 ms scale-up from that size to
 * full size.
 */
package com.drarerix.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 相册大图：从缩略图的位置和大小放大进入
 */
public class SmoothImageView extends AppCompatImageView {
    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 缩略图在屏幕上的位置与大小，作为放大动画的起点
     */
    public void setOriginalInfo(int x, int y, int width, int height) {
        int w = Math.max(getResources().getDisplayMetrics().widthPixels, 1);
        int h = Math.max(getResources().getDisplayMetrics().heightPixels, 1);
        // Start scales are thumbnail size over screen size (270 px of a 1080 px width gives 0.25),
        // pivoted at the thumbnail's centre. The max(…, 1) above keeps the divisors non-zero.
        ScaleAnimation zoom = new ScaleAnimation((float) width / w, 1f, (float) height / h, 1f, x + width / 2f, y + height / 2f);
        zoom.setDuration(300);
        startAnimation(zoom);
    }
}
