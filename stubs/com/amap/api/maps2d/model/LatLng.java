package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}, a tile-loading remote service) {@code LatLng}.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        double lng = longitude;
        if (lng < -180 || lng > 180) {
            lng = ((lng + 180) % 360 + 360) % 360 - 180;
        }
        this.longitude = lng;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
