package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}, a tile-loading remote service) {@code AMap}: the
 * map model behind a {@link MapView}. It records markers, the camera (centre and zoom) and the user's position,
 * runs the {@link LocationSource} the way the SDK does, and asks the view to redraw. No tiles are loaded.
 */
public final class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(39.9087, 116.3975);
    private float zoom = 10f;

    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private boolean centredOnFix;
    private Location myLocation;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void onMarkerChanged(Marker marker) {
            view.invalidate();
        }
    };

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !sourceActive) {
                return;
            }
            myLocation = location;
            int type = myLocationStyle.getMyLocationType();
            if (type == LOCATION_TYPE_MAP_FOLLOW || (type == LOCATION_TYPE_LOCATE && !centredOnFix)) {
                target = new LatLng(location.getLatitude(), location.getLongitude());
                centredOnFix = true;
            }
            view.invalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerOwner);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMapScreenMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * The change is applied at once with no animation, unlike the AMap SDK, which animates the
     * camera.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            zoom = fitZoom(update);
        } else if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        view.invalidate();
    }

    private float fitZoom(CameraUpdate update) {
        int w = Math.max(1, view.getWidth() - 2 * update.padding);
        int h = Math.max(1, view.getHeight() - 2 * update.padding);
        double dx = MapView.worldX(update.bounds.northeast.longitude, 0) - MapView.worldX(update.bounds.southwest.longitude, 0);
        double dy = MapView.worldY(update.bounds.southwest.latitude, 0) - MapView.worldY(update.bounds.northeast.latitude, 0);
        double density = view.getResources().getDisplayMetrics().density;
        float best = MAX_ZOOM;
        if (dx > 0 || dy > 0) {
            double scale = Math.min(dx > 0 ? w / (dx * density) : Double.MAX_VALUE, dy > 0 ? h / (dy * density) : Double.MAX_VALUE);
            best = (float) (Math.log(scale) / Math.log(2));
        }
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, best));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style != null ? style : new MyLocationStyle();
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
            sourceActive = false;
        }
        this.locationSource = source;
        if (myLocationEnabled) {
            activateSource();
        }
    }

    /** True shows the user's position and activates the location source; false deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateSource();
        } else {
            deactivateSource();
            myLocation = null;
            view.invalidate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom, 0, 0);
    }

    MyLocationStyle myLocationStyle() {
        return myLocationStyle;
    }

    List<Marker> markers() {
        return markers;
    }

    void activateSource() {
        if (myLocationEnabled && locationSource != null && !sourceActive) {
            sourceActive = true;
            locationSource.activate(locationListener);
        }
    }

    void deactivateSource() {
        if (sourceActive && locationSource != null) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }
}
