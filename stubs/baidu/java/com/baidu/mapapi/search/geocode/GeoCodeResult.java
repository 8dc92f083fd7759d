// Stand-in for the Baidu search SDK: the answer to a geocode request.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class GeoCodeResult {

    private final String address;
    private final LatLng location;

    public GeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    /** Null when the address could not be placed (no result). */
    public LatLng getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "GeoCodeResult{address=" + address + ", location=" + location + "}";
    }
}
