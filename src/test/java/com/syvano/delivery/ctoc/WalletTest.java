/*
 * Robolectric tests that start from a logged-in courier and drive the profile, password, about,
 * wallet, withdrawal, account, transaction, frozen-money and promotion screens through their
 * views, checking texts, toasts, started intents and list row counts against the stub server's
 * seed data. Screens are walked with go(), which clicks a view, builds the activity named by the
 * started intent and keeps its controller in the screens map so resume() can later pause and
 * resume that same screen. Waiting is done by advancing the main looper in 10 ms steps while also
 * sleeping real time. The list helpers count XListView data rows by leaving out header and footer
 * views, and pageThrough() clicks the footer until a page adds no rows.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.syvano.delivery.ctoc.ui.activity.*;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The profile screen and everything behind it, from the launcher against the stub server.
 * Seed wallet of the courier: balance 80.50 (49 transactions in 30 days, 28 credits, 2 today), frozen
 * 21.50 (21 settlements, 13 account freezes, 2 today), withdrawals 30.00 done and 20 failed (10.00 the
 * newest and largest), promotion rewards 30.00. Lists page 10 rows at a time.
 */
public class WalletTest extends CourierTestBase {
    /**
     * Filled only by go() and read only by resume(), so resume() works just for screens opened
     * through go(); any other activity has no entry and get() returns null.
     */
    private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    /**
     * The profile loads its texts from the server, so the first check waits while the later ones
     * read the already filled views.
     */
    @Test
    public void mineShowsProfileSwitchesWorkStatusAndLogsOut() throws Exception {
        Activity home = loginAsCourier(), mine = go(home, R.id.iv_right);
        await(() -> text(mine, R.id.tv_mine_info), "张三\n138****0000");
        assertEquals("速达快递深圳南山站", text(mine, R.id.tv_site));
        assertEquals("80.50", text(mine, R.id.tv_money_usable));
        assertEquals("21.50", text(mine, R.id.tv_money_frozen));
        Switch work = mine.findViewById(R.id.work_status_value);
        assertTrue(work.isChecked());
        assertEquals("开工", text(mine, R.id.text_work_status));
        // The switch label changes at once on the tap; settleSlowly() then lets the status change
        // finish before a fresh profile screen is opened and must show 收工.
        tap(work);
        assertEquals("收工", text(mine, R.id.text_work_status));
        settleSlowly();
        assertEquals(MyQrCodeActivity.class.getName(), started(mine, R.id.tv_item_promoting_event).getComponent().getClassName());
        assertEquals(ActionDescriptionActivity.class.getName(), started(mine, R.id.tv_item_rider_action).getComponent().getClassName());
        mine.finish();
        Activity again = go(home, R.id.iv_right);
        await(() -> text(again, R.id.text_work_status), "收工");
        assertFalse(((Switch) again.findViewById(R.id.work_status_value)).isChecked());

        Intent login = started(again, R.id.tv_logout);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out finishes the profile and the home screen together, not just the top one.
        assertTrue(again.isFinishing() && home.isFinishing());
        // A fresh launch after logout must start nothing by itself, which shows the saved login
        // was dropped.
        Activity next = launchApp();
        settleSlowly();
        assertNull("logged in by itself after logout", shadowOf(next).getNextStartedActivity());
    }

    /**
     * Empty input is refused before anything else, with the old-password prompt first.
     */
    @Test
    public void changePasswordChecksInputAndOnlyTheNewPasswordLogsIn() throws Exception {
        Activity home = loginAsCourier(), mine = go(home, R.id.iv_right), pwd = go(mine, R.id.tv_item_modify_pwd);
        click(pwd, R.id.btn_complete);
        assertEquals("请输入旧密码", latestToast());
        fill(pwd, "123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", latestToast());
        // A mismatch clears the new-password field.
        assertEquals("", text(pwd, R.id.et_new_pwd));
        fill(pwd, "111111", "654321", "654321");
        // A wrong old password is only refused by the server's reply, hence awaitToast() instead
        // of latestToast().
        awaitToast("旧密码错误");
        fill(pwd, PASSWORD, "654321", "654321");
        awaitToast("密码修改成功！");
        assertTrue(pwd.isFinishing());

        // The next start logs in by itself with the new password; after logging out, only it works.
        Activity home2 = next(launchApp());
        // Logs out from the profile of the auto-logged-in session so the login screen can be tried
        // with both passwords.
        started(go(home2, R.id.iv_right), R.id.tv_logout);
        Activity login = launchApp();
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        awaitToast("用户名或密码错误");
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class, next(login).getClass());
    }

    /**
     * The about screen's two links are checked through their started intents only; neither target
     * screen is built.
     */
    @Test
    public void aboutShowsVersionAndLinksAndHelpOpens() throws Exception {
        Activity home = loginAsCourier(), mine = go(home, R.id.iv_right), about = go(mine, R.id.tv_item_about_us);
        assertEquals("当前版本：V1.0.0", text(about, R.id.tv_version));
        assertEquals(ServiceAgreementActivity.class.getName(), started(about, R.id.tv_service_agreement).getComponent().getClassName());
        assertEquals(PrivacyPolicyDisclaimerActivity.class.getName(),
                started(about, R.id.tv_privacy_policy_disclaimer).getComponent().getClassName());
        // Nothing in the app opens the help screen; it opens on its own.
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("帮助", text(help, R.id.tv_title_name));
    }

    /**
     * Withdraws the whole 80.50 balance, then checks that the profile, the history list and a
     * second withdrawal all see it gone.
     */
    @Test
    public void walletLinksAndWithdrawingTheBalance() throws Exception {
        Activity mine = mine(), wallet = go(mine, R.id.tv_item_wallet);
        assertEquals("80.50", text(wallet, R.id.tv_money));
        // The frozen link passes the frozen amount to the next screen as the settle extra rather
        // than reloading it there.
        assertEquals("21.50", started(wallet, R.id.tv_freeze_money).getStringExtra("settle"));
        assertEquals(TransactionDetails.class.getName(), started(wallet, R.id.tv_jiaoyi_mingxi).getComponent().getClassName());
        assertEquals(ProMotionDetailsActivity.class.getName(), started(wallet, R.id.tv_promotion_details).getComponent().getClassName());
        Activity manage = go(wallet, R.id.tv_tixian_guanli);
        assertEquals("80.50", text(manage, R.id.tv_money));
        Activity take = go(manage, R.id.tv_right);
        // The default payout account arrives from the server, so the withdraw screen is waited on
        // before it is used.
        await(() -> text(take, R.id.tv_account_info), "中国工商银行(0123)");
        assertEquals("80.50", text(take, R.id.tv_money_value));
        type(take, R.id.et_remarks, "房租");
        // Committing opens the success screen and finishes the withdraw screen.
        Activity success = go(take, R.id.btn_commit);
        assertTrue(take.isFinishing());
        click(success, R.id.bt_save);
        assertTrue(success.isFinishing());

        // Pausing and resuming the profile makes it load again; with all 80.50 withdrawn, the
        // balance reads 0.00.
        resume(mine);
        await(() -> text(mine, R.id.tv_money_usable), "0.00");
        Activity history = go(go(mine, R.id.tv_item_wallet), R.id.tv_tixian_guanli);
        XListView rows = history.findViewById(R.id.xlv_history);
        await(() -> size(rows), 10);
        // The newest row is the pending withdrawal just sent; history rows show amounts with one
        // decimal, so 80.50 appears as 80.5.
        assertRow(rows, 0, "提现中", "80.5");
        // Nothing left to withdraw: the server refuses.
        click(go(history, R.id.tv_right), R.id.btn_commit);
        awaitToast("提现金额必须大于0");
    }

    /**
     * History holds 21 withdrawals (the done 30.00 and 20 failed), newest first, so the first page
     * starts with the failed 10.0.
     */
    @Test
    public void withdrawalHistoryFiltersSortsAndPages() throws Exception {
        Activity manage = go(go(mine(), R.id.tv_item_wallet), R.id.tv_tixian_guanli);
        XListView rows = manage.findViewById(R.id.xlv_history);
        await(() -> size(rows), 10);
        assertRow(rows, 0, "提现失败", "10.0");
        // Item 3 of the order picker brings the 30.0 withdrawal to the top.
        pick(manage, R.id.include_order_picker, R.id.include_item3);
        await(() -> row(rows, 0).contains("30.0"), true);
        // Item 4 of the status picker keeps the 20 failed ones, so paging gives 10, 20 and then
        // stops at 20.
        pick(manage, R.id.include_status_picker, R.id.include_item4);
        await(() -> row(rows, 0).containsAll(List.of("提现失败", "10.0")), true);   // page 1 has 10 rows either way
        assertEquals(10, size(rows));
        assertEquals(List.of(10, 20, 20), pageThrough(rows));
        // Item 2 matches nothing here; the list empties and the no-data view shows.
        pick(manage, R.id.include_status_picker, R.id.include_item2);
        await(() -> size(rows), 0);
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_no_date).getVisibility());
        pick(manage, R.id.include_status_picker, R.id.include_item1);
        await(() -> size(rows), 10);
        // An empty page shows no toast here: the rows stop growing and the footer offers 加载更多 again.
        assertEquals(List.of(10, 20, 21, 21), pageThrough(rows));
        assertNull(latestToast());
    }

    /**
     * The seed account is the bank card shown in the second card row; unbinding it goes through a
     * confirm dialog whose right button confirms.
     */
    @Test
    public void withdrawalAccountIsUnboundAndAdded() throws Exception {
        Activity manage = go(go(mine(), R.id.tv_item_wallet), R.id.tv_tixian_guanli);
        Activity take = go(manage, R.id.tv_right), account = go(take, R.id.rl_add_account);
        await(() -> account.findViewById(R.id.rl_card2).getVisibility(), View.VISIBLE);
        assertEquals(List.of("中国工商银行", "0123"), List.of(text(account, R.id.card), text(account, R.id.card2)));
        click(account, R.id.tv_unbind2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        awaitToast("删除成功");
        await(() -> account.findViewById(R.id.rl_add_account).getVisibility(), View.VISIBLE);
        // Back on the withdraw screen, the reload finds no account and the commit button is
        // disabled.
        resume(take);
        await(() -> text(take, R.id.tv_account_info), "暂无账户（点击添加）");
        assertFalse(take.findViewById(R.id.btn_commit).isEnabled());

        Activity add = go(account, R.id.iv_add);
        // An empty card number is refused locally, so the toast is read without waiting.
        click(add, R.id.btn_add_account);
        assertEquals("请输入银行卡号", latestToast());
        type(add, R.id.et_card_number, "6222");
        type(add, R.id.et_bank, "招商银行");
        click(add, R.id.btn_add_account);
        awaitToast("请输入正确的银行卡号");
        // After switching the account type to Alipay, a phone number is accepted as the account.
        tap(add.findViewById(R.id.rb_alipay));
        type(add, R.id.et_card_number, "13812345678");
        click(add, R.id.btn_add_account);
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        resume(account);
        await(() -> account.findViewById(R.id.rl_card).getVisibility(), View.VISIBLE);
        // The account screen splits the phone into its first three and last four digits.
        assertEquals(List.of("138", "5678"), List.of(text(account, R.id.tel1), text(account, R.id.tel3)));
        resume(take);
        await(() -> text(take, R.id.tv_account_info), "支付宝(138****5678)");
        assertTrue(take.findViewById(R.id.btn_commit).isEnabled());
    }

    /**
     * With no dates chosen the list shows only today's two transactions.
     */
    @Test
    public void transactionsFilterByTypeAndDatesPageAndOpenDetail() throws Exception {
        Activity trades = go(go(mine(), R.id.tv_item_wallet), R.id.tv_jiaoyi_mingxi);
        XListView rows = trades.findViewById(R.id.xlv_frozen_money);
        await(() -> size(rows), 2);
        // A start date after today is refused and the same dialog stays open, so it is confirmed
        // again with a date 30 days back.
        Dialog picker = pickDate(trades, R.id.tv_pick_start_time, LocalDate.now().plusDays(1));
        assertEquals("请选择正确的开始时间", latestToast());
        assertTrue(picker.isShowing());
        confirm(picker, LocalDate.now().minusDays(30));
        await(() -> size(rows), 10);
        // 49 transactions page as 10, 20, 30, 40, 49; the empty fifth page adds nothing and,
        // unlike the withdrawal history, shows 没有更多数据.
        assertEquals(List.of(10, 20, 30, 40, 49, 49), pageThrough(rows));
        assertEquals("没有更多数据", latestToast());
        // Item 2 of the type picker keeps the 28 credits.
        pick(trades, R.id.include_picker, R.id.include_item2);
        await(() -> size(rows), 10);
        assertEquals(List.of(10, 20, 28, 28), pageThrough(rows));
        assertEquals("没有更多数据", latestToast());
        pick(trades, R.id.include_picker, R.id.include_item3);
        await(() -> row(rows, 0).contains("-10.00"), true);
        assertRow(rows, 0, "提现", "-10.00");
        // The position is offset by the header count so the click lands on the first data row, the
        // newest withdrawal.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Activity detail = next(trades);
        // The detail shows the amount unsigned and the balance after it, 30.50.
        assertEquals(List.of("提现", "10.00", "30.50"),
                List.of(text(detail, R.id.tv_jiaoyi_type), text(detail, R.id.tv_shouru), text(detail, R.id.tv_yue)));
    }

    @Test
    public void frozenMoneyFiltersPagesAndOpensDetail() throws Exception {
        // The frozen screen opens straight from the profile's frozen row and repeats the 21.50
        // total.
        Activity frozen = go(mine(), R.id.rl_money_frozen);
        assertEquals("21.50", text(frozen, R.id.tv_frozen_money));
        XListView rows = frozen.findViewById(R.id.xlv_frozen_money);
        await(() -> size(rows), 2);
        pickDate(frozen, R.id.tv_pick_start_time, LocalDate.now().minusDays(30));
        await(() -> size(rows), 10);
        assertEquals(List.of(10, 20, 21, 21), pageThrough(rows));
        assertEquals("没有更多数据", latestToast());
        // An end date 31 days back falls before the chosen start 30 days back, so it is refused
        // and the field keeps today.
        Dialog picker = pickDate(frozen, R.id.tv_pick_end_time, LocalDate.now().minusDays(31));
        assertEquals("请选择正确的结束时间", latestToast());
        assertEquals(LocalDate.now().toString(), text(frozen, R.id.tv_pick_end_time));
        click(button(picker, "取消"));
        // Item 5 keeps the 13 account freezes; item 4 then narrows to a single row whose detail is
        // checked.
        pick(frozen, R.id.include_picker, R.id.include_item5);
        await(() -> row(rows, 0).contains("账号冻结"), true);
        assertEquals(List.of(10, 13, 13), pageThrough(rows));
        assertEquals("没有更多数据", latestToast());
        pick(frozen, R.id.include_picker, R.id.include_item4);
        await(() -> size(rows), 1);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Activity detail = next(frozen);
        await(() -> text(detail, R.id.tv_freeze_money), "10.0");
        assertEquals(List.of("冻结中", "奖励提成"), List.of(text(detail, R.id.tv_freeze_status), text(detail, R.id.tv_jiedong_time)));
    }

    /**
     * Promotion totals split 30.00 into 0.00 frozen and 30.00 available.
     */
    @Test
    public void promotionDetailsShowBalancesFilterAndPage() throws Exception {
        Activity promo = go(go(mine(), R.id.tv_item_wallet), R.id.tv_promotion_details);
        await(() -> text(promo, R.id.tv_amount_value), "30.00");
        assertEquals(List.of("0.00", "30.00"), List.of(text(promo, R.id.tv_frozen_amount), text(promo, R.id.tv_available_cash_amount)));
        XListView rows = promo.findViewById(R.id.xlv_frozen_money);
        await(() -> size(rows), 1);
        pickDate(promo, R.id.tv_pick_start_time, LocalDate.now().minusDays(30));
        await(() -> size(rows), 3);
        // The three rows fit one page, so a further load must leave the count at 3 after the
        // replies settle.
        loadMore(rows);
        settleSlowly();
        assertEquals(3, size(rows));
        // Item 3 keeps one reward row, checked by its label and two amounts.
        pick(promo, R.id.include_picker, R.id.include_item3);
        await(() -> size(rows), 1);
        assertRow(rows, 0, "推广骑手奖励", "20.00", "25.00");
    }

    /**
     * failNext arms a failure for the next apply request; after the error toast the button is
     * usable again.
     */
    @Test
    public void aWithdrawalCannotBeSentTwiceWhilePendingAndCanBeRetriedAfterAFailure() throws Exception {
        Activity take = go(go(go(mine(), R.id.tv_item_wallet), R.id.tv_tixian_guanli), R.id.tv_right);
        await(() -> text(take, R.id.tv_account_info), "中国工商银行(0123)");
        Button commit = take.findViewById(R.id.btn_commit);
        server.failNext("apply");
        click(commit);
        awaitToast("服务器出错");
        assertTrue(commit.isEnabled());
        // The second tap must disable the button at once, before any reply arrives, then the
        // screen finishes on success.
        click(commit);
        assertFalse("a second tap would send the withdrawal again", commit.isEnabled());
        idleMainUntil(take::isFinishing);
    }

    /**
     * For each paged list a failed page leaves the rows as they were, and the next tries give the
     * same counts as without the failure.
     */
    @Test
    public void aPageThatFailsLoadsOnTheNextTry() throws Exception {
        Activity mine = mine(), frozen = go(mine, R.id.rl_money_frozen);
        XListView frozenRows = frozen.findViewById(R.id.xlv_frozen_money);
        await(() -> size(frozenRows), 2);
        pickDate(frozen, R.id.tv_pick_start_time, LocalDate.now().minusDays(30));
        await(() -> size(frozenRows), 10);
        assertEquals(List.of(10, 20, 21, 21), failOnceThenPageThrough(frozenRows, "frozen_list"));

        Activity trades = go(go(mine, R.id.tv_item_wallet), R.id.tv_jiaoyi_mingxi);
        XListView tradeRows = trades.findViewById(R.id.xlv_frozen_money);
        await(() -> size(tradeRows), 2);
        pickDate(trades, R.id.tv_pick_start_time, LocalDate.now().minusDays(30));
        await(() -> size(tradeRows), 10);
        assertEquals(List.of(10, 20, 30, 40, 49, 49), failOnceThenPageThrough(tradeRows, "trade_list"));

        Activity history = go(go(mine, R.id.tv_item_wallet), R.id.tv_tixian_guanli);
        XListView historyRows = history.findViewById(R.id.xlv_history);
        await(() -> size(historyRows), 10);
        assertEquals(List.of(10, 20, 21, 21), failOnceThenPageThrough(historyRows, "apply_history"));
    }

    // ---------------------------------------------------------------- helpers

    private Activity mine() throws Exception {
        // Waits until the balance text is filled so callers read loaded values.
        Activity mine = go(loginAsCourier(), R.id.iv_right);
        idleMainUntil(() -> !text(mine, R.id.tv_money_usable).isEmpty());
        return mine;
    }

    /** Clicks a view and opens the screen it started, keeping its controller for resume(). */
    private Activity go(Activity from, int id) {
        click(from, id);
        // Waits for a started intent; getNextStartedActivity() then consumes it so later checks on
        // this screen see only new starts.
        idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // setup() takes the new activity through creation to resumed and visible, using the
            // intent as its launch intent.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Runs work the new screen posted while starting so its first views are in place.
            shadowOf(Looper.getMainLooper()).idle();
            screens.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back on a screen below: it pauses and resumes, as when the screen above it finishes. */
    private void resume(Activity a) {
        // Pausing then resuming the same controller runs the screen's onResume again, which is
        // where these screens reload.
        screens.get(a).pause().resume();
    }

    private static Intent started(Activity from, int id) {
        // No waiting here: the click must start the screen synchronously, and the intent is
        // consumed so the next check begins clean.
        click(from, id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private static void fill(Activity pwd, String old, String neu, String again) {
        // Types all three fields, then submits with the complete button.
        type(pwd, R.id.et_old_pwd, old);
        type(pwd, R.id.et_new_pwd, neu);
        type(pwd, R.id.et_new_pwd_again, again);
        click(pwd, R.id.btn_complete);
    }

    /** Runs the main looper (and its clock) until the value shows up, then compares. */
    private static void await(Supplier<Object> actual, Object expected) {
        // Gives up after 10 seconds of real time; the final assertEquals then reports the last
        // value seen. expected must not be null, and equals() means an expected 10 matches the
        // Integer from size() through autoboxing.
        long end = System.currentTimeMillis() + 10_000;
        while (!expected.equals(actual.get()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        assertEquals(expected, actual.get());
    }

    /** A click on a view with no click listener of its own (switch, radio button). */
    private static void tap(View view) {
        // performClick() goes through the view's own click handling, which for a switch toggles it
        // and fires its change listener; idle() runs what that posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        // latestToast() may be null before any toast; null never equals the text, so the wait goes
        // on.
        await(() -> latestToast(), text);
    }

    /** Lets replies in flight land. */
    private static void settleSlowly() {
        // 40 steps of 10 ms give 400 ms of looper time and at least 400 ms of real time, with no
        // condition checked, for cases where the test must see that nothing more happens.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static int size(XListView list) {
        // The adapter count includes headers and footers; with one header and one footer, a count
        // of 12 gives 10 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static List<String> row(XListView list, int i) {
        // Builds the row view fresh, without a recycled view, at the data position shifted past
        // the headers.
        ListAdapter adapter = list.getAdapter();
        return texts(adapter.getView(i + list.getHeaderViewsCount(), null, list));
    }

    private static void assertRow(XListView list, int i, String... shown) {
        // The row's texts are the failure message, so a mismatch shows what the row held.
        assertTrue(row(list, i).toString(), row(list, i).containsAll(List.of(shown)));
    }

    private static void loadMore(XListView list) {
        click(footer(list));
    }

    private static TextView footer(XListView list) {
        // The last adapter position is taken as the footer and must be a TextView; loadMore()
        // clicks it.
        return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Asks for pages until one adds no rows, each time until the footer offers 加载更多 again; the row counts. */
    private static List<Integer> pageThrough(XListView list) {
        // Toasts are cleared so a 没有更多数据 read afterwards came from this paging.
        ShadowToast.reset();
        List<Integer> sizes = new java.util.ArrayList<>(List.of(size(list)));
        do {
            loadMore(list);
            // The footer showing 加载更多 again marks the load as finished, whether rows came or not.
            await(() -> footer(list).getText().toString(), "加载更多");
            sizes.add(size(list));
        } while (sizes.get(sizes.size() - 1) > sizes.get(sizes.size() - 2));
        return sizes;
    }

    /** The next page fails on the server: the footer offers 加载更多 again, no rows come; then pageThrough. */
    private static List<Integer> failOnceThenPageThrough(XListView list, String endpoint) {
        // The count before is kept to prove the failed page added nothing.
        int before = size(list);
        // The endpoint name selects which server request fails next.
        server.failNext(endpoint);
        loadMore(list);
        await(() -> footer(list).getText().toString(), "加载更多");
        assertEquals("服务器出错", latestToast());
        assertEquals(before, size(list));
        return pageThrough(list);
    }

    /** Opens a picker by its arrow and chooses an item of its popup. */
    private static void pick(Activity a, int picker, int item) {
        // The arrow sits inside the picker layout; its click shows a popup, the latest one the
        // application knows of.
        click(a.findViewById(picker).findViewById(R.id.iv_picker_arrow));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(item));
        // 100 ms of looper time lets the choice start its reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens a date field's picker and confirms the date; returns the picker dialog. */
    private static Dialog pickDate(Activity a, int field, LocalDate date) {
        // The field's click shows a date dialog, taken as the latest one shown.
        click(a, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirm(dialog, date);
        return dialog;
    }

    private static void confirm(Dialog dialog, LocalDate date) {
        // DatePicker months run from 0, so a LocalDate month of 3 is passed as 2.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(button(dialog, "确定"));
    }

    private static Button button(Dialog dialog, String label) {
        // Searches every view in the dialog window for a button with exactly this label.
        for (View v : all(dialog.getWindow().getDecorView()))
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) return (Button) v;
        throw new AssertionError("no button " + label);
    }

    private static <V> V find(View root, Class<V> type) {
        // Returns the first match in the breadth-first order of all().
        for (View v : all(root)) if (type.isInstance(v)) return type.cast(v);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<View> all(View root) {
        // The list grows while it is read, so each child appended is visited in turn: a root with
        // children c1 and c2 yields root, c1, c2, then their children.
        List<View> out = new java.util.ArrayList<>(List.of(root));
        for (int i = 0; i < out.size(); i++)
            if (out.get(i) instanceof ViewGroup)
                for (int j = 0; j < ((ViewGroup) out.get(i)).getChildCount(); j++) out.add(((ViewGroup) out.get(i)).getChildAt(j));
        return out;
    }
}
