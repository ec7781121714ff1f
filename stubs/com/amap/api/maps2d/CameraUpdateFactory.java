package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLngBounds;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code CameraUpdateFactory}.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Keeps the centre and sets the zoom level (3 to 19). */
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom, null, 0);
    }

    /** Centres on the bounds and zooms so they fit inside the view less {@code padding} pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(Float.NaN, bounds, padding);
    }
}
