// Stand-in for the Baidu search SDK: geocoding answered from the address given. The point is
// derived from the address text (the same text always gives the same point) and lies within about
// 2 km of the device position of the courier.position setting.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.DevicePosition;
import com.baidu.mapapi.model.LatLng;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class GeoCoder {

    /** Largest offset from the device position, in degrees on each axis (about 2 km). */
    private static final double MAX_OFFSET_DEGREES = 0.015;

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

    private static LatLng locate(String address) {
        if (address == null || address.trim().isEmpty()) {
            return null;
        }
        CRC32 crc = new CRC32();
        crc.update(address.trim().getBytes(StandardCharsets.UTF_8));
        long hash = crc.getValue();
        double dLat = ((hash & 0xFFFF) / 65535.0 * 2 - 1) * MAX_OFFSET_DEGREES;
        double dLng = (((hash >>> 16) & 0xFFFF) / 65535.0 * 2 - 1) * MAX_OFFSET_DEGREES;
        double[] device = DevicePosition.latLng();
        return new LatLng(device[0] + dLat, device[1] + dLng);
    }
}
