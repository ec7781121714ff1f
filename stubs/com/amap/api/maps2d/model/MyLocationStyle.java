package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map SDK ({@code com.amap.api:map2d}) {@code MyLocationStyle}: how the user's position
 * is drawn (icon, accuracy circle colours) and whether the map centres on it (type 1, LOCATE: on the first fix;
 * 2, FOLLOW: on every fix).
 */
public final class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int myLocationType = 1;
    private int radiusFillColor = 0x220000ff;
    private int strokeColor = 0xff0000ff;
    private float strokeWidth = 1f;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
