// Stand-in for the Baidu search SDK: geocoding answered from the address given. An address places
// the point it names in the form the AMap reverse geocode stand-in composes, "<city>(<lat>,<lng>)",
// so an address that reverse geocode gave for a point geocodes back to that point. Any other
// address cannot be placed and gets the no-result answer (a result without a location).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {

    /** "<city>(<lat>,<lng>)": a city name, then the point in decimal degrees. */
    private static final Pattern PLACE = Pattern.compile(
            "(.+)\\((-?\\d{1,2}(?:\\.\\d+)?),(-?\\d{1,3}(?:\\.\\d+)?)\\)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers the listener on the main thread; false when there is nothing to ask. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final String address = option.getAddress();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener current = listener;
                if (destroyed || current == null) {
                    return;
                }
                current.onGetGeoCodeResult(new GeoCodeResult(address, locate(address)));
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** The point the address names, or null when it names none on the globe. */
    private static LatLng locate(String address) {
        if (address == null) {
            return null;
        }
        Matcher m = PLACE.matcher(address.trim());
        if (!m.matches() || m.group(1).trim().isEmpty()) {
            return null;
        }
        double lat = Double.parseDouble(m.group(2));
        double lng = Double.parseDouble(m.group(3));
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return null;
        }
        return new LatLng(lat, lng);
    }
}
