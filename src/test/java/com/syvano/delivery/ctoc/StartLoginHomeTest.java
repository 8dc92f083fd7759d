/*
 * Drives the app under Robolectric through launch, the first-start disclaimer dialog, login and
 * the home grid, checking each screen against the stub server's data and the values kept by
 * SPUtil. Each test starts from launchApp or loginAsCourier in CourierTestBase, then reads dialogs
 * through ShadowDialog and toasts through latestToast. Server replies arrive asynchronously, so
 * checks that depend on them first poll with idleMainUntil, and settle runs the main looper so
 * layout and posted work finish before sizes or texts are read.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.ui.activity.LoginActivity;
import com.syvano.delivery.ctoc.ui.activity.MainActivity;
import com.syvano.delivery.ctoc.ui.activity.PrivacyPolicyDisclaimerActivity;
import com.syvano.delivery.ctoc.ui.activity.ServiceAgreementActivity;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The start, the login and the home screen. */
public class StartLoginHomeTest extends CourierTestBase {

    /**
     * The disclaimer is shown on the login screen's first launch and must not come back once it
     * has been confirmed.
     */
    @Test
    public void firstStartShowsDisclaimerOnceAndItsLinksOpenTheTexts() throws Exception {
        Activity login = launchApp();
        assertTrue(login instanceof LoginActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        // The dialog's text carries exactly two ClickableSpans, and each one is clicked directly
        // with the content view, as a tap on the link would do.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // activity started by links[1].
        assertEquals(ServiceAgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(PrivacyPolicyDisclaimerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        click(dialog.findViewById(R.id.tv_comfin));
        assertFalse(dialog.isShowing());
        // Without the reset, getLatestDialog would still return the dismissed dialog and the null
        // check below could not show that no new dialog opened.
        ShadowDialog.reset();
        launchApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The cancel button on the disclaimer finishes the login activity, which is the only activity
     * in the app at that point.
     */
    @Test
    public void refusingTheDisclaimerClosesTheApp() throws Exception {
        Activity login = launchApp();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginStoresTheSessionOpensHomeAndTheNextStartLogsInByItself() throws Exception {
        // loginAsCourier returns the screen that login opened, and it must be the home screen.
        Activity home = loginAsCourier();
        assertTrue(home instanceof MainActivity);
        // The session is kept in preferences under "account", "token_type" and "token", and the
        // stub issues a "bearer" token type.
        assertEquals(COURIER, SPUtil.getString("account"));
        assertEquals("bearer", SPUtil.getString("token_type"));
        assertFalse(SPUtil.getString("token").isEmpty());

        // A second launch on the same preferences starts the home screen from the launcher
        // activity without showing the login form.
        Activity again = launchApp();
        assertTrue(next(again) instanceof MainActivity);
    }

    /**
     * Four refusals in turn: empty fields, a 7-digit number rejected on the device, a wrong
     * password rejected by the server, and a disabled account rejected by the server.
     */
    @Test
    public void loginRefusals() throws Exception {
        SPUtil.put("CtoC_is_first_open", true);
        Activity login = launchApp();
        click(login, R.id.btn_login);
        assertEquals("请输入手机号和密码", latestToast());
        type(login, R.id.et_account, "1380000");
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals("请输入正确的手机号", latestToast());

        type(login, R.id.et_account, COURIER);
        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.btn_login);
        // The server's answer comes later, so this waits for the toast to change from the previous
        // local message; otherwise latestToast would still return the older text.
        idleMainUntil(() -> !"请输入正确的手机号".equals(latestToast()));
        assertEquals("用户名或密码错误", latestToast());
        // A refused login starts no activity, so the form stays in front.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.et_account, "13800000005");
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        idleMainUntil(() -> "该用户被禁用".equals(latestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The grid has six tiles, and only the first four have a count from the server. Each count
     * sums the lists the tile stands for.
     */
    @Test
    public void homeShowsSixTilesWithTheServersCounts() throws Exception {
        Activity home = loginAsCourier();
        android.view.ViewGroup grid = home.findViewById(R.id.gl_modules);
        assertEquals(6, grid.getChildCount());
        String[] labels = home.getResources().getStringArray(R.array.modules_name);
        // Tile 0 adds the waiting pickups to the waiting deliveries, tile 1 adds the pickups and
        // deliveries under way, tile 2 uses the site deliveries, and tile 3 adds the two exception
        // lists.
        int[] counts = {
                size("wait_collect_list") + size("wait_delivery_list"),
                size("location_fetch_collect_list") + size("location_fetch_delivery_list"),
                size("location_deliver"),
                size("exception_juqian") + size("exception_shensu")};
        // The badges are filled once the home screen's counts request returns, so this waits for
        // the first badge before reading any of them.
        idleMainUntil(() -> !((TextView) grid.getChildAt(0).findViewById(R.id.tv_number)).getText().toString().isEmpty());
        settle();
        for (int i = 0; i < 6; i++) {
            assertEquals(labels[i], text(grid.getChildAt(i), R.id.tv_module));
            // A badge shows its count only on the first four tiles and only when the count is
            // above zero. For example, counts [5, 4, 2, 3] give "5", "4", "2", "3" and then "" for
            // tiles 4 and 5, while a count of 0 also gives "".
            String badge = i < 4 && counts[i] > 0 ? String.valueOf(counts[i]) : "";
            assertEquals("tile " + i + " of " + Arrays.toString(counts), badge, text(grid.getChildAt(i), R.id.tv_number));
            // three rows of tiles fill the screen below the title bar; an empty badge shows nothing
            assertTrue(grid.getChildAt(i).getHeight() > ((android.view.View) grid.getParent()).getHeight() / 4);
            // An empty badge must take no width, and a filled badge must take some width.
            assertEquals(badge.isEmpty(), grid.getChildAt(i).findViewById(R.id.tv_number).getWidth() == 0);
        }
    }

    /**
     * After the city warning, a custom-view toast, later toasts must still be plain text toasts
     * with their own message.
     */
    @Test
    public void messagesAfterTheUnservedCityWarningShowTheirOwnText() throws Exception {
        // identity refused: the login dialog opens the prefilled form, its site field the cities
        SPUtil.put("CtoC_is_first_open", true);
        Activity login = launchApp();
        type(login, R.id.et_account, "13800000003");
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        // The refusal dialog is built after the server answers, so this waits until a dialog with
        // a left button exists.
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_left) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        settle();
        Activity identify = next(login);
        ImageView photo = identify.findViewById(R.id.iv_photo_container);
        // The identity form is ready once its prefilled photo has loaded into the ImageView.
        idleMainUntil(() -> photo.getDrawable() != null);
        click(identify, R.id.et_site);
        Activity cities = next(identify);
        click(cities, R.id.tv_location_city_value);   // not located yet: the warning with its icon
        // The warning toast uses its own view, a TextView whose text holds a line break, so it is
        // read through getView and not through latestToast.
        assertEquals("当前城市未开通该服务，请选\n取列表中的城市", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        cities.onBackPressed();

        // Both the radio button toast and the empty-name validation toast come after the warning
        // and must be plain toasts.
        click(identify, R.id.rb_ziying);
        assertPlainToast("点击了自营");
        type(identify, R.id.et_name, "");
        click(identify, R.id.btn_identify);
        assertPlainToast("请输入您的真实姓名");
    }

    /** The latest toast is a text toast with this message, not the warning's view with its old text. */
    private static void assertPlainToast(String message) {
        // latestToast gives the message, and a null view shows that the toast was made from text
        // and is not the warning's reused view.
        assertEquals(message, latestToast());
        assertNull(ShadowToast.getLatestToast().getView());
    }

    private static String text(android.view.View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // parent does not contain the id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Rows the server lists for the logged-in courier (paged lists ask for a page of 100). */
    private static int size(String path) throws Exception {
        // api asks the stub for the path as the logged-in courier. The length of the "data" array
        // is the row count, for example 5 for the two waiting lists together.
        return api(path, "page", "1", "rows", "100").getJSONArray("data").length();
    }
}
