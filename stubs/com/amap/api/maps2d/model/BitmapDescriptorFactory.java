package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code BitmapDescriptorFactory}.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
