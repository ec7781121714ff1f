/*
 * Holds one search result, with its coordinates as doubles and a select flag that callers set per
 * row.
 */
package com.drarerix.chat.ui.entity;

/**
 * A place found by the map search, and whether it is the selected one.
 */
public class SearchMapAddressEntity {
    private String name;
    private String address;
    /**
     * Coordinates start at 0.0 when unset, which is a valid position rather than a missing-value
     * marker.
     */
    private double latitude;
    private double longitude;
    /**
     * select starts false, and setting it on one row does not clear it on the others.
     */
    private boolean select;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
