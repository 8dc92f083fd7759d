/*
 * Robolectric tests that log in as a courier, open tiles on the home grid, and check two things
 * against the data the api helper reads back: the exception hub's two lists and the exception
 * report form. Each test starts from loginAsCourier and moves between screens with click and next,
 * waiting with idleMainUntil and settle from CourierTestBase. The hub helper builds
 * ExceptionOrderActivity by hand so that its first frame is drawn before onResume sends the
 * requests. Several tests change orders through api calls before opening a screen, so the row
 * counts they assert depend on that order of steps.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.OrderNumber;
import com.syvano.delivery.ctoc.ui.activity.ExceptionApplyActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderDetailActivity;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.wxkd.courier.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 拒签件 / 申诉件 lists and reporting an exception, from the launcher. */
public class ExceptionsTest extends CourierTestBase {

    // ---------------------------------------------------------------- jobs

    @Test
    public void exceptionListsShowBothTabsPageOnAndOpenTheDetail() throws Exception {
        Activity home = loginAsCourier();
        Activity hub = hub(home).get();
        ListView juqian = hub.findViewById(R.id.lv_juqian), shensu = hub.findViewById(R.id.lv_shensu);
        // The later assertions index into these rows, so this waits for the first page to arrive:
        // one refused row and two appeal rows.
        idleMainUntil(() -> rows(juqian) == 1 && rows(shensu) == 2);

        // 拒签件: delivery refused by 吴先生, phone masked
        assertEquals(Arrays.asList("派", "收  件  人：", "吴先生  139****0005", "收件地址：", "深圳市宝安区西乡大道288号"),
                texts(row(juqian, 0)).subList(0, 5));
        // 申诉件: newest first; a pickup shows the sender, a delivery the receiver
        List<String> pickup = texts(row(shensu, 0)), delivery = texts(row(shensu, 1));
        // Only the first five texts are compared: the type mark, a label, the name with the phone,
        // a label and the address. Later texts, such as the pickup time, are checked with
        // contains.
        assertEquals(Arrays.asList("收", "寄  件  人：", "孙先生  139****0007", "寄件地址：", "深圳市福田区车公庙泰然九路"),
                pickup.subList(0, 5));
        assertTrue(pickup.contains("接单时间："));
        // The delivery appeal row shows its phone in full, unlike the refused row and the pickup
        // row above.
        assertEquals(Arrays.asList("派", "收  件  人：", "何女士  13912340008", "收件地址：", "深圳市龙华区民治大道333号"),
                delivery.subList(0, 5));

        // Both lists fit on their first page. Asking for more therefore gives the no-more toast
        // and leaves each list's row count as it was.
        loadMore(shensu);
        assertEquals("暂无更多数据", latestToast());
        assertEquals(2, rows(shensu));
        loadMore(juqian);
        assertEquals(1, rows(juqian));

        // The type extra differs by the list and row tapped: 3 for the refused row, 4 for the
        // pickup appeal and 5 for the delivery appeal, as asserted below.
        Activity refused = tapRow(hub, juqian, 0);
        assertTrue(refused instanceof ExceptionOrderDetailActivity);
        Intent opened = refused.getIntent();
        assertEquals("3", opened.getStringExtra("type"));
        assertEquals("派", opened.getStringExtra("status"));
        idleMainUntil(() -> texts(refused.getWindow().getDecorView()).contains("收件人拒收：尺码不合适"));

        Activity disputed = tapRow(hub, shensu, 0);
        assertEquals("4", disputed.getIntent().getStringExtra("type"));
        idleMainUntil(() -> texts(disputed.getWindow().getDecorView()).contains("联系不上寄件人"));
        assertEquals("5", tapRow(hub, shensu, 1).getIntent().getStringExtra("type"));
    }

    @Test
    public void reportAnExceptionFromTheDeliveringOrdersDetail() throws Exception {
        Activity home = loginAsCourier();
        Activity delivering = tile(home, 2);
        ListView list = delivering.findViewById(R.id.xlv_location_order);
        idleMainUntil(() -> rows(list) == 2);
        Activity detail = tapRow(delivering, list, 0);
        // The order number is read from the server before reporting, so the form's order-number
        // line can be compared with it.
        String orderNumber = api("order_detail", "id", detail.getIntent().getStringExtra("id"))
                .getJSONObject("data").getString("orderNumber");
        // On the delivering-order detail this button leads to the exception form, which
        // next(detail) returns.
        click(detail, R.id.btn_completeOrder);
        Activity apply = next(detail);
        assertTrue(apply instanceof ExceptionApplyActivity);
        Spinner spinner = reasonsLoaded(apply);
        idleMainUntil(() -> text(apply, R.id.tv_order_no).equals("订单编号：" + orderNumber));
        assertEquals("收件人：何女士  139****0008", text(apply, R.id.tv_express_no));
        assertEquals("收件地址：深圳市龙华区民治大道333号", text(apply, R.id.tv_address));

        // After the report is confirmed, both the form and the detail finish. The appeal list then
        // grows from 2 to 3, with the new row first.
        submit(apply, spinner, "地址错误");
        assertTrue(apply.isFinishing());
        assertTrue(detail.isFinishing());

        ListView shensu = hub(home).get().findViewById(R.id.lv_shensu);
        idleMainUntil(() -> rows(shensu) == 3);
        assertTrue(texts(row(shensu, 0)).contains("何女士  13912340008"));
        assertEquals("地址错误", api("order_detail", "id", detail.getIntent().getStringExtra("id"))
                .getJSONObject("data").getString("exceptionReason"));
    }

    @Test
    public void reportAnExceptionForSomeOrdersOfAMultiOrderPickupTask() throws Exception {
        Activity home = loginAsCourier();
        Activity fetch = tile(home, 1);
        ListView list = fetch.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(list) == 2);
        // The pickup list's row order is not relied on, so the multi-order task is found by the
        // sender's name in row 0's texts, giving index 0 or 1.
        int multi = String.join(" ", texts(row(list, 0))).contains("孙先生") ? 0 : 1;
        Activity detail = tapRow(fetch, list, multi);
        assertTrue(detail instanceof OrderDetailActivity);
        click(detail, R.id.btn_completeOrder);
        Activity apply = next(detail);
        Spinner spinner = reasonsLoaded(apply);
        assertEquals("寄件人：孙先生  139****0007", text(apply, R.id.tv_express_no));
        assertEquals("寄件地址：深圳市福田区车公庙泰然九路", text(apply, R.id.tv_address));
        // For a multi-order task the single order-number line is hidden and the recycler shows one
        // checkable row per sub-order. settle lets it lay out both children before they are
        // counted.
        assertEquals(View.GONE, apply.findViewById(R.id.tv_order_no).getVisibility());
        RecyclerView numbers = apply.findViewById(R.id.exception_recycler);
        settle();
        assertEquals(2, numbers.getChildCount());

        select(spinner, "联系不上寄件人");
        click(apply, R.id.btn_complete);
        // A reason alone is not enough: with no box checked the form refuses locally with a toast.
        assertEquals("请至少勾选一个订单编号", latestToast());
        View first = numbers.getChildAt(0);
        click(first);
        assertTrue(((CheckBox) first.findViewById(R.id.check_choose)).isChecked());
        submit(apply, spinner, "联系不上寄件人");
        assertTrue(detail.isFinishing());

        // the checked order is now 申诉件; the task keeps its other order
        List<OrderNumber> subs = ((DetailBean) apply.getIntent().getParcelableExtra("data")).getOrderNumberList();
        // Only the first sub-order was checked, so only it becomes an appeal and the appeal count
        // goes from 2 to 3. The second sub-order stays waiting, and its task now lists one order.
        JSONObject reported = api("order_detail", "id", subs.get(0).getId()).getJSONObject("data");
        assertEquals("申诉件", reported.getString("orderStatusName"));
        assertEquals("联系不上寄件人", reported.getString("exceptionReason"));
        assertEquals(3, api("exception_shensu").getJSONArray("data").length());
        JSONObject task = api("order_detail", "id", subs.get(1).getId()).getJSONObject("data");
        assertEquals("待取件", task.getString("orderStatusName"));
        assertEquals(1, task.getJSONArray("orderNumberList").length());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void singlePickupTaskShowsTheSenderAndTheFormChecksTheReason() throws Exception {
        Activity home = loginAsCourier();
        Activity fetch = tile(home, 1);
        ListView list = fetch.findViewById(R.id.lv_collect);
        idleMainUntil(() -> rows(list) == 2);
        int single = String.join(" ", texts(row(list, 0))).contains("孙先生") ? 1 : 0;
        Activity detail = tapRow(fetch, list, single);
        click(detail, R.id.btn_completeOrder);
        Activity apply = next(detail);
        Spinner spinner = reasonsLoaded(apply);
        // the placeholder is selected but left out of the drop-down list
        assertEquals("请选择原因", ((TextView) spinner.getSelectedView()).getText().toString());
        // The adapter holds 6 reasons, while the selected view shows the placeholder.
        assertEquals(6, spinner.getAdapter().getCount());
        idleMainUntil(() -> text(apply, R.id.tv_order_no).startsWith("订单编号："));
        assertEquals("寄件人：黄先生  139****0003", text(apply, R.id.tv_express_no));
        assertEquals("寄件地址：深圳市南山区科兴科学园B栋", text(apply, R.id.tv_address));

        // With the placeholder still selected the form refuses with a toast. The appeal count
        // staying at 2 shows that no report reached the server.
        click(apply, R.id.btn_complete);
        assertEquals("请选择一个原因!", latestToast());
        assertEquals(2, api("exception_shensu").getJSONArray("data").length());

        // the order moved on meanwhile: the server refuses and the form stays open
        String id = ((DetailBean) apply.getIntent().getParcelableExtra("data")).getId();
        // Reporting the same order directly through the api first changes its status. The form's
        // later submit is then refused by the server with the status-changed toast, and the form
        // stays open.
        api("location_exception", "id", id, "reason", "其他");
        select(spinner, "货物破损");
        click(apply, R.id.btn_complete);
        idleMainUntil(() -> "订单状态已变更，请刷新后重试".equals(latestToast()));
        assertFalse(apply.isFinishing());
    }

    @Test
    public void reloadingPageOneRestartsPaging() throws Exception {
        Activity home = loginAsCourier();
        // 11 申诉件: every taken order is reported, after taking the waiting deliveries
        api("wait_delivery_accept", "ids", ids("wait_delivery_list"));
        String taken = String.join(",", ids("location_fetch_collect_list"), ids("location_fetch_delivery_list"), ids("location_deliver"));
        // The endpoint answers its result as the string "true".
        assertEquals("true", api("location_exception", "ids", taken, "reason", "其他").getString("result"));

        ActivityController<ExceptionOrderActivity> hub = hub(home);
        ListView shensu = hub.get().findViewById(R.id.lv_shensu);
        idleMainUntil(() -> rows(shensu) == 10);
        loadMore(shensu);
        assertEquals(11, rows(shensu));
        loadMore(shensu);
        assertEquals("暂无更多数据", latestToast());

        // to a detail and back: page 1 again, then page 2 again
        hub.pause().stop();
        hub.restart().resume();
        idleMainUntil(() -> rows(shensu) == 10);
        loadMore(shensu);
        assertEquals(11, rows(shensu));
    }

    @Test
    public void aDeliveryDrawnWhereAPickupWasShowsTheReceiverAndBillCode() throws Exception {
        Activity home = loginAsCourier();
        ActivityController<ExceptionOrderActivity> hub = hub(home);
        ListView shensu = hub.get().findViewById(R.id.lv_shensu);
        idleMainUntil(() -> rows(shensu) == 2);
        // Before the report, row 0 is the pickup appeal, marked 收.
        assertEquals("收", texts(row(shensu, 0)).get(0));
        // a delivery is reported meanwhile; back on the screen it is first, in the pickup row's place
        api("location_exception", "ids", ids("location_deliver").split(",")[0], "reason", "其他");
        hub.pause().stop();
        hub.restart().resume();
        idleMainUntil(() -> rows(shensu) == 3);
        List<String> delivery = texts(row(shensu, 0));
        assertEquals(Arrays.asList("派", "收  件  人："), delivery.subList(0, 2));
        assertEquals("收件地址：", delivery.get(3));
        // The row's texts are the failure message, so a failing run shows what the row held.
        assertTrue(delivery.toString(), delivery.contains("运单编号："));
    }

    @Test
    public void listsLeftAndOpenedAgainAnswerOnlyOnTheOpenScreen() throws Exception {
        Activity home = loginAsCourier();
        ActivityController<ExceptionOrderActivity> first = hub(home);
        // Counts the no-more toasts the first hub's lists give. The second hub, opened after the
        // first is destroyed, must give the same count, which it would exceed if the destroyed
        // screen's lists still answered.
        int answers = noMorePages(first.get());   // one "暂无更多数据" from each list listening
        first.get().onBackPressed();
        first.pause().stop().destroy();
        assertEquals("the left screen's lists still answer", answers, noMorePages(hub(home).get()));
    }

    // ---------------------------------------------------------------- helpers

    private static Activity tile(Activity home, int i) {
        // The tests use index 1 for the pickup list and 2 for the delivering orders; next returns
        // the activity the click started.
        click(((GridLayout) home.findViewById(R.id.gl_modules)).getChildAt(i));
        return next(home);
    }

    /**
     * Tile 3. The tabs subscribe when the first frame lays out the pager; on a device that frame
     * comes before the server's replies, so here it is drawn before onResume sends the requests.
     */
    private static ActivityController<ExceptionOrderActivity> hub(Activity home) {
        // Rather than letting next start it, the hub is built from the exact intent the tile sent,
        // so its lifecycle steps can be ordered by hand.
        click(((GridLayout) home.findViewById(R.id.gl_modules)).getChildAt(3));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExceptionOrderActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ExceptionOrderActivity> hub = Robolectric.buildActivity(ExceptionOrderActivity.class, intent);
        // visible plus settle lays out the first frame, and with it the pager the tabs subscribe
        // through, before resume sends the requests.
        hub.create().start().postCreate(null).visible();
        settle();
        hub.resume();
        return hub;
    }

    private static Activity tapRow(Activity host, ListView list, int i) {
        // Header views shift adapter positions, so the position passed to performItemClick adds
        // the header count, while row(list, i) takes the plain row index.
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(row(list, i), position, list.getItemIdAtPosition(position));
        return next(host);
    }

    /** Taps the list's "加载更多" footer and waits until the page has come back. */
    private static void loadMore(ListView list) {
        settle();
        // The footer is the adapter's last item. Waiting for its text to read the load-more label
        // again marks the page reply as handled.
        TextView footer = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        click(footer);
        idleMainUntil(() -> footer.getText().toString().equals("加载更多"));
        settle();
    }

    /** Loads past the last page of both lists; returns how many "no more" toasts that gave. */
    private static int noMorePages(Activity hub) {
        ListView juqian = hub.findViewById(R.id.lv_juqian), shensu = hub.findViewById(R.id.lv_shensu);
        idleMainUntil(() -> rows(juqian) == 1 && rows(shensu) == 2);
        // The toast count is taken first, so only toasts from these two loads are counted.
        int shown = ShadowToast.shownToastCount();
        loadMore(shensu);
        loadMore(juqian);
        return ShadowToast.shownToastCount() - shown;
    }

    private static Spinner reasonsLoaded(Activity apply) {
        Spinner spinner = apply.findViewById(R.id.spinner);
        // The adapter stays null until the reasons have loaded, so this waits for it before any
        // selection.
        idleMainUntil(() -> spinner.getAdapter() != null);
        settle();
        return spinner;
    }

    private static void select(Spinner spinner, String reason) {
        // Every entry is scanned and the one with equal text is selected. If none matches, the
        // selection stays as it was and the assertion below fails.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // (ShadowAbsSpinner.setSelection(int) tells the listener of no view, unlike a device)
            if (reason.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i, false);
        }
        // settle lets the selection reach the listener and the selected view before the assertion
        // reads its text.
        settle();
        assertEquals(reason, ((TextView) spinner.getSelectedView()).getText().toString());
    }

    /** Picks the reason, submits, and presses OK on the success dialog. */
    private static void submit(Activity apply, Spinner spinner, String reason) {
        select(spinner, reason);
        // Resetting first makes getLatestDialog return only a dialog opened by this submit.
        ShadowDialog.reset();
        click(apply, R.id.btn_complete);
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("异常上报成功", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Pressing the centre button on the success dialog is what lets the callers' screens
        // finish, as their assertions expect.
        click(dialog.findViewById(R.id.btn_center));
        settle();
    }

    /** The ids of one of the courier's lists, comma-joined. */
    private static String ids(String path) throws Exception {
        // Collects the id field of each entry of the list at this path, in server order.
        JSONArray data = api(path).getJSONArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) out.add(data.getJSONObject(i).getString("id"));
        return String.join(",", out);
    }

}
