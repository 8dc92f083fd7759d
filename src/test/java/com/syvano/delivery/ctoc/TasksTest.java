/*
 * Exercises the courier's task screens against the stub server's seeded orders: the home tiles,
 * the waiting tasks, the tasks under way, confirm pickup, the task detail, completed orders and
 * their error paths. Screens are opened with tile, which builds the activity itself so that its
 * layout is complete before the list replies land. confirm and confirmText answer the app's
 * confirmation dialogs, and pickDate drives the date dialog. State changes made through the UI,
 * such as accepting or taking a task, are checked again through api on the server. The tall
 * default screen keeps every list row laid out, and two tests switch to a short screen to force
 * scrolling.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.ui.activity.CompleteOrderActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionApplyActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderDetailActivity;
import com.syvano.delivery.ctoc.ui.activity.LFConfirmCollectActivity;
import com.syvano.delivery.ctoc.ui.activity.LocationDeliveryActivity;
import com.syvano.delivery.ctoc.ui.activity.LocationFetchActivity;
import com.syvano.delivery.ctoc.ui.activity.MineActivity;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.activity.ScanActivity;
import com.syvano.delivery.ctoc.ui.activity.StatisticsActivity;
import com.syvano.delivery.ctoc.ui.activity.WaitFetchActivity;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.wxkd.courier.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Waiting tasks, tasks under way, confirm pickup, the task detail and completed orders. */
@Config(qualifiers = "w360dp-h2400dp")
public class TasksTest extends CourierTestBase {

    /**
     * Both are static and outlive the activities of one test, so sticky events or held entries
     * from an earlier test would otherwise reach this one.
     */
    @Before
    public void clearAppStatics() {
        EventBus.getDefault().removeAllStickyEvents();
        PublicWay.detailActivity.clear();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeTilesOpenTheirScreensAndShowTheCounts() throws Exception {
        Activity home = loginAsCourier();
        GridLayout grid = home.findViewById(R.id.gl_modules);
        // The seed has 5 waiting tasks, so badge 0 reads "5" once the counts have arrived.
        idleMainUntil(() -> badge(grid, 0).equals("5"));
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < 6; i++) badges.add(badge(grid, i));
        // From the seed: 5 waiting, 4 under way, 2 to site and 3 exceptions; the completed and
        // statistics tiles carry no count.
        assertEquals(Arrays.asList("5", "4", "2", "3", "", ""), badges);

        Class<?>[] screens = {WaitFetchActivity.class, LocationFetchActivity.class, LocationDeliveryActivity.class,
                ExceptionOrderActivity.class, CompleteOrderActivity.class, StatisticsActivity.class};
        // Each click records one intent, and getNextStartedActivity removes it, so each pass
        // checks only the intent of its own tile.
        for (int i = 0; i < 6; i++) {
            click(grid.getChildAt(i));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        click(home, R.id.iv_left);
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The default -1 makes a missing "index" extra fail the check instead of reading as 0.
        assertEquals(0, scan.getIntExtra("index", -1));
        click(home, R.id.iv_right);
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitingTasksAreAcceptedRefusedAndTaken() throws Exception {
        Activity home = loginAsCourier();
        Activity wf = tile(home, 0);
        assertEquals("待取件", text(wf, R.id.tv_title_name));
        ListView collect = wf.findViewById(R.id.lv_collect);
        // Two pickups are waiting: accepting one leaves one, and refusing that one empties the
        // list.
        idleMainUntil(() -> rows(collect) == 2);
        click(row(collect, 0).findViewById(R.id.btn_accept));
        confirm(R.string.text_accept_take);
        idleMainUntil(() -> rows(collect) == 1);
        click(row(collect, 0).findViewById(R.id.btn_refuse));
        confirm(R.string.text_refuse_take);
        // The empty-list view is a sibling of the list, so it is looked up in the list's parent.
        View noTask = ((View) collect.getParent()).findViewById(R.id.no_data);
        idleMainUntil(() -> noTask.getVisibility() == View.VISIBLE);

        ((android.support.design.widget.TabLayout) wf.findViewById(R.id.tab_top)).getTabAt(1).select();
        ListView delivery = wf.findViewById(R.id.lv_delivery);
        idleMainUntil(() -> rows(delivery) == 3);
        assertEquals(View.GONE, row(delivery, 2).findViewById(R.id.cb_select).getVisibility());   // box site
        Button take = wf.findViewById(R.id.btn_take);
        // the rows start ticked: the take bar shows, ready to take them in a batch
        assertEquals(View.VISIBLE, wf.findViewById(R.id.rl_fetch).getVisibility());
        assertTrue(take.isEnabled());
        row(delivery, 1).findViewById(R.id.cb_select).performClick();   // a CheckBox has no click listener
        row(delivery, 0).findViewById(R.id.cb_select).performClick();
        // With both tickable rows unticked nothing is chosen, so take is disabled; ticking row 0
        // again enables it.
        assertFalse(take.isEnabled());
        row(delivery, 0).findViewById(R.id.cb_select).performClick();
        assertTrue(take.isEnabled());
        // Only row 0 is ticked, so one delivery is taken and two rows stay.
        click(take);
        confirm(R.string.text_ensure_take);
        idleMainUntil(() -> rows(delivery) == 2);
        // Select-all ticks the one remaining tickable row. Taking it leaves only the box-site row,
        // which carries the "#家电" tag.
        click(wf, R.id.cb_select_all);
        click(take);
        confirm(R.string.text_ensure_take);
        idleMainUntil(() -> rows(delivery) == 1);
        assertEquals("#家电", text(row(delivery, 0), R.id.tv_tag_1));
        // The site deliveries grow from the 2 shown on the home badge to 4, one for each of the
        // two deliveries taken.
        assertEquals(4, api("location_deliver").getJSONArray("data").length());

        wf.finish();
        Activity lf = tile(home, 1);
        // 3 pickups under way: the seed's 2 plus the task accepted above.
        idleMainUntil(() -> text(lf, R.id.rb_daiquhuo).equals("待取货(3)"));
    }

    @Test
    public void aRefuseLeftUnansweredDoesNotMarkTheTaskThatTakesItsRow() throws Exception {
        // An unanswered refuse must not leave a mark on the row that the remaining task then
        // takes.
        Activity wf = tile(loginAsCourier(), 0);
        ListView collect = wf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(collect) == 2);
        click(row(collect, 0).findViewById(R.id.btn_refuse));
        settle();
        ShadowDialog.getLatestDialog().onBackPressed();   // the user backs out of the question
        // The detail opens for the same task whose refuse question was left unanswered.
        Activity detail = tapRow(wf, collect, 0);
        click(detail, R.id.btn_acceptOrder);   // and takes the task from its detail instead
        confirm(R.string.text_accept_take);
        idleMainUntil(detail::isFinishing);
        // A pause and resume makes the list reload, as the screen asks for its lists in onResume.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(wf);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(wf);
        idleMainUntil(() -> rows(collect) == 1);
        assertEquals("#文件", text(row(collect, 0), R.id.tv_tag_1));   // the other task, now in the first row
        // Drawables from one resource share a ConstantState, so this passes only while the refuse
        // button keeps that resource's background; a changed background on the row would fail it.
        assertSame(wf.getDrawable(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white).getConstantState(),
                row(collect, 0).findViewById(R.id.btn_refuse).getBackground().getConstantState());
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")   // a short screen: about one row at a time
    public void ticksStayWithTheirRowsWhileTheListScrolls() throws Exception {
        Activity wf = tile(loginAsCourier(), 0);
        ((android.support.design.widget.TabLayout) wf.findViewById(R.id.tab_top)).getTabAt(1).select();
        ListView delivery = wf.findViewById(R.id.lv_delivery);
        idleMainUntil(() -> rows(delivery) == 3);
        while (row(delivery, 1) == null) drag(delivery, 1);
        row(delivery, 1).findViewById(R.id.cb_select).performClick();   // untick the second row only
        while (delivery.canScrollList(1)) drag(delivery, 1);
        while (delivery.canScrollList(-1)) drag(delivery, -1);
        assertTrue(((android.widget.CheckBox) row(delivery, 0).findViewById(R.id.cb_select)).isChecked());
        // Row 0 is still ticked after the scrolling, so the take button stays enabled.
        assertTrue(wf.findViewById(R.id.btn_take).isEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void takingAfterAScrollTakesTheTickedRowOnScreen() throws Exception {
        Activity wf = tile(loginAsCourier(), 0);
        ((android.support.design.widget.TabLayout) wf.findViewById(R.id.tab_top)).getTabAt(1).select();
        ListView delivery = wf.findViewById(R.id.lv_delivery);
        idleMainUntil(() -> rows(delivery) == 3);
        // The server's first waiting delivery is the first row, the one that starts ticked.
        String first = api("wait_delivery_list").getJSONArray("data").getJSONObject(0).getString("id");
        drag(delivery, 1);   // the first row, ticked, is now the list's top child
        click(wf, R.id.btn_take);
        confirm(R.string.text_ensure_take);
        idleMainUntil(() -> rows(delivery) == 2);
        org.json.JSONArray left = api("wait_delivery_list").getJSONArray("data");
        assertEquals(2, left.length());
        // None of the ids left on the server may equal the first one, which shows the ticked top
        // row was taken and not another row on screen.
        for (int i = 0; i < left.length(); i++) assertFalse(first.equals(left.getJSONObject(i).getString("id")));
    }

    /** The user drags the list a little: down (1) or up (-1). */
    private static void drag(ListView list, int direction) {
        // Each step moves the list by 40 px, and settle lets the list lay out and rebind the rows
        // that come into view.
        list.scrollListBy(direction * 40);
        settle();
    }

    @Test
    public void tasksUnderWayCallConfirmAndArriveAtTheSite() throws Exception {
        Activity home = loginAsCourier();
        Activity lf = tile(home, 1);
        // Both radio buttons carry their list counts, 2 pickups and 2 deliveries.
        idleMainUntil(() -> text(lf, R.id.rb_daiquhuo).equals("待取货(2)") && text(lf, R.id.rb_daisongda).equals("待送达(2)"));
        ListView pickups = lf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(pickups) == 2);
        click(row(pickups, 0).findViewById(R.id.btn_call));
        Intent dial = shadowOf(lf).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials without calling: ACTION_DIAL opens the dialer with the sender's
        // number as a tel: URI.
        assertEquals("tel:13912340007", dial.getData().toString());
        click(row(pickups, 1).findViewById(R.id.btn_confirm));
        Intent confirm = shadowOf(lf).getNextStartedActivity();
        assertEquals(LFConfirmCollectActivity.class.getName(), confirm.getComponent().getClassName());
        // The confirm screen receives the row's DetailBean as the "data" parcelable.
        assertEquals("深圳市南山区科兴科学园B栋", ((DetailBean) confirm.getParcelableExtra("data")).getOriginAddr());

        click(lf, R.id.rb_daisongda);
        ListView toSite = lf.findViewById(R.id.lv_delivery);
        idleMainUntil(() -> rows(toSite) == 2);
        assertEquals(View.GONE, row(toSite, 1).findViewById(R.id.btn_confirm).getVisibility());   // box site
        // Confirming arrival at the site removes the task from the to-site list, so the count
        // drops from 2 to 1.
        click(row(toSite, 0).findViewById(R.id.btn_confirm));
        confirm(R.string.text_delivery_take);
        idleMainUntil(() -> text(lf, R.id.rb_daisongda).equals("待送达(1)"));
        // After arrival, the latest dialog shows the confirm-receive message.
        assertEquals(lf.getString(R.string.text_confirm_receive), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)));

        lf.finish();
        Activity done = tile(home, 4);
        // The completed orders for today grow from the seed's 2 to 3 with the delivery just made.
        idleMainUntil(() -> text(done, R.id.count).equals("共3单"));
        ListView list = done.findViewById(R.id.lv_complete);
        assertEquals("已送达站点", text(row(list, 0), R.id.tv_order_status_value));
        assertEquals("深圳市南山区蛇口海上世界", text(row(list, 0), R.id.tv_receiver_address_value));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // ImageView.setImageURI decodes the chosen file with ImageDecoder
    public void confirmPickupUploadsThePhotoAndMovesTheChosenOrders() throws Exception {
        Activity home = loginAsCourier();
        Activity lf = tile(home, 1);
        ListView pickups = lf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(pickups) == 2);
        click(row(pickups, 0).findViewById(R.id.btn_confirm));
        Activity conf = next(lf);
        // Both orders of the pickup are listed and start chosen; clicking the second one's item
        // unticks it.
        assertEquals("共2件", text(conf, R.id.tv_goods_num));
        RecyclerView numbers = conf.findViewById(R.id.pickup_recycler);
        // RecyclerView adds its child views only during layout, so settle must run before
        // getChildCount.
        settle();
        assertEquals(2, numbers.getChildCount());
        click(numbers.getChildAt(1).findViewById(R.id.ll_item));   // keep only the first order

        choosePhoto(conf);
        click(conf, R.id.btn_complete);
        // The question names the 1 order still ticked.
        confirmText("确认已取到所选的1件货物吗？");
        // The success dialog appears after the upload and the server's reply, so this waits for a
        // showing dialog that has a center button and the success text.
        idleMainUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && d.findViewById(R.id.btn_center) != null
                    && text(d.findViewById(R.id.tv_content)).equals(conf.getString(R.string.text_take_succeed));
        });
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_center));
        settle();
        assertTrue(conf.isFinishing());

        lf.finish();
        Activity again = tile(home, 1);
        // The to-site list grows from 2 to 3 with the picked-up order, while the pickup list still
        // shows 2.
        idleMainUntil(() -> text(again, R.id.rb_daiquhuo).equals("待取货(2)") && text(again, R.id.rb_daisongda).equals("待送达(3)"));
        click(again, R.id.rb_daisongda);
        ListView toSite = again.findViewById(R.id.lv_delivery);
        idleMainUntil(() -> rows(toSite) == 3);
        Activity detail = tapRow(again, toSite, 0);
        assertTrue(detail instanceof OrderDetailActivity);
        assertTrue(text(detail, R.id.text_notify).matches("剩余[23]\\d分钟"));   // the pickup's 30 minutes
        String id = ((DetailBean) detail.getIntent().getParcelableExtra("data")).getId();
        // The server keeps the uploaded picture at 320x240.
        assertEquals("320x240", heldPictureSize(api("order_detail", "id", id).getJSONObject("data").getString("attPath")));
        View photo = detail.findViewById(R.id.iv_image);
        idleMainUntil(() -> photo.getVisibility() == View.VISIBLE);
        // Tapping the photo shows the enlarged view held in "parent".
        click(photo);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.parent).getVisibility());
    }

    @Test
    public void orderDetailShowsTheTaskWithItsRouteAndDoesWhatTheRowDoes() throws Exception {
        Activity home = loginAsCourier();
        Activity wf = tile(home, 0);
        ListView collect = wf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(collect) == 2);
        Activity detail = tapRow(wf, collect, 0);
        assertEquals("任务详情", text(detail, R.id.tv_title_name));
        assertEquals("深圳市福田区华强北路1001号", text(detail, R.id.tv_origin));
        assertEquals("速达快递深圳南山站", text(detail, R.id.tv_terminus));
        // The regex allows 43 to 45 minutes, which tolerates time passing between seeding and
        // display.
        assertTrue(text(detail, R.id.text_notify), text(detail, R.id.text_notify).matches("剩余4[3-5]分钟"));   // the deadline is sent to the minute
        assertEquals("￥15.00", text(detail, R.id.tv_fee_value));
        assertEquals("共3件", text(detail, R.id.tv_goods_num));
        RecyclerView numbers = detail.findViewById(R.id.order_recycler);
        settle();
        assertEquals(3, numbers.getChildCount());
        assertTrue(text(numbers.getChildAt(0), R.id.tv_order_id_value).startsWith("DD"));
        AMapNaviView map = detail.findViewById(R.id.mv_guide);
        idleMainUntil(map::isRouteOverviewNow);
        // For a waiting task, the complete button is hidden and the refuse button reads as a
        // refusal.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_completeOrder).getVisibility());
        assertEquals("拒绝", text(detail, R.id.btn_refuseOrder));
        click(detail, R.id.btn_acceptOrder);
        confirm(R.string.text_accept_take);
        idleMainUntil(detail::isFinishing);
        // Accepting moves the task to the pickups under way, which grow from 2 to 3.
        assertEquals(3, api("location_fetch_collect_list").getJSONArray("data").length());

        Activity lf = tile(home, 1);
        ListView pickups = lf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(pickups) == 3);
        // For a pickup under way the same three buttons change meaning: refuse dials, accept opens
        // confirm pickup, and complete opens the exception report.
        Activity pickup = tapRow(lf, pickups, 1);
        assertTrue(text(pickup, R.id.text_notify).matches("剩余4[3-5]分钟"));
        assertEquals("异常上报", text(pickup, R.id.btn_completeOrder));
        click(pickup, R.id.btn_refuseOrder);
        assertEquals(Intent.ACTION_DIAL, shadowOf(pickup).getNextStartedActivity().getAction());
        click(pickup, R.id.btn_acceptOrder);
        assertEquals(LFConfirmCollectActivity.class.getName(), shadowOf(pickup).getNextStartedActivity().getComponent().getClassName());
        click(pickup, R.id.btn_completeOrder);
        Intent report = shadowOf(pickup).getNextStartedActivity();
        assertEquals(ExceptionApplyActivity.class.getName(), report.getComponent().getClassName());
        // The report is tagged with the pickup fragment's name and carries the same task id.
        assertEquals("LFCollectFragment", report.getStringExtra("tag"));
        assertEquals(((DetailBean) pickup.getIntent().getParcelableExtra("data")).getId(),
                ((DetailBean) report.getParcelableExtra("data")).getId());
    }

    @Test
    public void waitingRowsMeasureFromTheDeviceFromTheFirstFix() throws Exception {
        Activity wf = tile(loginAsCourier(), 0);
        ListView collect = wf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(collect) == 2);
        firstFix();
        JSONObject o = api("wait_collect_list").getJSONArray("data").getJSONObject(0);
        LatLng device = new LatLng(22.543099, 114.057868);
        LatLng origin = new LatLng(o.getDouble("sendAddresslat"), o.getDouble("sendAddresslng"));
        // Distance is the straight-line distance in metres divided by 1000 and shown to one
        // decimal place; for example, 2345 m gives "2.3km".
        assertEquals(String.format("%.1fkm", AMapUtils.calculateLineDistance(origin, device) / 1000),
                text(row(collect, 0), R.id.tv_distance_origin));
        // The position counts the header views, so it addresses the first data row.
        collect.performItemClick(row(collect, 0), collect.getHeaderViewsCount(), 0);
        DetailBean detail = shadowOf(wf).getNextStartedActivity().getParcelableExtra("data");
        // The detail carries the device latitude from the first fix.
        assertEquals(device.latitude, detail.getLocationLat(), 1e-9);
    }

    @Test
    public void completedOrdersByDateWithPagingAndDetail() throws Exception {
        Activity home = loginAsCourier();
        Activity done = tile(home, 4);
        String today = LocalDate.now().toString();
        // The start date defaults to today, in ISO form.
        assertEquals(today, text(done, R.id.tv_pick_start_time));
        idleMainUntil(() -> text(done, R.id.count).equals("共2单"));
        ListView list = done.findViewById(R.id.lv_complete);

        click(done, R.id.tv_pick_start_time);
        pickDate(LocalDate.now().minusDays(30));
        // Moving the start date back 30 days widens the range from 2 to 7 completed orders.
        idleMainUntil(() -> text(done, R.id.count).equals("共7单") && rows(list) == 7);
        assertEquals(LocalDate.now().minusDays(30).toString(), text(done, R.id.tv_pick_start_time));

        settle();
        // The footer is the list's last child, and clicking it asks for the next page, which is
        // empty.
        click(footer(list));
        idleMainUntil(() -> "已没有更多数据".equals(latestToast()));
        // The empty page adds no rows, so the list still holds 7.
        assertEquals(7, rows(list));

        list.performItemClick(row(list, 0), 1, 0);
        Intent open = shadowOf(done).getNextStartedActivity();
        assertEquals(ExceptionOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        // Completed rows open the exception order detail with type "2", status "派" and the
        // screen's tag, and the server reports that order as "已签收".
        assertEquals("2", open.getStringExtra("type"));
        assertEquals("派", open.getStringExtra("status"));
        assertEquals("CompleteOrderActivity", open.getStringExtra("tag"));
        JSONObject detail = api("order_detail", "id", open.getStringExtra("id"), "type", "2");
        assertEquals("已签收", detail.getJSONObject("data").getString("orderStatusName"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void completedDatesMustBeInOrder() throws Exception {
        // An end date before the start date (today) is refused, and so is a start date after the
        // end date.
        Activity done = tile(loginAsCourier(), 4);
        idleMainUntil(() -> text(done, R.id.count).equals("共2单"));
        click(done, R.id.tv_pick_end_time);
        pickDate(LocalDate.now().minusDays(1));
        assertEquals("请选择正确的结束时间", latestToast());
        click(done, R.id.tv_pick_start_time);
        pickDate(LocalDate.now().plusDays(1));
        assertEquals("请选择正确的开始时间", latestToast());
        settle();
        // Neither refused date reloads the list, so the count stays at 2.
        assertEquals("共2单", text(done, R.id.count));
    }

    @Test
    public void completedOrdersOutliveAReplyThatIsNotJson() throws Exception {
        Activity done = tile(loginAsCourier(), 4);
        idleMainUntil(() -> text(done, R.id.count).equals("共2单"));
        server.pageOnce("complete", "<html><body>502 Bad Gateway</body></html>");
        click(done, R.id.tv_pick_start_time);
        pickDate(LocalDate.now().minusDays(30));
        long answered = System.currentTimeMillis() + 500;   // the gateway's page comes back meanwhile
        // A failed parse changes nothing on screen that could be waited for, so this idles for
        // half a second of wall-clock time.
        idleMainUntil(() -> System.currentTimeMillis() > answered);
        // The HTML reply leaves the old count, and the retry below, which gets JSON again, shows
        // the 7 orders.
        assertEquals("共2单", text(done, R.id.count));
        click(done, R.id.tv_pick_start_time);
        pickDate(LocalDate.now().minusDays(30));
        idleMainUntil(() -> text(done, R.id.count).equals("共7单"));
    }

    @Test
    public void confirmPickupNeedsAnOrderAndAPhoto() throws Exception {
        Activity lf = tile(loginAsCourier(), 1);
        ListView pickups = lf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(pickups) == 2);
        click(row(pickups, 0).findViewById(R.id.btn_confirm));
        Activity conf = next(lf);
        RecyclerView numbers = conf.findViewById(R.id.pickup_recycler);
        settle();
        // Both orders are unticked first, so the order check fails before the photo check is
        // reached.
        click(numbers.getChildAt(0).findViewById(R.id.ll_item));
        click(numbers.getChildAt(1).findViewById(R.id.ll_item));
        click(conf, R.id.btn_complete);
        assertEquals("请至少勾选一个订单编号", latestToast());
        // With one order ticked again, the next refusal is for the missing photo.
        click(numbers.getChildAt(1).findViewById(R.id.ll_item));
        click(conf, R.id.btn_complete);
        assertEquals("请先选择一张图片", latestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // ImageView.setImageURI decodes the chosen file with ImageDecoder
    public void confirmPickupTakesNoPhotoFromACancelledCamera() throws Exception {
        Activity lf = tile(loginAsCourier(), 1);
        ListView pickups = lf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(pickups) == 2);
        click(row(pickups, 0).findViewById(R.id.btn_confirm));
        Activity conf = next(lf);
        choosePhoto(conf);   // leaves its saved copy in the camera's file
        click(conf, R.id.iv_delete);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the camera needs the storage
        click(conf, R.id.iv_upload_photo);
        // The upload button opens a popup window, and its camera button starts the capture for a
        // result.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        Intent capture = shadowOf(conf).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled result with null data must not bring back the photo chosen earlier.
        shadowOf(conf).receiveResult(capture, Activity.RESULT_CANCELED, null);
        settle();
        // The delete icon stays hidden, so no photo is held.
        assertEquals(View.GONE, conf.findViewById(R.id.iv_delete).getVisibility());
        click(conf, R.id.btn_complete);
        assertEquals("请先选择一张图片", latestToast());
    }

    @Test
    public void aTaskTakenMeanwhileIsRefusedByTheServer() throws Exception {
        Activity wf = tile(loginAsCourier(), 0);
        ListView collect = wf.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(collect) == 2);
        // The detail is opened first and the same task is then accepted from its row, so the
        // detail holds a task that is no longer waiting.
        Activity detail = tapRow(wf, collect, 0);
        click(row(collect, 0).findViewById(R.id.btn_accept));
        confirm(R.string.text_accept_take);
        idleMainUntil(() -> rows(collect) == 1);
        click(detail, R.id.btn_acceptOrder);
        confirm(R.string.text_accept_take);
        // The server refuses the second accept, and the detail stays open.
        idleMainUntil(() -> "订单状态已变更，请刷新后重试".equals(latestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void deliveryDetailsFollowTheBoxSiteAndTheHeaderOpensAnEmptyDetail() throws Exception {
        Activity wf = tile(loginAsCourier(), 0);
        ((android.support.design.widget.TabLayout) wf.findViewById(R.id.tab_top)).getTabAt(1).select();
        ListView delivery = wf.findViewById(R.id.lv_delivery);
        idleMainUntil(() -> rows(delivery) == 3);
        settle();
        // Position 0 is the list's header, whose click opens a detail without a task: no buttons
        // and an empty origin.
        delivery.performItemClick(delivery.getChildAt(0), 0, 0);   // the list's header row
        Activity empty = next(wf);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_operate).getVisibility());
        assertEquals("", text(empty, R.id.tv_origin));

        // The box-site row, index 2, opens a detail with no accept button.
        Activity box = tapRow(wf, delivery, 2);
        assertEquals(View.GONE, box.findViewById(R.id.btn_acceptOrder).getVisibility());
        Activity open = tapRow(wf, delivery, 0);
        assertEquals("派", text(open, R.id.tv_origin_status));
        // The delivery's deadline is about 1 hour 38 minutes away; the regex allows 37 to 39
        // minutes.
        assertTrue(text(open, R.id.text_notify).matches("剩余1小时3[7-9]分钟"));
        assertEquals("领取", text(open, R.id.btn_acceptOrder));
        click(open, R.id.btn_acceptOrder);
        confirm(R.string.text_ensure_take);
        idleMainUntil(open::isFinishing);
        // Taking from the detail leaves 2 of the 3 waiting deliveries on the server.
        assertEquals(2, api("wait_delivery_list").getJSONArray("data").length());
    }

    // ------------------------------------------------------------------ helpers

    private static String badge(GridLayout grid, int i) {
        // The badge text is empty for tiles without a count.
        return text(grid.getChildAt(i), R.id.tv_number);
    }

    /**
     * Taps a home tile and opens the screen it starts. As on a device, the screen is laid out (the
     * ViewPager adds its list fragments) before the lists it asks for in onResume come back: in
     * Robolectric the first frame waits for the clock, while the local server answers at once.
     */
    @SuppressWarnings("unchecked")
    private static Activity tile(Activity home, int i) throws Exception {
        click(((GridLayout) home.findViewById(R.id.gl_modules)).getChildAt(i));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        // The lifecycle runs only up to visible; settle then runs the first frame so the ViewPager
        // adds its list fragments.
        screen.create().start().postCreate(null).visible();
        settle();
        // Resuming after layout sends the list requests only once the fragments' lists exist to
        // receive them.
        screen.resume().topActivityResumed(true);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static View footer(ListView list) {
        // The footer is attached only when the list's end is on screen, so callers settle first.
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static Activity tapRow(Activity host, ListView list, int i) {
        // Item positions count the header views, and the item id comes from the adapter at that
        // position.
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
        return next(host);
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The confirm dialog after a row's 100 ms delay: checks its text and presses the right button. */
    private static void confirm(int content) {
        settle();
        confirmText(RuntimeEnvironment.getApplication().getString(content));
    }

    /**
     * The first settle lets the dialog's posted show run, and the second lets the request started
     * by the right button begin.
     */
    private static void confirmText(String content) {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(content, text(dialog.findViewById(R.id.tv_content)));
        click(dialog.findViewById(R.id.btn_right));
        settle();
    }

    private static void pickDate(LocalDate date) {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = find(dialog.getWindow().getDecorView(), DatePicker.class, null);
        // DatePicker months are 0-based, so May (5) is passed as 4.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The dialog's OK button is found by its label, because it has no id used here.
        click(find(dialog.getWindow().getDecorView(), Button.class, "确定"));
        settle();
    }

    private static <T extends View> T find(View root, Class<T> type, String label) {
        // A depth-first search that returns the first view of the type whose text equals the
        // label; a null label accepts any view of the type, and null means nothing matched.
        if (type.isInstance(root) && (label == null || label.equals(text(root)))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, label);
                if (found != null) return found;
            }
        }
        return null;
    }

}
