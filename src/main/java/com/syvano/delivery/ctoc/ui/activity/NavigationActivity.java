/*
 * Shows a driving route from a passed-in start point to one chosen stop among several, and hands
 * the trip off to the AMap or Baidu Maps app. onCreate reads the intent in onInitData, which picks
 * the stop by index, fills the address and distance labels, builds one marker per stop and seeds
 * the start and end point lists. onInitMap then loads the navigation view with those markers and
 * icons, and onInitNaviSuccess computes the route. Tapping a marker swaps the end point. For the
 * Baidu hand-off, start coordinates arrive through onReceiveLocation. End coordinates follow a
 * chain: AMap reverse geocoding of the end point, then a Baidu geocode of its city and address,
 * whose result lands in onGetGeoCodeResult.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.syvano.delivery.ctoc.ui.widget.MyLocationListener;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.delivery.ctoc.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends BaseNaviActivity implements OnGetGeoCoderResultListener {

    @BindView(com.syvano.wxkd.courier.R.id.map_navigation)
    AMapNaviView mAMapNaviView;
    @BindView(com.syvano.wxkd.courier.R.id.v_shadow)
    View mVShadow;
    @BindView(com.syvano.wxkd.courier.R.id.tv_location)
    TextView mTVLocation;
    @BindView(com.syvano.wxkd.courier.R.id.tv_distance)
    TextView mTVDistance;
    @BindView(com.syvano.wxkd.courier.R.id.ll_map_key)
    LinearLayout mLLMapKey;
    @BindView(com.syvano.wxkd.courier.R.id.rl_jump_to_map)
    RelativeLayout mRLJump2Map;
    @BindView(com.syvano.wxkd.courier.R.id.iv_map_key)
    ImageView mIVMapKey;

    /**
     * These four bound bitmaps, together with terminusIcon, are the route textures and point icons
     * handed to loadAMapNaviViewWithMarkers.
     */
    @BindBitmap(R.drawable.amap_navi_lbs_custtexture_no_unselected)
    Bitmap arrowBitmap;
    @BindBitmap(R.drawable.amap_navi_lbs_custtexture_serious_unselected)
    Bitmap textureBitmap;
    @BindBitmap(R.drawable.amap_navi_loading_car)
    Bitmap startPointBitmap;
    @BindBitmap(R.drawable.amap_navi_preference_avoid_jam_black)
    Bitmap onWayPointBitmap;

    public static final String AMAP_PACKAGE_NAME = "com.autonavi.minimap";

    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    private Bitmap terminusIcon;
    private PopupWindow sPopupWindow;
    private Bundle savedInstanceState;
    /**
     * Index of the chosen stop, used for the terminus, weight, address and distance lists alike,
     * so those lists must line up; -1 means none was passed.
     */
    private int sPosition;
    private NaviLatLng terminusPosition;
    /**
     * Marker positions, one per terminus, in the same order as sListOfTerminus.
     */
    private ArrayList<LatLng>   sListOfMarkers = new ArrayList<>();
    private ArrayList<String>   sListOfWeight  = new ArrayList<>();
    private ArrayList<NaviLatLng> sListOfTerminus = new ArrayList<>();
    /**
     * Tracks whether the map legend is open, so the key icon can toggle it.
     */
    private boolean     isMapKeyShowing     = false;

    /**
     * 目标点的地址描述
     */
    private String address;

    /**
     * 百度地图的经纬度
     */
    private String bdStartPointLongitude, bdStartPointLatitude, bdEndPointLongitude, bdEndPointLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.syvano.wxkd.courier.R.layout.activity_navigation);
        // Views and bitmaps must be bound before onInitData writes the labels and before onInitMap
        // hands the bitmaps to the map. onInitData must in turn run before onInitMap, which uses
        // the markers, index and end icon that onInitData fills.
        ButterKnife.bind(this);
        // 页面标题
        TitleViewUtil.initTitleView(this,
                com.syvano.wxkd.courier.R.string.title_navigation,
                com.syvano.wxkd.courier.R.color.color_008AF1,
                android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        // 初始化数据
        onInitData();

        this.savedInstanceState = savedInstanceState;
        // 创建地图视图
        mAMapNaviView.onCreate(savedInstanceState);

        // 获取百度地图的经纬度
        obtainBMapLocationData();

        // 初始化地图
        onInitMap();
    }

    /**
     * 初始化百度地图
     */
    private void initBMap() {
        // Configures a Baidu location client for high-accuracy fixes in the bd09ll
        // latitude/longitude system, with fixes reported to myListener.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span=1000;
        option.setScanSpan(span);//设置发起定位请求的间隔
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        // 5*60*1000 is 300000 ms, that is five minutes.
        option.setWifiCacheTimeOut(5*60*1000);//设置WiFi缓存的有效期
        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    // 初始化地图
    private void onInitMap() {
        // 设置点击事件监听器
        mAMapNaviView.setAMapNaviViewListener(this);

        // 加载AMapNaviView
        loadAMapNaviViewWithMarkers(mAMapNaviView,
                arrowBitmap,
                textureBitmap,
                startPointBitmap,
                onWayPointBitmap,
                terminusIcon,
                sListOfMarkers,
                sListOfWeight,
                sPosition);

        // 高德地图的路径规划
        mAMapNavi.addAMapNaviListener(this);
    }

    // 初始化数据
    private void onInitData() {
        Intent intent = getIntent();
        // 接收起点坐标
        double originLat     = intent.getDoubleExtra("originLat", 0);
        // Missing start coordinates default to 0, 0.
        double originLng     = intent.getDoubleExtra("originLng", 0);
        // 接收坐标列表
        sListOfTerminus = intent.getParcelableArrayListExtra("terminusList");
        // 获取货物重量列表
        sListOfWeight = intent.getStringArrayListExtra("weightList");

        // 接收地址列表
        List<String> addressList = intent.getStringArrayListExtra("addressList");
        // The address and distance lists are read with the same index as the terminus list, one
        // entry per stop.
        List<String> distanceList = intent.getStringArrayListExtra("distanceList");
        // 需要导航至的列表位置的索引
        sPosition = intent.getIntExtra("position", -1);

        // Only an index that was passed and lies inside the terminus list sets up the route.
        // Otherwise the labels, markers and start/end lists stay empty and a toast reports bad
        // address data. For example, position 2 with three termini passes, while position 3 falls
        // through to the toast.
        if (sPosition != -1 && sPosition < sListOfTerminus.size()) {
            // 根据规则设置终点图标
            setTerminusIcon();
            // 获取目标点地址信息
            address = addressList.get(sPosition);
            String distance = distanceList.get(sPosition);
            mTVLocation.setText(address);
            mTVDistance.setText(distance);

            // 起点坐标
            NaviLatLng originLatLng = new NaviLatLng(originLat, originLng);

            // data of markers
            sListOfMarkers.clear();
            // Every stop gets a marker, not just the chosen one, so all stops appear on the map;
            // the clear above keeps repeated calls from duplicating them.
            for (NaviLatLng terminus : sListOfTerminus) {
                LatLng marker = new LatLng(terminus.getLatitude(), terminus.getLongitude());
                sListOfMarkers.add(marker);
            }

            // 终点坐标
            terminusPosition = sListOfTerminus.get(sPosition);

            // 设置起点和终点
            mListOfStartPoint.add(originLatLng);
            // Exactly one start and one end point are added here, and no waypoints.
            mListOfEndPoint.add(terminusPosition);

            // 逆地理编码获取终点地址
            obtainAMapReGeoCodeData(terminusPosition.getLatitude(), terminusPosition.getLongitude());
        } else {
            ToastUtil.showShortToastCenter("地址信息有误");
        }
    }

    /**
     * 根据重量设置终点图标
     */
    private void setTerminusIcon() {
        // The weight lookup sits outside the try, so the weight list must hold an entry at
        // sPosition.
        String sWeight = sListOfWeight.get(sPosition);
        try {
            // An empty or missing weight, or one that fails to parse (caught below), leaves
            // terminusIcon as it was: null on first use, or the previous stop's icon after a
            // marker tap.
            if (!TextUtils.isEmpty(sWeight)) {
                // Three weight bands pick the end icon: up to 5, above 5 up to 10, and above 10.
                // For example, "7.5" fails the first test and takes the second icon, and "12"
                // takes the third.
                if (Double.valueOf(sWeight) <= 5) {
                    terminusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.amap_navi_navigation_setting);
                } else if (Double.valueOf(sWeight) <= 10) {
                    terminusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.amap_navi_navigation_setting_hl);
                } else {
                    terminusIcon = BitmapFactory.decodeResource(getResources(), R.drawable.amap_navi_noinput_res_img);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({com.syvano.wxkd.courier.R.id.iv_map_key, com.syvano.wxkd.courier.R.id.iv_jump_to_map})
    public void onClick(View view) {
        // The key icon toggles the legend panel and swaps its own image to match; the jump icon
        // opens the app-choice popup.
        switch (view.getId()) {
            case com.syvano.wxkd.courier.R.id.iv_map_key:
                if (!isMapKeyShowing) {
                    mLLMapKey.setVisibility(View.VISIBLE);
                    mIVMapKey.setImageResource(R.drawable.amap_navi_navigation_down_line_black);
                    isMapKeyShowing = true;
                } else {
                    mLLMapKey.setVisibility(View.GONE);
                    mIVMapKey.setImageResource(R.drawable.amap_navi_navigation_light_bg);
                    isMapKeyShowing = false;
                }
                break;
            case com.syvano.wxkd.courier.R.id.iv_jump_to_map:
                // 创建PopupWindow
                initPopupWindow();
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // 移除导航监听
        mAMapNavi.removeAMapNaviListener(this);

        // Clicked markers are matched to termini by exact double equality. The last matching index
        // wins. With no match, sPosition keeps its old value, so the icon, address and distance
        // still follow the old stop while the end point moves to the clicked marker.
        LatLng position = marker.getPosition();
        double markerLat = position.latitude;
        double markerLng = position.longitude;
        for (int i = 0; i < sListOfTerminus.size(); i++) {
            NaviLatLng terminus = sListOfTerminus.get(i);
            if (terminus.getLatitude() == markerLat && terminus.getLongitude() == markerLng) {
                sPosition = i;
            }
        }
        // The end list is emptied first so it holds only the tapped point.
        mListOfEndPoint.clear();
        terminusPosition = new NaviLatLng(markerLat, markerLng);
        mListOfEndPoint.add(terminusPosition);
        setTerminusIcon();
        // The hand-offs follow the new end point: its passed-in address and distance, and the
        // Baidu end coordinates once its reverse geocode and Baidu geocode have answered.
        mTVLocation.setText(getIntent().getStringArrayListExtra("addressList").get(sPosition));
        mTVDistance.setText(getIntent().getStringArrayListExtra("distanceList").get(sPosition));
        // With the Baidu end coordinates cleared, jump2BMap declines the hand-off until the new
        // geocode fills them again, instead of sending the old stop.
        bdEndPointLatitude = null;
        bdEndPointLongitude = null;
        obtainAMapReGeoCodeData(markerLat, markerLng);
        return super.onMarkerClick(marker);
    }

    @Override
    public void onInitNaviSuccess() {
        // The converted strategy is used if conversion succeeds; if it throws, 0 is passed on.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logging runs only when the start, waypoint and end lists all have entries; the route
        // request below runs in every case, even with empty lists.
        if (mListOfStartPoint.size() > 0 && mListOfWayPoint.size() > 0 && mListOfEndPoint.size() > 0) {
            LogUtil.i("startPoint(" + mListOfStartPoint.get(0).getLatitude() + "," + mListOfStartPoint.get(0).getLongitude() + ")");
            LogUtil.i("endPoint("   + mListOfEndPoint.get(0).getLatitude()   + "," + mListOfEndPoint.get(0).getLongitude()   + ")");
        }

        // The outcome comes back through the route-calculation callbacks below.
        mAMapNavi.calculateDriveRoute(mListOfStartPoint, mListOfEndPoint, mListOfWayPoint, strategy);
    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        LogUtil.d("mAMapNaviMapInitializer=" + mAMapNaviMapInitializer);
        // Once a route is found, the view zooms out to show all of it.
        mAMapNaviView.displayOverview();
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onNaviViewShowMode(int i) {
        super.onNaviViewShowMode(i);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 用于显示一些信息的弹出框
     */
    protected void initPopupWindow() {
        // A new popup is built on every tap of the jump icon. The shadow view is shown beneath it
        // until a button or a dismissal hides it again.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(com.syvano.wxkd.courier.R.layout.view_pop_navigation, null);
        // Full width, content height and focusable, so the popup takes input focus while open.
        sPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置动画
        sPopupWindow.setAnimationStyle(com.syvano.wxkd.courier.R.style.AppTheme_AnimationBottomFade);
        // 设置背景颜色
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        sPopupWindow.setBackgroundDrawable(dw);
        // 显示阴影遮罩
        mVShadow.setVisibility(View.VISIBLE);
        // 显示弹出的浮动窗口
        View rootview = inflater.inflate(com.syvano.wxkd.courier.R.layout.activity_navigation, null);
        sPopupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The dismiss listener hides the shadow however the popup closes, including closes that
        // bypass the three buttons.
        sPopupWindow.setOnDismissListener(new popupDismissListener());
        // 弹出窗的控件
        Button amapButton  = (Button) view.findViewById(com.syvano.wxkd.courier.R.id.pop_amap);
        Button bmapButton  = (Button) view.findViewById(com.syvano.wxkd.courier.R.id.pop_bmap);
        Button cancelButton = (Button) view.findViewById(com.syvano.wxkd.courier.R.id.pop_cancel);

        // Each button hides the shadow and dismisses the popup; the two map buttons first attempt
        // their hand-off.
        amapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2AMap();
                mVShadow.setVisibility(View.GONE);
                sPopupWindow.dismiss();
            }
        });

        bmapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2BMap();
                mVShadow.setVisibility(View.GONE);
                sPopupWindow.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVShadow.setVisibility(View.GONE);
                sPopupWindow.dismiss();
            }
        });
    }

    /**
     * Hides the shadow on every dismissal, so the shadow cannot stay visible after the popup is
     * gone.
     */
    private class popupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            mVShadow.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到高德地图
     */
    private void jump2AMap() {
        // AMap is launched only when its package is installed. The destination name is the label
        // text and the coordinates are the current terminusPosition; "0" and "3" pass through as
        // the dev and style values.
        if (isAMapAvailable(this, AMAP_PACKAGE_NAME)) {
            try {
                goToNavActivity(this, mTVLocation.getText().toString(), String.valueOf(terminusPosition.getLatitude()), String.valueOf(terminusPosition.getLongitude()), "0", "3");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShortToastCenter("您尚未安装高德地图");
        }
    }

    /**
     * 跳转到百度地图
     */
    private void jump2BMap() {
        try {
            LogUtil.i("jump2BMap:bdStartPointLongitude=" + bdStartPointLongitude + ",bdStartPointLatitude=" + bdStartPointLatitude);
            LogUtil.i("jump2BMap:bdEndPointLongitude=" + bdEndPointLongitude + ",bdEndPointLatitude=" + bdEndPointLatitude);
            // All four Baidu coordinates must be present. The start pair comes from
            // onReceiveLocation; the end pair comes from onGetGeoCodeResult and is cleared on
            // marker taps. A tap before the geocode answers therefore shows the cannot-locate
            // toast.
            if (!TextUtils.isEmpty(bdEndPointLatitude) &&
                    !TextUtils.isEmpty(bdEndPointLongitude) &&
                    !TextUtils.isEmpty(bdStartPointLatitude) &&
                    !TextUtils.isEmpty(bdStartPointLongitude)) {
                // Intent.getIntent parses the intent: URI form, and the part after # sets the
                // scheme and the target package, so only the Baidu Maps app can receive it. Origin
                // and destination are given as latitude,longitude with riding mode. For example,
                // start 31.2,121.4 and end 31.3,121.5 give origin=latlng:31.2,121.4 and
                // destination=latlng:31.3,121.5.
                Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:" +
                        bdStartPointLatitude + "," + bdStartPointLongitude +
                        "|name:我的位置&destination=latlng:" +
                        bdEndPointLatitude + "," + bdEndPointLongitude +
                        "|name:"+ address +"&mode=riding&src=闪配#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                startActivity(intent);
            } else {
                ToastUtil.showShortToastCenter("百度地图无法获取您的位置");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether in parsing the URI or in the launch finding no app, is reported
            // as Baidu Maps not being installed.
            ToastUtil.showShortToastCenter("您尚未安装百度地图");
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtil.i("result="+geoCodeResult);
        // A null result or location leaves the end coordinates unchanged, which after a marker tap
        // means they stay null.
        if (geoCodeResult == null) {
            return;
        }
        com.baidu.mapapi.model.LatLng location = geoCodeResult.getLocation();
        if (location == null) {
            return;
        }
        // Kept as strings because jump2BMap splices them straight into the URI text.
        bdEndPointLatitude  = String.valueOf(location.latitude);
        bdEndPointLongitude = String.valueOf(location.longitude);
        LogUtil.d("bdEndPointLongitude=" + bdEndPointLongitude + ",bdEndPointLatitude=" + bdEndPointLatitude);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
        // 1000 表示逆地理编码成功
        if (code == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // On success the formatted address replaces the passed-in one in address, which
                // the Baidu link then uses as the destination name; the on-screen label is not
                // changed.
                address           = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                String city       = regeocodeResult.getRegeocodeAddress().getCity();
                // A Baidu geocode is requested only when both a city and an address are present.
                // Every failure branch shows the same unknown-address toast and leaves the Baidu
                // end coordinates untouched.
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
                    obtainBMapGeoCodeData(city, address);
                } else {
                    ToastUtil.showShortToastCenter("未知地址");
                }
            } else {
                ToastUtil.showShortToastCenter("未知地址");
            }
        } else {
            ToastUtil.showShortToastCenter("未知地址");
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LogUtil.d("bdLocation=" + bdLocation.toString());
        // Each fix overwrites the start pair, so the Baidu link uses the latest fix received.
        bdStartPointLatitude = String.valueOf(bdLocation.getLatitude());
        bdStartPointLongitude = String.valueOf(bdLocation.getLongitude());
    }

    /**
     * 是否下载了高德地图
     *
     * @param packageName 地图包名
     * @return 是否下载了高德地图
     */
    public static boolean isAMapAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Collects every installed package name and checks for an exact match; a null list yields
        // false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * 前往导航界面
     *
     * @param context 调用的Activity
     * @param poiName 终点名称
     * @param lat     终点纬度
     * @param lon     终点经度
     */
    public static void goToNavActivity(Context context, String poiName, String lat,
                                       String lon, String dev, String style) throws Exception {
        StringBuilder stringBuilder = new StringBuilder
                ("androidamap://navi?sourceApplication=");
        stringBuilder.append(VersionUtil.getAppName(context));

        if (!TextUtils.isEmpty(poiName)) {
            stringBuilder.append("&poiname=").append(poiName);
        }
        stringBuilder.append("&lat=").append(lat)
                .append("&lon=").append(lon).append("&dev=").
                append(dev).append("&style=").append(style);
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(stringBuilder.toString()));
        // Pinning the package means only the AMap app can handle the intent; if no activity there
        // matches, startActivity throws, which the throws clause passes to the caller.
        intent.setPackage("com.autonavi.minimap");

        context.startActivity(intent);
    }
}
