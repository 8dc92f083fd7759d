// Stand-in for the AMap navi SDK: the navigator singleton. Registering a listener answers
// onInitNaviSuccess, and a drive route request answers with a route id, both on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    /** Failure code sent when the start or end list is empty. */
    public static final int ERROR_INVALID_POINTS = 3;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int nextRouteId = 12;
    private List<NaviLatLng> routePoints = new ArrayList<>();

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Folds the five preferences into one strategy number (one bit each). */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        int strategy = 0;
        if (avoidCongestion) {
            strategy |= 1;
        }
        if (avoidHighway) {
            strategy |= 2;
        }
        if (avoidCost) {
            strategy |= 4;
        }
        if (prioritiseHighway) {
            strategy |= 8;
        }
        if (multipleRoute) {
            strategy |= 16;
        }
        return strategy;
    }

    /**
     * Answers onCalculateRouteSuccess with a new route id, or onCalculateRouteFailure when there is
     * no start or no end point, to the listeners registered when the answer arrives.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        final boolean valid = from != null && !from.isEmpty() && to != null && !to.isEmpty();
        final int routeId = nextRouteId++;
        if (valid) {
            List<NaviLatLng> points = new ArrayList<>();
            points.add(from.get(0));
            if (wayPoints != null) {
                points.addAll(wayPoints);
            }
            points.add(to.get(to.size() - 1));
            routePoints = points;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                    if (valid) {
                        listener.onCalculateRouteSuccess(new int[]{routeId});
                    } else {
                        listener.onCalculateRouteFailure(ERROR_INVALID_POINTS);
                    }
                }
            }
        });
        return valid;
    }

    /** Start, way points and end of the last route calculated; empty after stopNavi. */
    public List<NaviLatLng> getRoutePoints() {
        return new ArrayList<>(routePoints);
    }

    public void stopNavi() {
        routePoints = new ArrayList<>();
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
