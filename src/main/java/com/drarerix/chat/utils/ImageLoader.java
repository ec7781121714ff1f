/*
 * Static Glide shortcuts for loading images into views: center-cropped remote images, uncropped
 * local paths, rounded corners through RoundCornerHelper, and preloading into the cache.
 */
package com.drarerix.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Glide 3 图片加载，参数顺序 (Context, url, ImageView) */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).centerCrop().into(view);
    }

    /** 本地图片路径，不裁剪 */
    public static void displayImage(Activity activity, String path, ImageView view) {
        Glide.with(activity).load(path).into(view);
    }

    /**
     * glideContext scopes the request's lifecycle, while context only builds the transformations.
     * radiusDp is converted to pixels first; for example 8 dp at density 2.0 is 16 px.
     */
    public static void loadRoundImage(Context context, Context glideContext, String url, ImageView view, int radiusDp) {
        Glide.with(glideContext).load(url)
                .bitmapTransform(new CenterCrop(context), new RoundCornerHelper(context, RoundCornerHelper.dp2px(context, radiusDp)))
                .into(view);
    }

    public static void preload(Context context, String url) {
        Glide.with(context).load(url).preload();
    }
}
