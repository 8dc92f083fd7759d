/*
 * Serves as the shared base for the app's screens. Each instance registers with PublicWay in
 * onCreate and unregisters in onDestroy, and it owns one loading dialog that is created lazily. It
 * also wraps runtime permission checks, Amap and Baidu location and geocoding starters, and a dial
 * helper. The starters pass this activity as their listener, so results land in the empty callback
 * methods at the end, which subclasses override to use them.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.syvano.delivery.ctoc.component.AMapComponent;
import com.syvano.delivery.ctoc.component.BMapComponent;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar;
import com.syvano.delivery.ctoc.util.PublicWay;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity基类：登记到PublicWay，提供加载框、权限申请、定位、地理编码和拨号
 */
public class BaseActivity extends AppCompatActivity implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
        BDLocationListener, AMap.OnMarkerClickListener {
    /**
     * Created on the first showLoading call and reused afterwards. It stays null until then, which
     * dismissLoading allows for.
     */
    private CustomProgressBar mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, and removing in onDestroy, keeps PublicWay's list limited to
        // activities that have not been destroyed.
        PublicWay.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window is torn down so it does not outlive the
        // activity that owns it.
        dismissLoading();
        PublicWay.removeActivity(this);
        super.onDestroy();
    }

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new CustomProgressBar(this);
        }
        // Nothing is shown while the activity is finishing. A second call while the dialog is
        // already showing does nothing.
        if (!mLoading.isShowing() && !isFinishing()) {
            mLoading.show();
        }
    }

    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * 检查并申请权限组
     *
     * @param minSdk  低于该版本不需要运行时权限
     * @param reqCode 申请权限的请求码
     * @return 全部已授权返回true，否则发起申请并返回false
     */
    protected boolean checkPermission(int minSdk, int reqCode, String[]... groups) {
        // Below minSdk, permissions are granted at install time. For example, with minSdk 23 on
        // API 22 this returns true without checking.
        if (Build.VERSION.SDK_INT < minSdk) {
            return true;
        }
        // Passing no groups, or only empty ones, leaves this list empty, and the method returns
        // true.
        List<String> denied = new ArrayList<>();
        for (String[] group : groups) {
            for (String permission : group) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // Only the denied permissions are requested. The user's answer arrives in
        // onRequestPermissionsResult with reqCode, so callers must continue from there rather than
        // after this false return.
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), reqCode);
        return false;
    }

    /**
     * @return 该权限组是否已全部授权（不发起申请）
     */
    protected boolean checkPermission(String[] group, int minSdk) {
        // Stops at the first denied permission. An empty group counts as fully granted.
        if (Build.VERSION.SDK_INT < minSdk) {
            return true;
        }
        for (String permission : group) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 高德定位，结果回调onLocationChanged
     */
    protected void obtainAMapLocationData() {
        new AMapComponent.LocationInitializer(this).initLocationWithDefaultOptions().setLocationListener(this).start();
    }

    /**
     * 百度定位，结果回调onReceiveLocation
     */
    protected void obtainBMapLocationData() {
        new BMapComponent.LocationInitializer(this).initLocationWithDefaultOptions().setLocationListener(this).start();
    }

    /**
     * 高德逆地理编码，结果回调onRegeocodeSearched
     */
    protected void obtainAMapReGeoCodeData(double lat, double lng) {
        new AMapComponent.ReGeoInitializer(this).setReGeoCodeResultListener(this).executeReGeoTask(lat, lng);
    }

    /**
     * 百度地理编码，结果回调子类实现的OnGetGeoCoderResultListener
     */
    protected void obtainBMapGeoCodeData(String city, String address) {
        // A subclass that does not implement the Baidu listener passes null to the initializer.
        OnGetGeoCoderResultListener listener = this instanceof OnGetGeoCoderResultListener ? (OnGetGeoCoderResultListener) this : null;
        new BMapComponent.GeoInitializer(this).setGeoCodeResultListener(listener).executeGeoTask(city, address);
    }

    /**
     * 打开拨号界面
     */
    public void makeCall(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Empty defaults, so a subclass overrides only the callbacks it needs.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click unconsumed.
        return false;
    }
}
