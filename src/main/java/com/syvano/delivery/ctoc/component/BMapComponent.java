/*
 * Wraps the Baidu map SDK behind one shared, lazily created instance whose static geocoder,
 * location client and listener are reached through two builder-style helpers. Building either
 * helper initializes the SDK the first time, then registers the instance as lifecycle callbacks on
 * that activity's application. Geocoding runs as setGeoCodeResultListener then executeGeoTask.
 * Location runs as initLocationWithDefaultOptions, setLocationListener, then start. The first
 * activity destroyed after registration tears down both SDK objects and clears the instance, so a
 * later helper builds a fresh one.
 */
package com.syvano.delivery.ctoc.component;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.syvano.delivery.ctoc.App;
import com.syvano.delivery.ctoc.constants.ImplActivityLifecycleLifeCallbacks;
import com.syvano.delivery.ctoc.util.LogUtil;

/**
 * 1、百度地图SDK封装协助类
 */

public class BMapComponent extends ImplActivityLifecycleLifeCallbacks {

    /**
     * Shared by both helpers; null until the first helper is built, and null again after teardown.
     */
    private static BMapComponent mInstance = null;
    private static LocationClient mLocationClient;
    /**
     * Kept so that teardown and client replacement can unregister the last listener that was set.
     */
    private static BDLocationListener listener;
    private static GeoCoder mGeoCoder;

    /**
     * Called only by the helpers, which catch any exception from SDK initialization and just log
     * it.
     */
    private BMapComponent() {
        SDKInitializer.initialize(App.getAppContext());
        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * This fires for every activity destroyed while registered, so the geocoder and location
     * client are torn down with whichever activity goes first; the component then unregisters.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();//这个取消注册一定不能忘
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        // Clears the shared reference only when it still points here, so a newer instance is not
        // discarded.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onActivityDestroyed(activity);
    }

    /**
     * Unregistering first stops the same callback from being registered twice when several helpers
     * are built.
     */
    private void lifeOperate(@NonNull Activity activity) {
        ((App) activity.getApplication())
                .unregisterActivityLifecycleCallbacks(mInstance);
        ((App) activity.getApplication())
                .registerActivityLifecycleCallbacks(mInstance);
    }

    /**
     * 2、GeoCoder 百度坐标理解协助类
     */
    public static class GeoInitializer {

        public GeoInitializer(@NonNull Activity activity) {
            try {
                if (mInstance == null) {
                    mInstance = new BMapComponent();
                }
                // Runs even when the instance already existed, so the latest activity's
                // application gets the callbacks.
                mInstance.lifeOperate(activity);
            } catch (Exception e) {
                LogUtil.e("Create GeoInitializer failure");
            }
        }

        /**
         * A null listener is ignored, and any earlier listener stays in place.
         */
        public GeoInitializer setGeoCodeResultListener(OnGetGeoCoderResultListener resultListener) {
            if (resultListener != null) {
                if (mGeoCoder != null) {
                    mGeoCoder.setOnGetGeoCodeResultListener(resultListener);
                }
            }
            return this;
        }

        /**
         * The result arrives later through the listener set above; with no geocoder the request is
         * silently dropped.
         */
        public void executeGeoTask(@NonNull String city, @NonNull String address) {
            GeoCodeOption option = new GeoCodeOption().address(address).city(city);
            if (mGeoCoder != null) {
                mGeoCoder.geocode(option);
            }
        }
    }

    /**
     * 3、LocationClient 百度地图「位置、方向」感应协助类
     */
    public static class LocationInitializer {

        private Activity activity;

        public LocationInitializer(@NonNull Activity activity) {
            try {
                if (mInstance == null) {
                    mInstance = new BMapComponent();
                }
                this.activity = activity;
                mInstance.lifeOperate(activity);
            } catch (Exception e) {
                LogUtil.e("Create LocationInitializer failure");
            }
        }

        /**
         * Must run before setLocationListener, which registers only on the client that exists at
         * that moment. Each call replaces, and stops, the client. A scan span of 5000 ms requests a
         * fix every 5 seconds.
         */
        public LocationInitializer initLocationWithDefaultOptions() {
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(listener);
                mLocationClient.stop();
            }
            mLocationClient = new LocationClient(App.getAppContext());
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setScanSpan(5000);
            option.setIsNeedAddress(true);
            option.setNeedDeviceDirect(false);
            mLocationClient.setLocOption(option);
            return  this;
        }

        public LocationInitializer setLocationListener(BDLocationListener locationListener) {
            if (locationListener != null) {
                if (mLocationClient != null) {
                    mLocationClient.registerLocationListener(locationListener);
                }
                // Stored even when no client exists yet; a client created later does not pick it
                // up, but teardown unregisters it.
                listener = locationListener;
            }
            return this;
        }

        /**
         * Without a prior initLocationWithDefaultOptions, only the log line runs.
         */
        public void start() {
            if (mLocationClient != null) {
                mLocationClient.start();
            }
            LogUtil.d("start to get location");
        }
    }
}
