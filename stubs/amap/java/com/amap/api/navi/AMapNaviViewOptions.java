// Stand-in for the AMap navi SDK: the look of an AMapNaviView (route textures, icons, switches).
package com.amap.api.navi;

import android.graphics.Bitmap;

import com.amap.api.navi.model.RouteOverlayOptions;

/**
 * These setters only store values that nothing reads, unlike the SDK, where options set on the
 * view change how it draws.
 */
public class AMapNaviViewOptions {

    private RouteOverlayOptions routeOverlayOptions;
    private boolean compassEnabled = true;
    private boolean cameraBubbleShow = true;
    private boolean layoutVisible = true;
    private Bitmap startPointBitmap;
    private Bitmap endPointBitmap;
    private Bitmap wayPointBitmap;
    private Bitmap carBitmap;
    private Bitmap fourCornersBitmap;

    public void setRouteOverlayOptions(RouteOverlayOptions routeOverlayOptions) {
        this.routeOverlayOptions = routeOverlayOptions;
    }

    public void setCompassEnabled(boolean enabled) {
        this.compassEnabled = enabled;
    }

    public void setCameraBubbleShow(boolean show) {
        this.cameraBubbleShow = show;
    }

    public void setLayoutVisible(boolean visible) {
        this.layoutVisible = visible;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        this.startPointBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        this.endPointBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        this.wayPointBitmap = bitmap;
    }

    public void setCarBitmap(Bitmap bitmap) {
        this.carBitmap = bitmap;
    }

    public void setFourCornersBitmap(Bitmap bitmap) {
        this.fourCornersBitmap = bitmap;
    }
}
