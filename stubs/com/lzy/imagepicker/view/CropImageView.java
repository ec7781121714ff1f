package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for ImagePicker ({@code com.lzy.widget:imagepicker:0.6.1}, not served) {@code CropImageView}. Only
 * its {@link Style} (the crop frame's shape, set through {@code ImagePicker.setStyle}) is used; the stand-in
 * picker does not crop, so the view itself is a plain ImageView.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
