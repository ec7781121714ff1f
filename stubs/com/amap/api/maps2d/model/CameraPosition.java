package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code CameraPosition}: where the map looks.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
