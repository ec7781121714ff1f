package com.amap.api.maps2d;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code UiSettings}: the map's on-screen controls,
 * recorded only.
 */
public final class UiSettings {

    /**
     * Only recorded: this stub draws no location button, unlike the AMap SDK.
     */
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
