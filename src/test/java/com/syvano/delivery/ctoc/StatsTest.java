/*
 * Covers the statistics charts, the promotion QR screen, the rider-activity share card and the
 * share links that ShareUrlUtil caches, all reached from a logged-in home screen. Chart checks
 * read the MPAndroidChart data directly and simulate taps with MotionEvents. Share checks inspect
 * the media last passed to ShareAction. The share-URL test decodes the served QR image with ZXing
 * to see the registration link it holds, then logs out to check that the singleton's URLs are
 * cleared.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvano.delivery.ctoc.constants.ShareUrlUtil;
import com.syvano.delivery.ctoc.ui.activity.ActionDescriptionActivity;
import com.syvano.delivery.ctoc.ui.activity.LoginActivity;
import com.syvano.delivery.ctoc.ui.activity.MyQrCodeActivity;
import com.syvano.delivery.ctoc.ui.activity.StatisticsActivity;
import com.syvano.delivery.ctoc.ui.widget.StatisticMarkerView;
import com.syvano.wxkd.courier.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

public class StatsTest extends CourierTestBase {

    /** Home → title bar right icon → mine, once its profile has loaded. */
    private static Activity openMine() throws Exception {
        // Mine is reached through the title bar's right icon, and its profile text fills in only
        // after the server's reply, hence the wait below.
        Activity main = loginAsCourier();
        click(main, R.id.iv_right);
        Activity mine = next(main);
        idleMainUntil(() -> text(mine, R.id.tv_mine_info).length() > 0);
        return mine;
    }

    private static float sum(LineChart chart) {
        float s = 0;
        // Adds the Y values of the first data set. For example, the recent week of the seed adds
        // up to 5 orders.
        for (Entry e : chart.getData().getDataSetByIndex(0).getValues()) {
            s += e.getY();
        }
        return s;
    }

    private static void tap(LineChart chart, float x) {
        long t = SystemClock.uptimeMillis();
        // The tap is made at the chart's mid-height, so only the x value chooses the point.
        float y = chart.getHeight() / 2f;
        // A DOWN and an UP at the same spot 50 ms apart are treated by the chart as a tap, which
        // highlights the nearest entry.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Running the main looper lets the chart redraw and refresh its marker from the
        // highlighted entry.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void statisticsShowsWeekAndMonthAndMarksTappedPoint() throws Exception {
        Activity main = loginAsCourier();
        // Child 5 of the home grid is the statistics tile.
        click(((ViewGroup) main.findViewById(R.id.gl_modules)).getChildAt(5));
        Activity stats = next(main);
        assertTrue(stats instanceof StatisticsActivity);
        LineChart orders = stats.findViewById(R.id.line_chart_order_quantity);
        LineChart income = stats.findViewById(R.id.line_chart_income);
        LineChart commission = stats.findViewById(R.id.line_chart_incoming_commission);
        // The three charts are filled by separate replies, so this waits until the order and
        // commission charts both have data before reading any of them.
        idleMainUntil(() -> orders.getData() != null && commission.getData() != null);

        // Recent week: one point per day, today last; the seed has 5 completed orders in it, 2 today.
        LineDataSet week = orders.getData().getDataSetByIndex(0);
        assertEquals(7, week.getEntryCount());
        assertEquals(5f, sum(orders), 0.001f);
        // Index 6 is the last of the 7 days, today, which holds 2 of the 5 orders.
        assertEquals(2f, week.getEntryForIndex(6).getY(), 0.001f);
        assertEquals(7, income.getData().getEntryCount());
        assertEquals("提成", text(stats, R.id.tv_incoming_commission));

        // Tapping the chart's right end marks today's point with the chart title, date and count.
        assertTrue(orders.getWidth() > 0);
        // x = width - 1 is the chart's right edge, so the nearest entry is index 6, today.
        tap(orders, orders.getWidth() - 1);
        StatisticMarkerView marker = (StatisticMarkerView) orders.getMarker();
        // The marker shows the chart title, today's ISO date such as "2024-05-01" as produced by
        // LocalDate.toString, and the count "2".
        assertEquals(List.of("订单量", LocalDate.now().toString(), "2"), texts(marker));

        // Recent month: 30 days, which also hold the two older completed orders.
        click(stats, R.id.tv_recent_month);
        // Switching to the month reloads the data, and the entry count changes from 7 to 30 only
        // after the reply arrives.
        idleMainUntil(() -> orders.getData().getEntryCount() == 30);
        // 7 = the week's 5 orders + the 2 older completed orders within the 30 days.
        assertEquals(7f, sum(orders), 0.001f);
        // Commission: every completed order's settlement plus the reward, not the account freeze.
        assertEquals(64f, sum(commission), 0.001f);

        // And back to the week.
        click(stats, R.id.tv_recent_week);
        // The week view is back once the charts again hold 7 entries.
        idleMainUntil(() -> orders.getData().getEntryCount() == 7);
    }

    @Test
    public void promotionQrLoadsRegistrationCodeAndShares() throws Exception {
        Activity mine = openMine();
        click(mine, R.id.tv_item_promoting_event);
        Activity qr = next(mine);
        assertTrue(qr instanceof MyQrCodeActivity);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        idleMainUntil(() -> code.getDrawable() != null);
        // The registration QR drawable is 300 px wide.
        assertEquals(300, code.getDrawable().getIntrinsicWidth());

        // The share image is also written to this file on external storage, and its size is
        // checked once the share has run.
        File out = new File(android.os.Environment.getExternalStorageDirectory(), "xz1.jpg");
        click(qr, R.id.iv_right);
        idleMainUntil(() -> ShareAction.getLastOpenedMedia() instanceof UMImage);
        // The shared bitmap has the same size as the rl_share layout, which shows it is a capture
        // of that layout.
        Bitmap shared = ((UMImage) ShareAction.getLastOpenedMedia()).asBitmap();
        View share = qr.findViewById(R.id.rl_share);
        assertEquals(share.getWidth(), shared.getWidth());
        assertEquals(share.getHeight(), shared.getHeight());
        assertTrue(out.length() > 0);
    }

    @Test
    public void riderActivitySharesMiniProgramCardWithCourierId() throws Exception {
        Activity mine = openMine();
        click(mine, R.id.tv_item_rider_action);
        Activity action = next(mine);
        assertTrue(action instanceof ActionDescriptionActivity);
        click(action, R.id.iv_right);
        idleMainUntil(() -> ShareAction.getLastOpenedMedia() instanceof UMMin);
        UMMin card = (UMMin) ShareAction.getLastOpenedMedia();
        // The assertion message is the path itself, and the key must be all digits.
        assertTrue(card.getPath(), card.getPath().matches("/pages/express/express\\?type=1&key=\\d+"));
        assertNotNull(card.getThumbImage());

        // The left title icon finishes the screen.
        click(action, R.id.iv_left);
        assertTrue(action.isFinishing());
    }

    @Test
    public void shareUrlsAreFetchedWithMineAndClearedAtLogout() throws Exception {
        // ShareUrlUtil is a process-wide singleton, so clearing it first prevents a URL left by an
        // earlier test from satisfying the wait below.
        ShareUrlUtil.getInstance().clear();
        Activity mine = openMine();
        idleMainUntil(() -> ShareUrlUtil.getInstance().getShareUserRegisterUrl() != null);
        String url = ShareUrlUtil.getInstance().getShareUserRegisterUrl();

        // The served QR image holds this courier's registration link.
        BufferedImage img = ImageIO.read(new URL(url));
        // getRGB returns ARGB pixels row by row with a scan size of the image width, which is the
        // layout RGBLuminanceSource expects.
        int[] px = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        // QRCodeReader.decode throws NotFoundException if no code is found, and that fails the
        // test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(img.getWidth(), img.getHeight(), px)))).getText();
        assertTrue(link, link.startsWith(server.baseUrl()) && link.contains(COURIER));

        // Logging out clears both cached share URLs and returns to the login screen.
        click(mine, R.id.tv_logout);
        assertNull(ShareUrlUtil.getInstance().getShareUserRegisterUrl());
        assertNull(ShareUrlUtil.getInstance().getShareRiderRegisterUrl());
        assertTrue(next(mine) instanceof LoginActivity);
    }
}
