// Stand-in for the Baidu search SDK: receives geocode answers (the only callback the project
// implements).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);
}
