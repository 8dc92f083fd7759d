// Stand-in for the AMap services SDK: a riding route, as a list of steps.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RidePath {

    private List<RideStep> steps = new ArrayList<>();

    public List<RideStep> getSteps() {
        return steps;
    }

}
