// Stand-in for the AMap maps SDK: a polyline kept on an AMap stand-in.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final AMap map;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Made by AMap.addPolyline. */
    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        if (map != null) {
            map.removePolyline(this);
        }
    }
}
