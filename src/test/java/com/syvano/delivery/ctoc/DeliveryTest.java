/*
 * Runs the app end to end against the stub server: each test logs in, opens a screen from the home
 * grid, then acts the way a user would by typing, tapping rows and buttons, feeding camera frames
 * and pressing dialog buttons. After each step, it reads the server's own state through api() to
 * check the result. api() sends the session that login stored in SPUtil, so every test logs in
 * before its first api() call. The helpers below cover the screens' shared needs: opening home
 * tiles, reading list rows, confirming dialogs, driving the navigation screen's map-app popup, and
 * building QR preview frames for the scanner.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.syvano.delivery.ctoc.component.BMapComponent;
import com.syvano.delivery.ctoc.ui.activity.ExceptionApplyActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderDetailActivity;
import com.syvano.delivery.ctoc.ui.activity.NavigationActivity;
import com.syvano.delivery.ctoc.ui.activity.RefuseSignActivity;
import com.syvano.delivery.ctoc.ui.activity.ScanActivity;
import com.syvano.delivery.ctoc.ui.activity.ScanResultActivity;
import com.syvano.delivery.ctoc.ui.activity.SignActivity;
import com.syvano.delivery.ctoc.ui.zxing.camera.CameraManager;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** The delivering list, signing, refusing, scanning and navigation, from the app's start. */
public class DeliveryTest extends CourierTestBase {

    @Test
    public void deliveringListShowsTimeAndDistanceSearchesCallsAndOpensTheDetail() throws Exception {
        Activity home = loginAsCourier();
        // Index 2 of the home grid is the tile whose screen holds the delivering list; tests later
        // use 3 and 4 for the exception and completed lists.
        Activity delivering = tile(home, 2);
        ListView list = delivering.findViewById(R.id.xlv_location_order);
        // Expected values come from the server's seeded orders rather than literals, so this test
        // follows the seed; the seed holds two delivering orders.
        JSONArray orders = api("location_deliver").getJSONArray("data");
        assertEquals(2, orders.length());
        String km = siteKm(orders, 0);
        // The wait covers the first row's distance text as well as the row count. That way the
        // checks below read rows whose distance already equals the one siteKm computes.
        idleMainUntil(() -> rows(list) == 2 && text(row(list, 0), R.id.tv_navigation).equals(km));
        for (int i = 0; i < 2; i++) {
            JSONObject o = orders.getJSONObject(i);
            List<String> shown = texts(row(list, i));
            // containsAll ignores order and extra texts, so only the row's layout decides where
            // each value sits. texts() leaves out hidden and empty TextViews.
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList(o.getString("billCode"), o.getString("orderNumber"),
                    o.getString("collectMan"), o.getString("collectAddressName"), siteKm(orders, i))));
            assertTrue(text(row(list, i), R.id.tv_time_tips).startsWith("剩余"));
        }

        // Dropping the bill code's first four characters shows the search matches part of a code.
        // Only order 1's row is left afterwards.
        type(delivering, R.id.et_search, orders.getJSONObject(1).getString("billCode").substring(4));
        assertEquals(1, rows(list));
        assertEquals(orders.getJSONObject(1).getString("billCode"), text(row(list, 0), R.id.tv_express_no_value));
        // A place-name term, matched against something other than the bill code, leaves order 0 as
        // the first row.
        type(delivering, R.id.et_search, "龙华");
        assertEquals(orders.getJSONObject(0).getString("collectMan"), text(row(list, 0), R.id.tv_receiver_value));

        // The call button's intent is only recorded by the shadow, not carried out. The check
        // reads its action and the phone number in its tel: data.
        click(row(list, 0).findViewById(R.id.btn_call));
        Intent dial = shadowOf(delivering).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + orders.getJSONObject(0).getString("collectPhone"), dial.getDataString());

        // Clearing the search restores both rows, so row 1 is order 1 again when it is tapped.
        type(delivering, R.id.et_search, "");
        Activity detail = tapRow(delivering, list, 1);
        assertTrue(detail instanceof ExceptionOrderDetailActivity);
        assertEquals("5", detail.getIntent().getStringExtra("type"));
        JSONObject o = orders.getJSONObject(1);
        idleMainUntil(() -> text(detail, R.id.tv_package_number_value).length() > 0);
        assertEquals(o.getString("orderNumber"), text(detail, R.id.tv_order_number_value));
        assertEquals(o.getString("billCode"), text(detail, R.id.tv_package_number_value));
        assertEquals("￥" + o.getString("deduct"), text(detail, R.id.tv_fee_value));
        // Four spaces separate name and phone. The pattern masks the middle of an 11-digit number,
        // e.g. 13812345678 becomes 138****5678; any other length stays as it is.
        assertEquals(o.getString("collectMan") + "    " + o.getString("collectPhone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"),
                text(detail, R.id.tv_shoujianren_value));
        assertEquals(o.getString("collectAddressName"), text(detail, R.id.tv_terminus));
        // Completing from this detail screen opens the exception apply screen for the same order,
        // passed as the orderId extra.
        click(detail, R.id.btn_completeOrder);
        Activity apply = next(detail);
        assertTrue(apply instanceof ExceptionApplyActivity);
        assertEquals(o.getString("id"), apply.getIntent().getStringExtra("orderId"));
    }

    /**
     * Native graphics gives bitmaps real pixels, which the app's decode-and-save of the photo
     * needs for the 320x240 size checked at the end.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signForARowByProxyWithAPhoto() throws Exception {
        Activity home = loginAsCourier();
        Activity delivering = tile(home, 2);
        ListView list = delivering.findViewById(R.id.xlv_location_order);
        idleMainUntil(() -> rows(list) == 2);
        JSONObject o = api("location_deliver").getJSONArray("data").getJSONObject(0);
        click(row(list, 0).findViewById(R.id.btn_accept));
        Activity sign = next(delivering);
        assertTrue(sign instanceof SignActivity);
        assertEquals("运单编号：" + o.getString("billCode"), text(sign, R.id.tv_express_no));
        assertEquals("收件地址：" + o.getString("collectAddressName"), text(sign, R.id.tv_address));

        // Proxy signing shows the name field. Completing while it is still empty gives the prompt
        // toast and does not sign.
        click(sign, R.id.btn_other_sign);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.edit_daiqian).getVisibility());
        click(sign, R.id.btn_complete);
        assertEquals("请填写代签人", latestToast());
        type(sign, R.id.edit_daiqian, "王保安");
        // A directory named save.jpg keeps the screen from writing its file, so the album pick
        // fails and the delete icon stays hidden.
        File blocked = new File(Environment.getExternalStorageDirectory(), "save.jpg/in-the-way");
        assertTrue(blocked.mkdirs());   // save.jpg can't be written: the picked photo is dropped
        pickFromAlbum(sign);
        assertEquals(View.GONE, sign.findViewById(R.id.iv_delete).getVisibility());
        // Only the inner directory goes here. choosePhoto's own delete then removes the now-empty
        // save.jpg directory before picking again.
        assertTrue(blocked.delete());
        File photo = choosePhoto(sign);
        // The sign screen stores an AccessKeyId in SPUtil once it has fetched one. Completing
        // waits for it, since the signature below carries the uploaded photo.
        idleMainUntil(() -> !SPUtil.getString("AccessKeyId").isEmpty());
        click(sign, R.id.btn_complete);
        // pressOk waits until the success dialog with this exact text is showing, then taps its
        // single button, which finishes the screen.
        pressOk(R.string.text_sign_succeed);
        assertTrue(sign.isFinishing());

        JSONObject detail = api("order_detail", "id", o.getString("id")).getJSONObject("data");
        assertEquals("1", detail.getString("sendFlag"));
        assertEquals("王保安", detail.getString("signMan"));
        // The stored picture must be the saved file itself, byte length for byte length, and still
        // 320x240 once the server serves it back.
        assertEquals(photo.length(), get(detail.getString("signImgs")).length);
        assertEquals("320x240", heldPictureSize(detail.getString("signImgs")));   // the chosen picture
        // Reopening the delivering tile reloads the list. Only the unsigned order is left in it.
        assertEquals(1, rowsWhenLoaded(tile(home, 2), R.id.xlv_location_order, 1));
        Activity completed = tile(home, 4);
        ListView done = completed.findViewById(R.id.lv_complete);
        String bill = o.getString("billCode");
        // Completed rows load asynchronously. settle then lays out the rows so getChildAt can find
        // the one showing this bill.
        idleMainUntil(() -> texts(done).contains(bill));
        settle();
        for (int i = 0; i < done.getChildCount(); i++) {
            View row = done.getChildAt(i);
            if (texts(row).contains(bill)) assertEquals("已签收", text(row, R.id.tv_order_status_value));
        }
    }

    @Test
    public void refuseARowWithAReasonAndMemo() throws Exception {
        Activity home = loginAsCourier();
        Activity delivering = tile(home, 2);
        ListView list = delivering.findViewById(R.id.xlv_location_order);
        idleMainUntil(() -> rows(list) == 2);
        JSONArray orders = api("location_deliver").getJSONArray("data");
        click(row(list, 0).findViewById(R.id.btn_refuse));
        Activity refuse = next(delivering);
        assertTrue(refuse instanceof RefuseSignActivity);
        ListView reasons = refuse.findViewById(R.id.lv_refuse_reason);
        // The reasons list is filled from the server. Five entries mean it has loaded before the
        // first commit.
        idleMainUntil(() -> reasons.getCount() == 5);
        // Committing with no reason chosen only shows a toast; nothing is sent.
        click(refuse, R.id.btn_commit);
        assertEquals("请选择拒签原因", latestToast());
        // Settling lays out the reason rows so getChildAt returns them. The item click passes
        // position 1 and id 1, matching a list without headers.
        settle();
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        settle();
        assertEquals("货物破损", text(reasons.getChildAt(1), R.id.tv_refuse_reason));
        // Only the chosen reason shows its check mark; the first row's mark is INVISIBLE rather
        // than GONE.
        assertEquals(View.VISIBLE, reasons.getChildAt(1).findViewById(R.id.iv_gou).getVisibility());
        assertEquals(View.INVISIBLE, reasons.getChildAt(0).findViewById(R.id.iv_gou).getVisibility());
        type(refuse, R.id.et_memo, "外包装破损");
        click(refuse, R.id.btn_commit);
        pressOk(R.string.text_refuse_succeed);
        assertTrue(refuse.isFinishing());

        JSONObject refused = api("exception_juqian").getJSONArray("data").getJSONObject(0);
        assertEquals(orders.getJSONObject(0).getString("id"), refused.getString("id"));
        // The server stores the reason and memo joined by a full-width colon.
        assertEquals("货物破损：外包装破损", refused.getString("exceptionReason"));
        Activity exceptions = tile(home, 3);
        ListView juqian = exceptions.findViewById(R.id.lv_juqian);
        // The refused order joins what the seed already holds in the refused list, making two, and
        // it shows first.
        idleMainUntil(() -> rows(juqian) == 2);
        assertTrue(texts(row(juqian, 0)).contains(orders.getJSONObject(0).getString("billCode")));

        // back on the delivering list, which refreshes: its navigation opens the remaining order
        backTo(delivering);
        // On resume the list reloads and drops the refused order. Its single row is then order 1,
        // so navigation shows order 1's address.
        idleMainUntil(() -> rows(list) == 1);
        click(row(list, 0).findViewById(R.id.tv_navigation));
        Activity navigation = next(delivering);
        assertEquals(orders.getJSONObject(1).getString("collectAddressName"), text(navigation, R.id.tv_location));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanToDeliverOpensTheResultWhoseButtonsSignOrRefuse() throws Exception {
        Activity home = loginAsCourier();
        JSONObject o = api("location_deliver").getJSONArray("data").getJSONObject(1);
        Activity scan = openScanner(home);
        assertTrue(scan instanceof ScanActivity);
        // "sendList" is the scan screen's field of deliverable waybills. Scans are only matched
        // once it is loaded.
        startCamera(scan, "sendList");

        // A code not in the delivering list gives a toast and opens no screen.
        scan(scan, "YT0000000000");
        idleMainUntil(() -> "派件中没有该运单，请尝试领件操作".equals(latestToast()));
        assertTrue(shadowOf(scan).peekNextStartedActivity() == null);
        // Scanning resumes 800 ms after a code is handled. Without this wait the next frame would
        // be ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        scan(scan, o.getString("billCode"));
        Activity result = next(scan);
        assertTrue(result instanceof ScanResultActivity);
        assertEquals(o.getString("billCode"), text(result, R.id.tv_order_number_value));
        assertEquals(o.getString("collectMan"), text(result, R.id.tv_receiver_value));
        assertEquals(o.getString("collectPhone"), text(result, R.id.tv_receiver_phone));
        assertEquals(o.getString("collectAddressName"), text(result, R.id.tv_receiver_address_value));

        // Refuse opens RefuseSignActivity for this order. The test leaves it open and goes on from
        // the result screen.
        click(result, R.id.image_refuse);
        Activity refuse = next(result);
        assertTrue(refuse instanceof RefuseSignActivity);
        assertEquals(o.getString("id"), refuse.getIntent().getStringExtra("orderId"));
        click(result, R.id.image_sign);
        Activity sign = next(result);
        assertEquals("运单编号：" + o.getString("billCode"), text(sign, R.id.tv_express_no));
        // No photo is chosen here; the wait for the credentials is the same as in the photo test.
        idleMainUntil(() -> !SPUtil.getString("AccessKeyId").isEmpty());
        click(sign, R.id.btn_complete);
        pressOk(R.string.text_sign_succeed);
        // One successful signature finishes the sign screen, the result screen and the scanner.
        assertTrue(sign.isFinishing() && result.isFinishing() && scan.isFinishing());
        assertEquals("已签收", api("order_detail", "id", o.getString("id")).getJSONObject("data").getString("orderStatusName"));
    }

    @Test
    public void scanToTakeGathersWaybillsAndTakesThem() throws Exception {
        Activity home = loginAsCourier();
        JSONArray waiting = api("wait_delivery_list").getJSONArray("data");
        Activity dispatch = openScanner(home);
        // The take button opens the scanner again with index 1, and the scanner matches scans
        // against "takeList".
        click(dispatch, R.id.ll_scan_draw);
        Activity take = next(dispatch);
        assertEquals(1, take.getIntent().getIntExtra("index", 0));
        startCamera(take, "takeList");
        ListView list = take.findViewById(R.id.lv_draw_list);
        assertEquals("领取（0）", text(take, R.id.tv_draw_draw));

        String first = waiting.getJSONObject(0).getString("billCode");
        String boxSite = waiting.getJSONObject(2).getString("billCode");
        scan(take, first);
        idleMainUntil(() -> list.getCount() == 1);
        assertEquals("领取（1）", text(take, R.id.tv_draw_draw));
        // Each later scan uses rescan to wait out the 800 ms pause. Unknown and repeated codes
        // each give their own toast and leave the count unchanged.
        rescan(take, "YT0000000000");
        idleMainUntil(() -> "此单号不在待领件!".equals(latestToast()));
        rescan(take, first);
        idleMainUntil(() -> "此单号已经存在".equals(latestToast()));
        rescan(take, boxSite);
        idleMainUntil(() -> list.getCount() == 2);
        assertEquals("领取（2）", text(take, R.id.tv_draw_draw));

        // Taking asks for confirmation. After the server accepts, the screen empties its list and
        // resets the counter.
        click(take, R.id.tv_draw_draw);
        confirm(R.string.text_lingqu);
        idleMainUntil(() -> "已领取".equals(latestToast()));
        assertEquals(0, list.getCount());
        assertEquals("领取（0）", text(take, R.id.tv_draw_draw));
        // The two taken waybills join the two seeded deliveries. One of the three waiting waybills
        // is left.
        assertEquals(4, rowsWhenLoaded(tile(home, 2), R.id.xlv_location_order, 4));
        assertEquals(1, api("wait_delivery_list").getJSONArray("data").length());
    }

    @Test
    public void navigateToASearchedRowAndJumpToTheMapApps() throws Exception {
        Activity home = loginAsCourier();
        Activity delivering = tile(home, 2);
        ListView list = delivering.findViewById(R.id.xlv_location_order);
        JSONArray orders = api("location_deliver").getJSONArray("data");
        String km = siteKm(orders, 0);
        idleMainUntil(() -> rows(list) == 2 && text(row(list, 0), R.id.tv_navigation).equals(km));
        JSONObject o = orders.getJSONObject(1);
        // This term leaves only order 1's row, so its navigation opens order 1.
        type(delivering, R.id.et_search, "罗湖");
        assertEquals(1, rows(list));
        click(row(list, 0).findViewById(R.id.tv_navigation));
        Activity navigation = next(delivering);
        settle();
        assertEquals(o.getString("collectAddressName"), text(navigation, R.id.tv_location));
        // The device position the app reports here, the same one siteKm measures from.
        LatLng device = new LatLng(22.543099, 114.057868);
        LatLng terminus = new LatLng(o.getDouble("collectAddresslat"), o.getDouble("collectAddresslng"));
        // The distance is straight-line metres from device to terminus, shown in km to one decimal
        // place.
        assertEquals(String.format("%.1fkm", AMapUtils.calculateLineDistance(device, terminus) / 1000), text(navigation, R.id.tv_distance));
        AMapNaviView map = navigation.findViewById(R.id.map_navigation);
        List<LatLng> markers = new ArrayList<>();
        // Markers are compared by position, so every order's stop must be on the map, not just the
        // tapped one.
        for (Marker marker : map.getMap().getMapScreenMarkers()) markers.add(marker.getPosition());
        for (int i = 0; i < 2; i++) {
            JSONObject each = orders.getJSONObject(i);
            assertTrue(markers.toString(), markers.contains(new LatLng(each.getDouble("collectAddresslat"), each.getDouble("collectAddresslng"))));
        }
        // The calculated route must end at the terminus, checked by latitude only.
        List<NaviLatLng> route = AMapNavi.getInstance(navigation).getRoutePoints();
        assertEquals(terminus.latitude, route.get(route.size() - 1).getLatitude(), 1e-9);
        assertTrue(map.isRouteOverviewNow());

        click(navigation, R.id.iv_map_key);
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.ll_map_key).getVisibility());
        // With activity checking on, a started intent that nothing resolves fails. The screen then
        // treats each map app as not installed and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        jump(navigation, R.id.pop_amap);
        assertEquals("您尚未安装高德地图", latestToast());
        jump(navigation, R.id.pop_bmap);
        assertEquals("您尚未安装百度地图", latestToast());
        // The shade shown behind the popup is hidden again once the popup closes.
        assertEquals(View.GONE, navigation.findViewById(R.id.v_shadow).getVisibility());

        // With checking off and the package installed, the app's installed check passes and the
        // intent is only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        PackageInfo amap = new PackageInfo();
        amap.packageName = NavigationActivity.AMAP_PACKAGE_NAME;
        shadowOf(navigation.getPackageManager()).installPackage(amap);
        jump(navigation, R.id.pop_amap);
        Intent toAMap = shadowOf(navigation).getNextStartedActivity();
        assertEquals(NavigationActivity.AMAP_PACKAGE_NAME, toAMap.getPackage());
        assertTrue(toAMap.getDataString(), toAMap.getDataString().contains("&lat=" + terminus.latitude + "&lon=" + terminus.longitude));
        assertBaiduHandOffTo(navigation, o);

        // the other row's hand-off names its own point too
        type(delivering, R.id.et_search, "龙华");
        // The search set above leaves order 0 as row 0. The new navigation screen is opened on top
        // of the earlier one.
        click(row(list, 0).findViewById(R.id.tv_navigation));
        Activity other = next(delivering);
        settle();
        assertBaiduHandOffTo(other, orders.getJSONObject(0));

        // an address the map SDKs never gave (the row's own text) gets the geocoder's no-result answer
        GeoCodeResult[] answer = new GeoCodeResult[1];
        // The geocoder is asked for the row's address text directly. The stub answers with no
        // location, and the test only needs the callback to fire.
        new BMapComponent.GeoInitializer(other).setGeoCodeResultListener(r -> answer[0] = r)
                .executeGeoTask("深圳市", o.getString("collectAddressName"));
        idleMainUntil(() -> answer[0] != null);
        assertNull(answer[0].toString(), answer[0].getLocation());
    }

    @Test
    public void navigationShowsTheRowsStopsAndHandsOffTheOneTapped() throws Exception {
        Activity delivering = tile(loginAsCourier(), 2);
        ListView list = delivering.findViewById(R.id.xlv_location_order);
        JSONArray orders = api("location_deliver").getJSONArray("data");
        String km = siteKm(orders, 0);
        idleMainUntil(() -> rows(list) == 2 && text(row(list, 0), R.id.tv_navigation).equals(km));
        click(row(list, 1).findViewById(R.id.tv_navigation));
        Activity navigation = next(delivering);
        settle();
        AMap map = ((AMapNaviView) navigation.findViewById(R.id.map_navigation)).getMap();
        // One marker per order, whichever row was tapped.
        assertEquals(orders.length(), map.getMapScreenMarkers().size());

        // tapping the other row's stop makes it the point the map apps are handed
        JSONObject other = orders.getJSONObject(0);
        LatLng point = new LatLng(other.getDouble("collectAddresslat"), other.getDouble("collectAddresslng"));
        for (Marker marker : map.getMapScreenMarkers()) {
            // The screen's marker listener is read from the map's markerClickListener field and
            // called with the matching marker, as a tap would do.
            if (marker.getPosition().equals(point)) {
                ((AMap.OnMarkerClickListener) ReflectionHelpers.getField(map, "markerClickListener")).onMarkerClick(marker);
            }
        }
        settle();
        // The tapped stop replaces the row's own point in the address line and in both hand-offs
        // below.
        assertEquals(other.getString("collectAddressName"), text(navigation, R.id.tv_location));
        PackageInfo amap = new PackageInfo();
        amap.packageName = NavigationActivity.AMAP_PACKAGE_NAME;
        shadowOf(navigation.getPackageManager()).installPackage(amap);
        jump(navigation, R.id.pop_amap);
        String uri = shadowOf(navigation).getNextStartedActivity().getDataString();
        assertTrue(uri, uri.contains("&lat=" + point.latitude + "&lon=" + point.longitude));
        assertBaiduHandOffTo(navigation, other);
    }

    @Test
    public void navigatingAgainMeasuresFromWhereTheCourierIsNow() throws Exception {
        Activity delivering = tile(loginAsCourier(), 2);
        ListView list = delivering.findViewById(R.id.xlv_location_order);
        JSONObject o = api("location_deliver").getJSONArray("data").getJSONObject(1);
        LatLng terminus = new LatLng(o.getDouble("collectAddresslat"), o.getDouble("collectAddresslng"));
        idleMainUntil(() -> rows(list) == 2);
        // The first fix sets the position, which the first navigation screen measures from.
        firstFix();
        click(row(list, 1).findViewById(R.id.tv_navigation));
        next(delivering);
        // Coming back to the list is what lets the app pick up the next fix before navigating
        // again.
        backTo(delivering);
        try {
            // The property sets the position reported by the next fix. It is cleared in finally so
            // later tests in the same JVM start from the default position.
            System.setProperty("courier.position", "22.700000,114.000000,深圳市");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));   // the next fix
            click(row(list, 1).findViewById(R.id.tv_navigation));
            Activity navigation = next(delivering);
            // Expected distance from the new position, e.g. the same one-decimal km format as
            // before, but measured from (22.7, 114.0).
            float km = AMapUtils.calculateLineDistance(new LatLng(22.7, 114.0), terminus) / 1000;
            assertEquals(String.format("%.1fkm", km), text(navigation, R.id.tv_distance));
        } finally {
            System.clearProperty("courier.position");
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Activity tile(Activity home, int i) {
        // The grid's children are the module tiles in layout order. Tapping one starts its screen,
        // which next() then opens.
        click(((ViewGroup) home.findViewById(R.id.gl_modules)).getChildAt(i));
        return next(home);
    }

    /**
     * Returns the count only after it equals expected, so a mismatch fails as a time-out rather
     * than an assertion.
     */
    private static int rowsWhenLoaded(Activity screen, int listId, int expected) {
        ListView list = screen.findViewById(listId);
        idleMainUntil(() -> rows(list) == expected);
        return rows(list);
    }

    private static Activity tapRow(Activity host, ListView list, int i) {
        // ListView item positions count header rows, so the data index is shifted by the header
        // count. The id comes from the adapter.
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
        return next(host);
    }

    /**
     * Overload that looks inside a row or dialog view rather than the whole activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** "x.xkm" from the device position to the order's dispatch site, as the list shows it. */
    private static String siteKm(JSONArray orders, int i) throws Exception {
        JSONObject o = orders.getJSONObject(i);
        // Distance is to the dispatch site, not the delivery address. The format rounds
        // metres/1000 to one decimal, e.g. 12345 m gives "12.3km".
        LatLng site = new LatLng(o.getDouble("dispatchSiteAddresslat"), o.getDouble("dispatchSiteAddresslng"));
        return String.format("%.1fkm", AMapUtils.calculateLineDistance(new LatLng(22.543099, 114.057868), site) / 1000);
    }

    /** Another screen was on top; the user comes back to this one. */
    private static void backTo(Activity activity) {
        // Pause then resume, as when a screen on top closes. Idling afterwards runs the work
        // onResume posted, such as the list reload.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressOk(int content) {
        String expected = RuntimeEnvironment.getApplication().getString(content);
        idleMainUntil(() -> {
            // The latest dialog can be an earlier one or not yet shown, so the wait checks it is
            // showing with the expected text.
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView tv = dialog == null ? null : dialog.findViewById(R.id.tv_content);
            return tv != null && dialog.isShowing() && expected.equals(tv.getText().toString());
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_center));
    }

    private static void confirm(int content) {
        // Settling first lets the confirmation dialog appear. Settling after the tap lets its
        // posted work run.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(content), text(dialog.getWindow().getDecorView(), R.id.tv_content));
        click(dialog.findViewById(R.id.btn_right));
        settle();
    }

    /** Baidu Maps opens riding from the device to a point within a few metres of the row's own point. */
    private static void assertBaiduHandOffTo(Activity navigation, JSONObject o) throws Exception {
        // The URI must start from the device position. The destination is taken from the latlng
        // pair before the first "|".
        jump(navigation, R.id.pop_bmap);
        Intent toBaidu = shadowOf(navigation).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", toBaidu.getPackage());
        String uri = toBaidu.getDataString();
        assertTrue(uri, uri.startsWith("bdapp://map/direction?origin=latlng:22.543099,114.057868"));
        Matcher end = Pattern.compile("destination=latlng:([-0-9.]+),([-0-9.]+)\\|").matcher(uri);
        assertTrue(uri, end.find());
        LatLng own = new LatLng(o.getDouble("collectAddresslat"), o.getDouble("collectAddresslng"));
        LatLng named = new LatLng(Double.parseDouble(end.group(1)), Double.parseDouble(end.group(2)));
        // Any point within 5 metres of the row's coordinates passes, so small shifts in the
        // destination numbers are accepted.
        assertTrue(uri, AMapUtils.calculateLineDistance(own, named) < 5);
    }

    private static void jump(Activity navigation, int button) {
        // Opening the popup also shows the shade behind it. Tapping an entry must close the popup
        // again.
        click(navigation, R.id.iv_jump_to_map);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, navigation.findViewById(R.id.v_shadow).getVisibility());
        click(popup.getContentView().findViewById(button));
        assertFalse(popup.isShowing());
    }

    /** The title bar's scan icon, on a device where the app holds every permission it asks for. */
    private static Activity openScanner(Activity home) {
        // Adds the phone-state permission, which the base set-up does not grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        click(home, R.id.iv_left);
        return next(home);
    }

    /** The device creates the preview surface; waits until the screen has its list to match scans against. */
    private static void startCamera(Activity scan, String listField) {
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        ((SurfaceHolder.Callback) scan).surfaceCreated(holder);
        idleMainUntil(() -> ReflectionHelpers.getField(scan, listField) != null);
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    private static Camera camera() {
        // Reads the camera that the CameraManager singleton opened, failing if it holds none.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertNotNull(camera);
        return camera;
    }

    /** Scanning resumes 800 ms after the previous code was handled. */
    private static void rescan(Activity scan, String code) throws Exception {
        // Waits out the 800 ms pause after the previous code before offering the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        scan(scan, code);
    }

    /** The camera delivers one preview frame (NV21) showing the code as a QR code in the middle. */
    private static void scan(Activity scan, String code) throws Exception {
        Camera.Size size = camera().getParameters().getPreviewSize();
        // The QR side is a third of the shorter edge; e.g. a 640x480 preview gives 160 and a
        // 460800-byte frame.
        int w = size.width, h = size.height, side = Math.min(w, h) / 3;
        byte[] frame = new byte[w * h * 3 / 2];
        // NV21 puts w*h luma bytes first, then interleaved chroma. White luma and mid-value chroma
        // make a blank grey-free frame.
        Arrays.fill(frame, 0, w * h, (byte) 0xFF);
        Arrays.fill(frame, w * h, frame.length, (byte) 0x80);
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        int left = (w - qr.getWidth()) / 2, top = (h - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Dark modules are written as low luma at an offset that centres the matrix. The
                // encoder's real width and height are used, not side.
                if (qr.get(x, y)) frame[(top + y) * w + left + x] = 0x10;
            }
        }
        shadowOf(camera()).invokePreviewCallback(frame);
    }


    @Test
    public void theScannerLeavesNoLocationClientRunningOnceItStops() throws Exception {
        Activity scan = openScanner(loginAsCourier());
        // Two returns to the scanner, as after visiting a waybill's detail page twice, before it
        // pauses and stops.
        backTo(scan);   // back from a waybill's detail page
        backTo(scan);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(scan);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(scan);
        // No location fix may still be queued for the scan screen once it has stopped.
        assertEquals(0, fixesDueFor(scan));
    }

    @Test
    public void aWaybillEnteredByHandIsRemovedWhileTheCameraIsOff() throws Exception {
        Activity home = loginAsCourier();
        String bill = api("wait_delivery_list").getJSONArray("data").getJSONObject(0).getString("billCode");
        Activity dispatch = openScanner(home);
        click(dispatch, R.id.ll_scan_draw);
        Activity take = next(dispatch);   // its camera is not open: no preview surface, no decode handler
        // Without a camera the take screen still loads takeList, which manual entry is matched
        // against.
        idleMainUntil(() -> ReflectionHelpers.getField(take, "takeList") != null);
        // A broadcast with the typed waybill and index 1 stands for entering the number by hand on
        // the take screen.
        take.sendBroadcast(new Intent("inputText").putExtra("inputText", bill).putExtra("index", 1));
        ListView list = take.findViewById(R.id.lv_draw_list);
        idleMainUntil(() -> list.getCount() == 1);
        click(row(list, 0).findViewById(R.id.iv_list_draw_delete));
        assertEquals(0, list.getCount());
        assertEquals("领取（0）", text(take, R.id.tv_draw_draw));
        // After the 800 ms pause the screen restarts scanning, which opens the camera preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));   // scanning restarts
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    /** Location fixes the main looper still has due for a listener. */
    private static int fixesDueFor(Object listener) {
        int due = 0;
        // Walks the main queue's pending messages through their private mMessages and next links,
        // oldest first.
        for (android.os.Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            Runnable r = m.getCallback();
            // Counts runnables nested in AMapLocationClient whose outer instance, the synthetic
            // this$0 field, has this object as its listener.
            if (r != null && r.getClass().getEnclosingClass() == com.amap.api.location.AMapLocationClient.class
                    && ReflectionHelpers.getField(ReflectionHelpers.getField(r, "this$0"), "listener") == listener) due++;
        }
        return due;
    }

}
