package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for ImagePicker ({@code com.lzy.widget:imagepicker:0.6.1}, not served) {@code ImageLoader}: the
 * image-loading hook the app supplies (its GlideImageLoader) and the picker's grid uses for thumbnails.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
