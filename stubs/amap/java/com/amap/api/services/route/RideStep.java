// Stand-in for the AMap services SDK: one step of a riding route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RideStep {

    private List<LatLonPoint> polyline = new ArrayList<>();
    private String action;
    private String road;
    private String instruction;

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getAction() {
        return action;
    }

    public String getRoad() {
        return road;
    }

    public String getInstruction() {
        return instruction;
    }

}
