/*
 * Tracks every map object that a route drawing adds, meaning start and end markers, node markers
 * and polylines, so removeFromMap can take them all off in one call. Subclasses assign mAMap and
 * the points first, then call addStartAndEndMarker, addStationMarker and addPolyLine, and each of
 * these does nothing while mAMap is null. Icons come from the navigation SDK drawables, and color
 * and width are methods that subclasses can override.
 */
package com.syvano.delivery.ctoc.component;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层基类：起终点Marker、各段节点Marker和路线折线都记录在这里，removeFromMap一并移除。
 * Subclasses set mAMap, startPoint and endPoint before adding anything.
 */
public class RouteOverlay {
    protected Context mContext;
    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    /**
     * Held so removeFromMap can remove them. Null until added, and null again after removal.
     */
    protected Marker startMarker;
    protected Marker endMarker;
    /**
     * 节点Marker是否显示
     */
    protected boolean nodeIconVisible = true;
    protected List<Marker> stationMarkers = new ArrayList<>();
    protected List<Polyline> allPolyLines = new ArrayList<>();

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * 去掉图层上的起终点、节点Marker和所有路线，可重复调用
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Clearing the lists after removal stops a later call from removing the same objects again
        // and leaves the overlay ready to be redrawn.
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * 设置节点Marker是否显示，已添加的节点立即生效
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
        // Only markers already tracked change here. Markers added later keep the visibility set in
        // their own options.
        for (Marker marker : stationMarkers) {
            marker.setVisible(visible);
        }
    }

    /**
     * 添加起点（amap_navi_loading_car）和终点（amap_navi_loading_refresh）Marker
     */
    protected void addStartAndEndMarker() {
        if (mAMap == null) {
            return;
        }
        // A null start or end point is skipped, and its marker field then stays null.
        if (startPoint != null) {
            startMarker = mAMap.addMarker(new MarkerOptions()
                    .position(startPoint)
                    .icon(getStartBitmapDescriptor())
                    .title("起点"));
        }
        if (endPoint != null) {
            endMarker = mAMap.addMarker(new MarkerOptions()
                    .position(endPoint)
                    .icon(getEndBitmapDescriptor())
                    .title("终点"));
        }
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_loading_car);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_loading_refresh);
    }

    /**
     * 起点、终点围成的范围；子类可加入更多点
     */
    protected LatLngBounds getLatLngBounds() {
        // Gives the smallest box that holds both points. For example, start (30.0, 120.0) and end
        // (30.1, 119.9) give southwest (30.0, 119.9) and northeast (30.1, 120.0).
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(startPoint);
        b.include(endPoint);
        return b.build();
    }

    /**
     * 添加一个节点Marker
     */
    protected void addStationMarker(MarkerOptions options) {
        if (options == null || mAMap == null) {
            return;
        }
        Marker marker = mAMap.addMarker(options);
        // Only a non-null result is tracked, so removeFromMap never meets a null marker.
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    /**
     * 添加一条路线
     */
    protected void addPolyLine(PolylineOptions options) {
        if (options == null || mAMap == null) {
            return;
        }
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    /**
     * 路线颜色，与标题栏同色
     */
    protected int getDriveColor() {
        // Color.parseColor turns the #RRGGBB string into an opaque ARGB int on every call.
        return Color.parseColor("#008AF1");
    }

    /**
     * 路线宽度（像素）
     */
    protected float getRouteWidth() {
        // Screen pixels, not density-independent units, so the line looks thinner on denser
        // screens.
        return 18f;
    }
}
