package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code CameraUpdate}: a camera change, made by
 * {@link CameraUpdateFactory} and applied by {@code AMap.moveCamera}/{@code animateCamera}.
 */
public final class CameraUpdate {

    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(float zoom, LatLngBounds bounds, int padding) {
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
