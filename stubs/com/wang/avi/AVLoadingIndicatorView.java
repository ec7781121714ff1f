package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AVLoadingIndicatorView ({@code com.wang.avi:library:2.1.3}), which the registry does not serve.
 * It keeps the library's show/hide contract (show makes the view visible, hide makes it gone) and draws the
 * library's default indicator, three pulse dots, still rather than animated.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Indicator name and color attributes are ignored, unlike the library; the dots are always
     * white.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes effect at once; the library delays showing and keeps a shown view up briefly before
     * hiding.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (45 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float spacing = 4;
        float radius = Math.min((w - spacing * 2) / 6, h / 2);
        if (radius <= 0) {
            return;
        }
        float cy = getPaddingTop() + h / 2;
        float x = getPaddingLeft() + (w - (radius * 6 + spacing * 2)) / 2 + radius;
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(x, cy, radius, paint);
            x += radius * 2 + spacing;
        }
    }
}
