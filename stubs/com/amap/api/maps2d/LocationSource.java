package com.amap.api.maps2d;

import android.location.Location;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code LocationSource}: the app's provider of the
 * user's position. The map activates it when its location layer is enabled (and on resume) and deactivates it on
 * pause and destroy.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
