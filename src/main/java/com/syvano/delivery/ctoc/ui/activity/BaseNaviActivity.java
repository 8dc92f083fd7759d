/*
 * Base activity for AMap turn-by-turn screens. onCreate takes the shared AMapNavi instance. One of
 * three loaders then binds an AMapNaviView, gates styling on a location and storage permission
 * check, and applies route icons either through AMapComponent.NaviMapInitializer or through the
 * local setDefaultRouteOverlayOptions. The class implements the navigation, navigation-view and
 * marker-click listener interfaces: init results show a toast, both route calculation results
 * detach the listener, and most other callbacks are empty so subclasses override only what they
 * use. restartNavigation and onDestroy tear the engine down, and restartNavigation also clears the
 * view, so a loader has to run again before the view is touched.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.R;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.syvano.delivery.ctoc.component.AMapComponent;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseNaviActivity extends BaseActivity implements AMapNaviViewListener,AMapNaviListener,AMap.OnMarkerClickListener {
    /**
     * Set only by loadAMapNaviView and loadAMapNaviViewWithMarkers when the permission check
     * passes; loadAMapNaviViewByLocal, a refused check and restartNavigation all leave it as it
     * was.
     */
    protected AMapComponent.NaviMapInitializer mAMapNaviMapInitializer;
    protected AMapNavi mAMapNavi;
    protected AMapNaviView mAMapNaviView;
    /**
     * Route point lists start empty so subclasses can add to them without a null check.
     */
    protected List<NaviLatLng> mListOfStartPoint = new LinkedList<>();
    protected List<NaviLatLng> mListOfEndPoint = new LinkedList<>();
    protected List<NaviLatLng> mListOfWayPoint = new LinkedList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context keeps the navigation singleton from holding on to this activity.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
    }

    /**
     * 加载导航地图视图AMapNaviView
     * 设定路线箭头、导航引导线以及起点\途经点\终点的图标
     * */
    protected void loadAMapNaviView(AMapNaviView naviView,
              Bitmap arrowMapIcon,
              Bitmap routeLineIcon,
             Bitmap startIcon,Bitmap wayPointIcon,Bitmap endIcon){
        // A null view changes nothing, so any view stored by an earlier call stays in use.
        if (naviView == null){
            return;
        }
        // The view is stored before the permission check, so it is kept even when permission is
        // refused and no icons are applied.
        mAMapNaviView = naviView;
        // checkPermission receives the M version code, request code 8194 and both the location and
        // storage groups; only a true result styles the view, otherwise the view keeps its default
        // icons.
        boolean isSuccess = checkPermission(Build.VERSION_CODES.M,
                8194,
                PermissionGroup.PERMISSION_LOCATION,
                PermissionGroup.PERMISSION_READ_WRITE_STORAGE);
        if (isSuccess) {
            mAMapNaviMapInitializer = new AMapComponent.NaviMapInitializer(this, mAMapNaviView);
            mAMapNaviMapInitializer
                    .setDefaultRouteOverlayOptions(arrowMapIcon,
                            routeLineIcon,
                            startIcon,
                            wayPointIcon,
                            endIcon);
        }
    }

    /**
     * Same flow as loadAMapNaviView, but styles the view with this class's own
     * setDefaultRouteOverlayOptions and creates no NaviMapInitializer.
     */
    protected void loadAMapNaviViewByLocal(AMapNaviView naviView,
              Bitmap arrowMapIcon,
              Bitmap routeLineIcon,
           Bitmap startIcon,Bitmap wayPointIcon,Bitmap endIcon){
        if (naviView == null){
            return;
        }
        mAMapNaviView = naviView;
        boolean isSuccess = checkPermission(Build.VERSION_CODES.M,
                8194,
                PermissionGroup.PERMISSION_LOCATION,
                PermissionGroup.PERMISSION_READ_WRITE_STORAGE);
        if (isSuccess){
            setDefaultRouteOverlayOptions(arrowMapIcon,routeLineIcon,startIcon,wayPointIcon,endIcon);
        }
    }

    /**
     * Needs mAMapNaviView to be set first, because it reads and writes that view's options.
     * routeLineIcon is the texture for every traffic state, so the line looks the same whether
     * traffic is smooth, slow or jammed.
     */
    public void setDefaultRouteOverlayOptions(Bitmap arrowMapIcon,Bitmap routeLineIcon,
                                              Bitmap startIcon,Bitmap wayPointIcon,Bitmap endIcon) {
        // The bitmap comes from the navigation SDK's own resources (its R class is imported) and
        // serves as both the car image and the four-corner image.
        Bitmap rectangle = BitmapFactory.decodeResource(getResources(), R.drawable.amap_navi_preference_avoid_jam_black);
        AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
        RouteOverlayOptions ro = new RouteOverlayOptions();
        ro.setArrowOnTrafficRoute(arrowMapIcon);
        ro.setNormalRoute(routeLineIcon);
        ro.setUnknownTraffic(routeLineIcon);
        ro.setSmoothTraffic(routeLineIcon);
        ro.setSlowTraffic(routeLineIcon);
        ro.setJamTraffic(routeLineIcon);
        ro.setVeryJamTraffic(routeLineIcon);
        options.setRouteOverlayOptions(ro);
        // The compass, camera bubbles and the SDK's built-in navigation layout are hidden, leaving
        // the map and route.
        options.setCompassEnabled(false);
        options.setCameraBubbleShow(false);
        options.setLayoutVisible(false);
        options.setStartPointBitmap(startIcon);
        options.setEndPointBitmap(endIcon);
        options.setWayPointBitmap(wayPointIcon);//途经点图标
        options.setCarBitmap(rectangle);
        options.setFourCornersBitmap(rectangle);
        // Writing the modified options back applies them to the view.
        mAMapNaviView.setViewOptions(options);
    }

    /**
     * 加载导航地图视图AMapNaviView
     * 设定路线箭头、导航引导线以及起点\途经点\终点的图标
     * 并设定对应的Marker
     * */
    protected void loadAMapNaviViewWithMarkers(AMapNaviView naviView,
                                    Bitmap arrowMapIcon,
                                    Bitmap routeLineIcon,
                                    Bitmap startIcon,Bitmap wayPointIcon,Bitmap endIcon,
                                    List<LatLng> listOfLatLng,
                                    List<String> listOfTitle,
                                    int resId){
        if (naviView == null){
            return;
        }
        mAMapNaviView = naviView;
        boolean isSuccess = checkPermission(Build.VERSION_CODES.M,
                8194,
                PermissionGroup.PERMISSION_LOCATION,
                PermissionGroup.PERMISSION_READ_WRITE_STORAGE);
        if (isSuccess) {
            // The chained setDefaultRouteOverlayOptions returns a NaviMapInitializer, and that
            // result is what gets stored and then given the markers.
            mAMapNaviMapInitializer = new AMapComponent.NaviMapInitializer(this, mAMapNaviView)
                    .setDefaultRouteOverlayOptions(arrowMapIcon,
                            routeLineIcon,
                            startIcon,
                            wayPointIcon,
                            endIcon);
            // Markers are added at the given positions with their titles and icon resId; this
            // activity is passed in, and it implements AMap.OnMarkerClickListener.
            mAMapNaviMapInitializer.setMarkOptions(listOfLatLng,listOfTitle,resId,this);
        }
    }

    /**
     * Nulling both fields makes a repeated call skip the teardown and lets onDestroy skip the
     * engine that was already destroyed. The engine is only fetched in onCreate, so a new one must
     * be obtained before further navigation calls.
     */
    protected void restartNavigation(){
        if (mAMapNavi!=null){
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
        }
        if (mAMapNaviView!=null){
            mAMapNaviView.onDestroy();
            mAMapNaviView = null;
        }
    }

    /**
     * Shows a long toast on every tap, then hands back the superclass's result, which AMap uses to
     * decide whether the click was consumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        ToastUtil.showLongToast("点击了");
        return super.onMarkerClick(marker);
    }

    /**
     * The superclass teardown runs first; the engine is then stopped and destroyed unless
     * restartNavigation already released it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNavi!=null) {
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
    }

    /**
     * Init failure and success are only reported to the user, as a centered long toast.
     */
    @Override
    public void onInitNaviFailure() {
        ToastUtil.showLongToastCenter("导航规划失败");
    }

    @Override
    public void onInitNaviSuccess() {
        ToastUtil.showLongToastCenter("导航规划成功");
    }

    /**
     * Most callbacks from here on are empty stubs required by the listener interfaces; subclasses
     * override the ones they need.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfoArray, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    /**
     * Like onCalculateRouteSuccess, this unregisters the activity from the engine. After the first
     * route result, further navigation events no longer reach this listener unless it is added
     * again.
     */
    @Override
    public void onCalculateRouteFailure(int i) {
        mAMapNavi.removeAMapNaviListener(this);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        mAMapNavi.removeAMapNaviListener(this);
    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviCancel() {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }


    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }


    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public void onPlayRing(int i) {

    }
}
