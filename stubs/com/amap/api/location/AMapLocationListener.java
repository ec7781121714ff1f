package com.amap.api.location;

/**
 * Stand-in for AMap location ({@code com.amap.api:location}, not served) {@code AMapLocationListener}.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
