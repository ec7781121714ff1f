/*
 * Shows a picked image behind a centered square frame, lets the user drag it, and crops the framed
 * area into a new bitmap. setImageSrc decodes the image. onLayout sizes the frame to 80% of the
 * shorter side and scales the image to cover it. onTouchEvent moves the shared matrix, and clip
 * draws through that same matrix into a frame-sized bitmap, so the crop matches what is on screen.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/** 裁剪视图：图片铺满居中显示，可拖动，clip() 取中间正方形框内的部分 */
public class ClipViewLayout extends View {

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public ClipViewLayout(Context context) {
        this(context, null);
    }

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    public void setImageSrc(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, a quarter of the pixels, to
            // save memory.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // An unreadable uri leaves no bitmap; onDraw then shows only the frame and clip
            // returns null.
            bitmap = null;
        }
        // requestLayout leads to onLayout, which recomputes the scale for the new bitmap.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float side = Math.min(getWidth(), getHeight()) * 0.8f;
        frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        if (bitmap != null) {
            // max, not min, makes the image cover the frame in both directions. Example: side 800
            // and a 1000x500 bitmap give scale max(0.8, 1.6) = 1.6, so the image becomes 1600x800.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            // setScale resets the matrix, so any drag offset is lost whenever layout runs again.
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawRect(frame, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves by the change since the previous event; lastX and lastY are set on every
            // action, including DOWN, so a new drag starts from the touch point.
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public Bitmap clip() {
        if (bitmap == null || frame.isEmpty()) return null;
        Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifting by the frame's top-left corner makes that corner the output's origin.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, null);
        return out;
    }
}
