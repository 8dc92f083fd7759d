// Stand-in for the AMap services SDK: reverse geocoding answered from the point given. The city is
// the one of the courier.position setting; the address is composed from that city and the point as
// "<city>(<lat>,<lng>)" with 6 decimals (about 0.1 m), the form the Baidu GeoCoder stand-in reads
// back, so the address of a point geocodes there to the same point.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.CourierPosition;
import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class GeocodeSearch {

    /** Coordinate type: AMap (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    /** Result code of a successful search. */
    public static final int CODE_SUCCESS = 1000;

    /** Result code when the query has no point. */
    public static final int CODE_INVALID_PARAMS = 1101;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers the listener set at the time of the answer, on the main thread. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener current = listener;
                if (current == null) {
                    return;
                }
                LatLonPoint point = query != null ? query.getPoint() : null;
                if (point == null) {
                    current.onRegeocodeSearched(new RegeocodeResult(query, null), CODE_INVALID_PARAMS);
                    return;
                }
                RegeocodeAddress address = new RegeocodeAddress();
                String city = CourierPosition.city();
                address.setCity(city);
                address.setFormatAddress(String.format(Locale.US, "%s(%.6f,%.6f)",
                        city, point.getLatitude(), point.getLongitude()));
                current.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS);
            }
        });
    }
}
