package com.amap.api.maps2d.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code BitmapDescriptor}: a marker or
 * location icon, from a bitmap or a drawable resource.
 */
public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The icon, decoded from its resource on first use. May be null if it cannot be decoded. */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resourceId != 0 && resources != null) {
            try {
                bitmap = BitmapFactory.decodeResource(resources, resourceId);
            } catch (RuntimeException ignored) {
                // no such drawable: drawn as a plain dot
            }
        }
        return bitmap;
    }
}
