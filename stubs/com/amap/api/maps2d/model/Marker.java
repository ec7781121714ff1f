package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code Marker}: a marker on the stand-in map,
 * recorded with its options; {@link #showInfoWindow()} shows its title above it.
 */
public final class Marker {

    /** What the map does when a marker changes. */
    public interface Owner {
        void onMarkerChanged(Marker marker);
    }

    private final MarkerOptions options;
    private final Owner owner;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Owner owner) {
        this.options = options;
        this.owner = owner;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        owner.onMarkerChanged(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
