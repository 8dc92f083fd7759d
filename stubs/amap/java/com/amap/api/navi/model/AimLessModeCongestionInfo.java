// Stand-in for the AMap navi SDK: appears only as a listener parameter, so it carries nothing.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
