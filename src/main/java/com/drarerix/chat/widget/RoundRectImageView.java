/*
 * Clips the image view's drawing to its bounds with corners of 10 dp radius before the normal
 * image draw.
 */
package com.drarerix.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片，用于聊天中的图片和视频气泡
 */
public class RoundRectImageView extends AppCompatImageView {
    private final Path path = new Path();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 10 * getResources().getDisplayMetrics().density;
        // The path is reused across draws, so it is reset each time and rebuilt from the current
        // size.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
