// Stand-in for the AMap navi SDK: the navigation map view. A plain FrameLayout that keeps its
// options, listener and an AMap stand-in, and records whether the route overview was asked for.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;

public class AMapNaviView extends FrameLayout {

    private final AMap map = new AMap();
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener listener;
    private boolean routeOverview;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        map.clear();
        listener = null;
        routeOverview = false;
    }

    public AMap getMap() {
        return map;
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.viewOptions = options != null ? options : new AMapNaviViewOptions();
    }

    public void displayOverview() {
        routeOverview = true;
    }

    /** Whether displayOverview has been called since the view was created or destroyed. */
    public boolean isRouteOverviewNow() {
        return routeOverview;
    }
}
