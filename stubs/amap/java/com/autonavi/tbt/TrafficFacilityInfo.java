// Stand-in for the AMap navi SDK (tbt engine): appears only as a listener parameter, so it carries
// nothing.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
