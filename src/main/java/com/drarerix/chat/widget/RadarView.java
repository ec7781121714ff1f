/*
 * Draws three concentric rings and a 45-degree filled wedge that sweeps around them. startScan
 * posts a runnable that advances the wedge 6 degrees and redraws every 30 ms, until stopScan
 * clears the flag and removes the pending tick.
 */
package com.drarerix.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达扫描动画，匹配聊天对象时显示
 */
public class RadarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean scanning;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle in 0–354, so one full turn takes 60 ticks, about 1.8 s.
            angle = (angle + 6) % 360;
            invalidate();
            if (scanning) {
                postDelayed(this, 30);
            }
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScan() {
        // The guard stops a second start from posting a second chain of ticks, which would double
        // the sweep speed.
        if (!scanning) {
            scanning = true;
            post(tick);
        }
    }

    public void stopScan() {
        scanning = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF5A8C"));
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#66FF5A8C"));
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, angle, 45, true, paint);
    }
}
