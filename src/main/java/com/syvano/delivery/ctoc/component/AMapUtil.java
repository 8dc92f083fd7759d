/*
 * Converts search-result coordinates (LatLonPoint) into map coordinates (LatLng), one point at a
 * time or a whole list, and keeps latitude and longitude unchanged.
 */
package com.syvano.delivery.ctoc.component;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图坐标转换工具：搜索结果的LatLonPoint转为地图使用的LatLng
 */
public class AMapUtil {

    /**
     * LatLonPoint转LatLng，null返回null
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 逐个转换坐标点，顺序不变，列表中的null点被跳过；null列表得到空列表
     */
    public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
        // Each call returns a new list, so the caller may change it freely.
        ArrayList<LatLng> lineShapes = new ArrayList<>();
        if (shapes == null) {
            return lineShapes;
        }
        for (LatLonPoint point : shapes) {
            LatLng latLng = convertToLatLng(point);
            // For example, the input [A, null, B] gives [A', B'], two points instead of three.
            if (latLng != null) {
                lineShapes.add(latLng);
            }
        }
        return lineShapes;
    }
}
