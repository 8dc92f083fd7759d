package com.syvano.delivery.ctoc.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.syvano.delivery.ctoc.App;
import com.syvano.delivery.ctoc.constants.ImplActivityLifecycleLifeCallbacks;
import com.syvano.delivery.ctoc.ui.activity.BaseNaviActivity;
import com.syvano.delivery.ctoc.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1、高德地图SDK封装协助类（BMapComponent的高德版本）
 * <p>
 * Each activity gets its own location client and regeocode search. They are torn down when that
 * activity is destroyed; once no activity holds one, the component unregisters itself and the next
 * initializer starts afresh.
 */

public class AMapComponent extends ImplActivityLifecycleLifeCallbacks {

    private static AMapComponent mInstance = null;
    private final Map<Activity, AMapLocationClient> mLocationClients = new HashMap<>();
    private final Map<Activity, GeocodeSearch> mGeocodeSearches = new HashMap<>();

    private AMapComponent() {
    }

    /**
     * The first initializer creates the component and registers it for activity callbacks. A
     * failed registration is only logged; the component still works, it is just never torn down.
     */
    private static AMapComponent obtain(@NonNull Activity activity) {
        if (mInstance == null) {
            mInstance = new AMapComponent();
            try {
                mInstance.lifeOperate(activity);
            } catch (Exception e) {
                LogUtil.e("Register AMapComponent failure");
            }
        }
        return mInstance;
    }

    private void lifeOperate(@NonNull Activity activity) {
        ((App) activity.getApplication())
                .registerActivityLifecycleCallbacks(this);
    }

    /**
     * Only what belongs to the destroyed activity is released.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        AMapLocationClient client = mLocationClients.remove(activity);
        if (client != null) {
            client.stopLocation();
            client.onDestroy();//销毁定位客户端
        }
        GeocodeSearch search = mGeocodeSearches.remove(activity);
        if (search != null) {
            search.setOnGeocodeSearchListener(null);
        }
        if (mLocationClients.isEmpty() && mGeocodeSearches.isEmpty()) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (mInstance == this) {
                mInstance = null;
            }
        }
        super.onActivityDestroyed(activity);
    }

    /**
     * App.getAppContext() is set in App.onCreate; the activity's application context stands in
     * when it is not there yet.
     */
    private static Context appContext(@NonNull Activity activity) {
        Context context = App.getAppContext();
        return context != null ? context : activity.getApplicationContext();
    }

    /**
     * 2、AMapLocationClient 高德定位协助类
     */
    public static class LocationInitializer {

        private Activity activity;
        private AMapComponent component;
        private AMapLocationClient mLocationClient;

        public LocationInitializer(@NonNull Activity activity) {
            this.activity = activity;
            this.component = obtain(activity);
        }

        /**
         * Must run before setLocationListener. A new client replaces, and stops, the one this
         * activity had. Interval 5000 ms: a fix every 5 seconds.
         */
        public LocationInitializer initLocationWithDefaultOptions() {
            mLocationClient = new AMapLocationClient(appContext(activity));
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(5000);
            option.setMockEnable(true);
            option.setHttpTimeOut(20000);
            mLocationClient.setLocationOption(option);
            AMapLocationClient old = component.mLocationClients.put(activity, mLocationClient);
            if (old != null) {
                old.onDestroy();
            }
            return this;
        }

        public LocationInitializer setLocationListener(AMapLocationListener listener) {
            if (listener != null && mLocationClient != null) {
                mLocationClient.setLocationListener(listener);
            }
            return this;
        }

        /**
         * Does nothing without a client, but still logs.
         */
        public void start() {
            if (mLocationClient != null) {
                mLocationClient.startLocation();
            }
            LogUtil.d("start to get AMap location");
        }
    }

    /**
     * 3、GeocodeSearch 高德逆地理编码协助类
     */
    public static class ReGeoInitializer {

        private GeocodeSearch mGeocodeSearch;

        /**
         * The activity keeps one GeocodeSearch; later initializers for it reuse that one.
         */
        public ReGeoInitializer(@NonNull Activity activity) {
            AMapComponent component = obtain(activity);
            mGeocodeSearch = component.mGeocodeSearches.get(activity);
            if (mGeocodeSearch == null) {
                mGeocodeSearch = new GeocodeSearch(appContext(activity));
                component.mGeocodeSearches.put(activity, mGeocodeSearch);
            }
        }

        public ReGeoInitializer setReGeoCodeResultListener(GeocodeSearch.OnGeocodeSearchListener resultListener) {
            if (resultListener != null) {
                mGeocodeSearch.setOnGeocodeSearchListener(resultListener);
            }
            return this;
        }

        /**
         * Results go to onRegeocodeSearched of the listener set above; 1000 means success.
         * 200 米范围内，高德坐标系。
         */
        public void executeReGeoTask(double lat, double lng) {
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat, lng), 200, GeocodeSearch.AMAP);
            mGeocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 4、AMapNaviView 导航地图的样式与标记点协助类
     */
    public static class NaviMapInitializer {

        private Activity activity;
        private AMapNaviView mAMapNaviView;
        private Bitmap mWayPointIcon;
        private Bitmap mEndIcon;
        private List<Marker> mMarkers = new ArrayList<>();

        public NaviMapInitializer(@NonNull Activity activity, @NonNull AMapNaviView naviView) {
            this.activity = activity;
            this.mAMapNaviView = naviView;
        }

        /**
         * 设定路线箭头、导航引导线以及起点\途经点\终点的图标（由BaseNaviActivity设到导航视图上），
         * 途经点和终点图标留给之后的Marker。
         */
        public NaviMapInitializer setDefaultRouteOverlayOptions(Bitmap arrowMapIcon, Bitmap routeLineIcon,
                                                                Bitmap startIcon, Bitmap wayPointIcon, Bitmap endIcon) {
            mWayPointIcon = wayPointIcon;
            mEndIcon = endIcon;
            ((BaseNaviActivity) activity).setDefaultRouteOverlayOptions(arrowMapIcon, routeLineIcon, startIcon, wayPointIcon, endIcon);
            return this;
        }

        /**
         * 在导航地图上为每个点添加一个Marker。
         * Marker i shows listOfTitle.get(i) when there is one. The marker at selectedIndex (the
         * destination being navigated to) gets the end icon, the others the way-point icon; an index
         * outside the list marks none. Markers set by an earlier call are removed first. Marker
         * clicks go to the listener.
         */
        public NaviMapInitializer setMarkOptions(List<LatLng> listOfLatLng, List<String> listOfTitle,
                                                 int selectedIndex, AMap.OnMarkerClickListener listener) {
            AMap aMap = mAMapNaviView.getMap();
            for (Marker marker : mMarkers) {
                marker.remove();
            }
            mMarkers.clear();
            aMap.setOnMarkerClickListener(listener);
            if (listOfLatLng == null) {
                return this;
            }
            BitmapDescriptor wayPoint = mWayPointIcon != null
                    ? BitmapDescriptorFactory.fromBitmap(mWayPointIcon)
                    : BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_loading);
            BitmapDescriptor selected = mEndIcon != null
                    ? BitmapDescriptorFactory.fromBitmap(mEndIcon)
                    : BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_loading_refresh);
            for (int i = 0; i < listOfLatLng.size(); i++) {
                LatLng latLng = listOfLatLng.get(i);
                if (latLng == null) {
                    continue;
                }
                String title = listOfTitle != null && i < listOfTitle.size() ? listOfTitle.get(i) : null;
                MarkerOptions options = new MarkerOptions()
                        .position(latLng)
                        .title(title)
                        .icon(i == selectedIndex ? selected : wayPoint)
                        .anchor(0.5f, 1.0f)
                        .visible(true);
                mMarkers.add(aMap.addMarker(options));
            }
            return this;
        }
    }
}
