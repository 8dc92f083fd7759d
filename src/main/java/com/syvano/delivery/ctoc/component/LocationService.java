/*
 * Runs a background high-accuracy location client that asks for a fix every 30 seconds and only
 * logs each position. The client is built in onCreate, started on every start command and released
 * in onDestroy.
 */
package com.syvano.delivery.ctoc.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.syvano.delivery.ctoc.util.LogUtil;

/**
 * 后台定位服务，首页打开时启动，关闭时停止
 */
public class LocationService extends Service {
    private AMapLocationClient mLocationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(30000);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(location ->
                LogUtil.d("LocationService: " + location.getLatitude() + "," + location.getLongitude()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each startService call restarts the same client; it does not create another one.
        mLocationClient.startLocation();
        // START_STICKY asks the system to recreate the service after it is killed and then call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
