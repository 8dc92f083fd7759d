// Stand-in for the AMap location SDK: delivers the device position from the courier.position
// setting to its listener on the main thread, first after a time to first fix from start (as a
// device does: by then the screen that started it has been laid out), then at the option's interval.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Time from startLocation() to the first fix, in milliseconds. */
    public static final long TIME_TO_FIRST_FIX_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener current = listener;
            if (current != null) {
                current.onLocationChanged(currentFix());
            }
            long interval = option.getInterval();
            if (started && interval > 0) {
                handler.postDelayed(this, interval);
            } else {
                started = false;
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starting again restarts the schedule: the first fix comes after the time to first fix. */
    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.postDelayed(deliver, TIME_TO_FIRST_FIX_MS);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(CourierPosition.latitude());
        location.setLongitude(CourierPosition.longitude());
        location.setCity(CourierPosition.city());
        location.setTime(System.currentTimeMillis());
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return location;
    }
}
