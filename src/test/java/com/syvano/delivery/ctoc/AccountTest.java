/*
 * Robolectric tests that drive the courier app's account screens from the login activity against a
 * local test server: registration, password reset, identity details with company, city, site and
 * photo, and the paths that the login status selects. Each test starts from loginScreen, moves
 * through screens with next, click and type, and waits on the main looper with idleMainUntil
 * wherever a server reply is involved. Activity results are handed from child to parent by
 * returnResult. The photo tests register MediaStoreProvider, produce a real JPEG for the camera or
 * album, and then read the stored record back over HTTP with post to see which picture the server
 * kept.
 */
package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.ui.activity.CityChooseActivity;
import com.syvano.delivery.ctoc.ui.activity.CompanyChooseActivity;
import com.syvano.delivery.ctoc.ui.activity.IdentificationActivity;
import com.syvano.delivery.ctoc.ui.activity.MainActivity;
import com.syvano.delivery.ctoc.ui.activity.ResetPwdActivity;
import com.syvano.delivery.ctoc.ui.activity.ServiceInfoActivity;
import com.syvano.delivery.ctoc.ui.activity.SiteActivity;
import com.syvano.delivery.ctoc.ui.activity.SubmitAgainActivity;
import com.syvano.delivery.ctoc.ui.activity.SubmitConfirmActivity;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.wxkd.courier.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Registration, password reset, identity verification and resubmission, from the launcher. */
public class AccountTest extends CourierTestBase {
    /**
     * Fits the phone pattern of 1, a digit 3 to 9, then nine digits; the registration tests sign
     * it up as a new account and then log in with it.
     */
    private static final String NEW_PHONE = "13912345678";

    // ---------------------------------------------------------------- jobs

    @Test
    public void registerAsNewCourier() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_logup);
        Activity logup = next(login);
        View codeButton = logup.findViewById(R.id.btn_get_code), nextStep = logup.findViewById(R.id.btn_nex_step);
        // Before anything is typed, neither the code button nor the next-step button accepts taps.
        assertFalse(codeButton.isEnabled() || nextStep.isEnabled());
        // The pictures of the disabled state are captured so that later asserts can show the look
        // changes once the buttons are enabled.
        Drawable.ConstantState disabled = look(nextStep.getBackground()), codeDisabled = look(codeButton.getBackground());
        CheckBox agree = logup.findViewById(R.id.cb_service_info);
        Drawable.ConstantState ticked = look(agree.getCompoundDrawables()[0]);
        // Two taps flip the checkbox picture and then restore it, which leaves the agreement
        // ticked as it started.
        agree.performClick();
        assertNotEquals(ticked, look(agree.getCompoundDrawables()[0]));
        agree.performClick();
        String code = getCode(logup, NEW_PHONE);
        // After a code request the button counts down, starting at (60s).
        assertEquals("(60s)", text(logup, R.id.btn_get_code));
        assertNull(((TextView) codeButton).getTransformationMethod());   // shown as typed, not "(60S)"
        // Advancing 61 seconds of looper time runs the whole countdown, after which the label
        // returns to its idle text.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", text(logup, R.id.btn_get_code));

        // The agreement link opens ServiceInfoActivity, and its WebView must have loaded some URL.
        click(logup, R.id.tv_service_info);
        Activity info = next(logup);
        assertTrue(info instanceof ServiceInfoActivity);
        assertNotNull(shadowOf((WebView) info.findViewById(R.id.wv_service_info)).getLastLoadedUrl());

        fillRegistration(logup, code, "abc123", "abc123");
        // With a code and two matching six-character passwords, both buttons switch to their
        // enabled pictures.
        assertNotEquals(disabled, look(nextStep.getBackground()));
        assertNotEquals(codeDisabled, look(codeButton.getBackground()));
        click(logup, R.id.btn_nex_step);
        Activity identify = next(logup);
        assertTrue(identify instanceof IdentificationActivity);
        // Registration stores a token but leaves the saved account empty.
        assertFalse(SPUtil.getString("token").isEmpty());
        assertEquals("", SPUtil.getString("account"));

        // the account exists with that password: its login asks to complete the profile
        type(login, R.id.et_account, NEW_PHONE);
        type(login, R.id.et_pwd, "abc123");
        // The login activity is still alive below the registration screens, so its fields can be
        // filled directly.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_complete_material), dialogText(R.id.tv_content));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_forget_pwd);
        Activity reset = next(login);
        assertTrue(reset instanceof ResetPwdActivity);
        // getCode also types the phone into the reset form, so no separate account entry is
        // needed.
        String code = getCode(reset, COURIER);
        type(reset, R.id.et_check_code, code);
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_pwd_confirm, "654321");
        click(reset, R.id.btn_complete);
        // The success toast is checked only after the reset screen has finished itself.
        idleMainUntil(reset::isFinishing);
        assertEquals("密码重置成功，请重新登录", latestToast());

        type(login, R.id.et_account, COURIER);
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        // The old password is now refused, while the new one reaches MainActivity.
        idleMainUntil(() -> "用户名或密码错误".equals(latestToast()));
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        idleMainUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // MediaStore decodes the camera's file with ImageDecoder
    public void verifyIdentityAfterRegistering() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_logup);
        Activity logup = next(login);
        fillRegistration(logup, getCode(logup, NEW_PHONE), "abc123", "abc123");
        click(logup, R.id.btn_nex_step);
        Activity identify = next(logup);
        // The form is filled only after the identification screen has stored a non-empty
        // AccessKeyId preference.
        idleMainUntil(() -> !SPUtil.getString("AccessKeyId").isEmpty());

        type(identify, R.id.et_name, "孙八");
        type(identify, R.id.et_id_num, "110101199003071234");
        // This radio choice appears below as userType 2 in the stored record.
        click(identify, R.id.rb_zhongbao);

        click(identify, R.id.et_company);
        Activity companies = next(identify);
        assertTrue(companies instanceof CompanyChooseActivity);
        ListView companyList = companies.findViewById(R.id.lv_companies);
        // The company list fills from the server, so the test waits for its three rows.
        idleMainUntil(() -> companyList.getCount() == 3);
        tapRow(companyList, "速达快递");
        returnResult(identify, companies);
        assertEquals("速达快递", text(identify, R.id.et_company));
        // With a company but no site, submit stops at the site toast; the form is checked field by
        // field in order.
        click(identify, R.id.btn_identify);
        assertEquals("请输入您所在的站点", latestToast());

        click(identify, R.id.et_site);
        Activity cities = next(identify);
        assertTrue(cities instanceof CityChooseActivity);
        ListView cityList = cities.findViewById(R.id.lv_cities);
        idleMainUntil(() -> cityList.getAdapter() != null && cityList.getCount() == 3);
        // Three rows yield six texts, so each city row carries its letter heading as well as the
        // city name.
        assertEquals(List.of("B", "北京市", "G", "广州市", "S", "深圳市"), texts(cityList));
        // The location label reads 定位中 until firstFix delivers a position, and then shows the
        // located city.
        assertEquals("定位中", text(cities, R.id.tv_location_city_value));
        firstFix();
        assertEquals("深圳市", text(cities, R.id.tv_location_city_value));
        // Searching 广 narrows the list to one row; the empty search then restores the list before
        // the located city is tapped.
        search(cities, "广");
        assertEquals(List.of("G", "广州市"), texts(cityList));
        search(cities, "");
        // Tapping the located city goes straight to its sites because the chosen company serves
        // that city.
        click(cities, R.id.tv_location_city_value);   // the located city is served
        Activity sites = next(cities);
        assertTrue(sites instanceof SiteActivity);
        ListView siteList = sites.findViewById(R.id.lv_sites);
        idleMainUntil(() -> siteList.getCount() == 2);
        // The site search filters by substring, leaving only the matching site.
        search(sites, "福田");
        assertEquals(List.of("速达快递深圳福田站"), texts(siteList));
        tapRow(siteList, "速达快递深圳福田站");
        // Results travel back in stack order: sites to cities, then cities to identification.
        returnResult(cities, sites);
        returnResult(identify, cities);
        assertEquals("速达快递深圳福田站", text(identify, R.id.et_site));
        click(identify, R.id.btn_identify);
        assertEquals("请上传手持身份证照片", latestToast());

        // takePhoto returns the 64x48 JPEG that was given to the app as the camera's picture.
        File shot = takePhoto(identify);
        click(identify, R.id.btn_identify);
        Activity done = next(identify);
        assertTrue(done instanceof SubmitConfirmActivity);
        // Submitting finishes the identification screen, and confirming finishes
        // SubmitConfirmActivity while the login screen stays.
        assertTrue(identify.isFinishing());
        click(done, R.id.btn_submit);
        assertTrue(done.isFinishing());
        assertFalse(login.isFinishing());

        // what the server stored, read back as the new courier
        JSONObject session = post("login", "grant_type=password&password=" + MD5Util.encrypt("abc123") + "&username=" + NEW_PHONE, null);
        // The session is opened directly over HTTP with the MD5 of the password to read what the
        // server stored; status 4 is the submitted state that modifyAndResubmit also relies on.
        assertEquals("4", session.getJSONObject("data").getString("status"));
        JSONObject info = post("auth_info", "", "bearer " + session.getJSONObject("data").getString("access_token")).getJSONObject("data");
        assertEquals("孙八", info.getString("realName"));
        assertEquals("110101199003071234", info.getString("idCardNumber"));
        assertEquals("1", info.getString("businessId"));
        assertEquals("102", info.getString("siteId"));
        assertEquals("2", info.getString("userType"));
        String photo = info.getString("imgPros");
        // The photo URL lies in the bucket with an Android_ prefix, has the same byte length as
        // the camera file and measures 64x48, which ties it to the picture taken.
        assertTrue(photo, photo.startsWith(server.baseUrl() + "sample-bucket/Android_"));
        assertEquals(shot.length(), get(photo).length);
        assertEquals("64x48", heldPictureSize(photo));   // the picture taken
    }

    @Test
    public void modifyAndResubmit() throws Exception {
        // status 3: refused, the modify dialog opens the prefilled form
        Activity login = loginScreen();
        // As the comments here say, 13800000003 logs in with status 3 and 13800000002 with status
        // 2.
        loginWith(login, "13800000003");
        assertEquals(login.getString(R.string.text_tips_content_2), dialogText(R.id.tv_content));
        // The left button opens the form, filled in from the server.
        dialogButton(R.id.btn_left);
        Activity identify = next(login);
        ImageView photo = identify.findViewById(R.id.iv_photo_container);
        // The earlier photo loads into the image view from the server, so the test waits for it
        // before reading the fields.
        idleMainUntil(() -> photo.getDrawable() != null);
        assertEquals("王五", text(identify, R.id.et_name));
        assertEquals("飞鸿速运", text(identify, R.id.et_company));
        assertEquals("飞鸿速运深圳罗湖站", text(identify, R.id.et_site));
        assertTrue(((RadioButton) identify.findViewById(R.id.rb_zhongbao)).isChecked());
        // Only the name is changed; the prefilled fields pass every check, including the photo.
        type(identify, R.id.et_name, "王小五");
        click(identify, R.id.btn_identify);
        assertTrue(next(identify) instanceof SubmitConfirmActivity);

        // now status 4: submitted, resubmit from SubmitAgainActivity
        loginWith(login, "13800000003");
        // The submit above moved this account to status 4, so the same login now lands on
        // SubmitAgainActivity.
        Activity again = next(login);
        assertTrue(again instanceof SubmitAgainActivity);
        // Resubmitting opens the form again and finishes the resubmit screen.
        click(again, R.id.btn_submit);
        assertTrue(next(again) instanceof IdentificationActivity);
        assertTrue(again.isFinishing());

        // status 2: incomplete profile, the dialog leads to the form
        loginWith(login, "13800000002");
        assertEquals(login.getString(R.string.tip_complete_material), dialogText(R.id.tv_content));
        // In this dialog it is the right button that leads to the form.
        dialogButton(R.id.btn_right);
        assertTrue(next(login) instanceof IdentificationActivity);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void registrationChecksAndServerRefusals() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_logup);
        Activity logup = next(login);
        // A seven-digit number is refused locally before any code is requested.
        type(logup, R.id.et_account, "1380000");
        click(logup, R.id.btn_get_code);
        assertEquals("请输入正确的电话号码", latestToast());

        // The next-step button is enabled even with invalid values, so each tap yields the next
        // rule's toast in order: phone, then length, then match.
        fillRegistration(logup, "000000", "abc", "abc");
        type(logup, R.id.et_account, "1380000");
        assertNextStep(logup, "请输入正确的手机号码");
        type(logup, R.id.et_account, NEW_PHONE);
        assertNextStep(logup, "密码位数必须是6-12位");
        type(logup, R.id.et_pwd, "abc123");
        type(logup, R.id.et_pwd_confirm, "abc124");
        assertNextStep(logup, "两次输入的密码不一致");
        // A mismatch clears the password field, and that is enough to disable next step again.
        assertEquals("", text(logup, R.id.et_pwd));
        assertFalse(logup.findViewById(R.id.btn_nex_step).isEnabled());
        type(logup, R.id.et_pwd, "abc123");
        type(logup, R.id.et_pwd_confirm, "abc123");
        logup.findViewById(R.id.cb_service_info).performClick();   // agreement unticked: no next step
        assertFalse(logup.findViewById(R.id.btn_nex_step).isEnabled());
        logup.findViewById(R.id.cb_service_info).performClick();

        getCode(logup, NEW_PHONE);
        // wrongCode returns a six-digit code that differs from the one just sent.
        type(logup, R.id.et_check_code, wrongCode(NEW_PHONE));
        click(logup, R.id.btn_nex_step);
        idleMainUntil(() -> "验证码错误".equals(latestToast()));
        // Switching to the registered COURIER with a fresh valid code brings the server's
        // duplicate refusal, and no screen is started.
        type(logup, R.id.et_account, COURIER);
        type(logup, R.id.et_check_code, getCode(logup, COURIER));
        click(logup, R.id.btn_nex_step);
        idleMainUntil(() -> "该手机号已注册".equals(latestToast()));
        assertNull(shadowOf(logup).peekNextStartedActivity());
    }

    @Test
    public void resetChecksAndServerRefusals() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_forget_pwd);
        Activity reset = next(login);
        // This number is unregistered, yet a code can still be requested; the local password
        // checks run before anything reaches the server.
        type(reset, R.id.et_account, "13712345678");
        type(reset, R.id.et_check_code, getCode(reset, "13712345678"));
        type(reset, R.id.et_pwd, "12345");
        type(reset, R.id.et_pwd_confirm, "12345");
        click(reset, R.id.btn_complete);
        // A five-character password fails the 6 to 12 rule, then a mismatch fails, and only then
        // does the server refuse the number.
        assertEquals("密码位数必须是6-12位", latestToast());
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_pwd_confirm, "654322");
        click(reset, R.id.btn_complete);
        assertEquals("两次输入的密码不一致", latestToast());
        type(reset, R.id.et_pwd, "654321");
        type(reset, R.id.et_pwd_confirm, "654321");
        click(reset, R.id.btn_complete);
        idleMainUntil(() -> "该手机号未注册".equals(latestToast()));

        // With a registered number, the server's refusal of a wrong code leaves the reset screen
        // open.
        type(reset, R.id.et_account, COURIER);
        getCode(reset, COURIER);
        type(reset, R.id.et_check_code, wrongCode(COURIER));
        click(reset, R.id.btn_complete);
        idleMainUntil(() -> "验证码错误".equals(latestToast()));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void identificationChecksAndUnservedCity() throws Exception {
        Activity login = loginScreen();
        loginWith(login, "13800000002");
        dialogButton(R.id.btn_right);
        Activity identify = next(login);
        // Submitting names each missing field in turn; a 17-digit ID fails the ID pattern.
        click(identify, R.id.btn_identify);
        assertEquals("请输入您的真实姓名", latestToast());
        type(identify, R.id.et_name, "孙八");
        click(identify, R.id.btn_identify);
        assertEquals("请输入您的身份证号", latestToast());
        type(identify, R.id.et_id_num, "11010119900307123");
        click(identify, R.id.btn_identify);
        assertEquals("请输入正确的身份证号", latestToast());
        type(identify, R.id.et_id_num, "110101199003071234");
        click(identify, R.id.btn_identify);
        assertEquals("请输入您所在的公司", latestToast());
        // The site picker refuses to open until a company is chosen.
        click(identify, R.id.et_site);
        assertEquals("请先选择一个公司", latestToast());

        // 杭州 has no site of company 1: the located city is not offered
        System.setProperty("courier.position", "30.2741,120.1551,杭州市");
        // The property is cleared in finally so that the city does not carry over into other tests
        // even when an assert fails.
        try {
            // The city screen is started directly with company_id 1 instead of through the form.
            Intent pick = new Intent(identify, CityChooseActivity.class).putExtra("company_id", "1");
            Activity cities = start(pick);
            ListView cityList = cities.findViewById(R.id.lv_cities);
            idleMainUntil(() -> cityList.getAdapter() != null && cityList.getCount() == 3);
            firstFix();
            assertEquals("杭州市", text(cities, R.id.tv_location_city_value));
            touchLetter(cities, "S");   // the side bar jumps to the letter's first city
            // S is the third city after B and G, so the list selects position 2.
            assertEquals(2, cityList.getSelectedItemPosition());
            click(cities, R.id.tv_location_city_value);
            // This toast uses a custom view, so its text is read from that view.
            assertEquals("当前城市未开通该服务，请选\n取列表中的城市", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            assertNull(shadowOf(cities).peekNextStartedActivity());
        } finally {
            System.clearProperty("courier.position");
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the chosen photo is decoded with ImageDecoder
    public void firstIdentificationWaitsForTheSitesAndThePhotoUpload() throws Exception {
        Activity login = loginScreen();
        loginWith(login, "13800000002");
        dialogButton(R.id.btn_right);
        Activity identify = next(login);
        type(identify, R.id.et_name, "孙八");
        type(identify, R.id.et_id_num, "110101199003071234");
        click(identify, R.id.et_company);
        Activity companies = next(identify);
        ListView companyList = companies.findViewById(R.id.lv_companies);
        idleMainUntil(() -> companyList.getCount() == 3);
        tapRow(companyList, "速达快递");
        returnResult(identify, companies);
        click(identify, R.id.et_site);
        Activity cities = next(identify);
        ListView cityList = cities.findViewById(R.id.lv_cities);
        idleMainUntil(() -> cityList.getAdapter() != null && cityList.getCount() == 3);
        firstFix();
        click(cities, R.id.tv_location_city_value);

        // a search typed, then the screen turned: the sites arrive again and the search still filters them
        idleMainUntil(() -> shadowOf(cities).peekNextStartedActivity() != null);
        // The site screen is built by hand from the started intent so that the test can recreate
        // it.
        ActivityController<SiteActivity> opening = Robolectric.buildActivity(SiteActivity.class, shadowOf(cities).getNextStartedActivity());
        opening.create().start().postCreate(null).visible().resume();
        idleMainUntil(() -> ((ListView) opening.get().findViewById(R.id.lv_sites)).getCount() == 2);
        search(opening.get(), "福田");
        // recreate stands in for the screen turning: the new instance fetches the sites again
        // while keeping the search text.
        Activity sites = opening.recreate().get();
        ListView siteList = sites.findViewById(R.id.lv_sites);
        idleMainUntil(() -> siteList.getCount() > 0);
        // settle runs before the check so that the kept search has been applied to the new list.
        settle();
        assertEquals(List.of("速达快递深圳福田站"), texts(siteList));
        tapRow(siteList, "速达快递深圳福田站");
        returnResult(cities, sites);
        returnResult(identify, cities);
        assertEquals("速达快递深圳福田站", text(identify, R.id.et_site));

        // a new photo is sent once its upload has completed, not the one before it
        takePhoto(identify);
        // A camera photo is taken first, then a 320x240 album picture is chosen whose upload is
        // still running.
        Dialog progress = pickPhoto(identify);
        // A submit tapped during that upload does not go through: once the dialog closes, the
        // photo toast is shown and nothing is started.
        click(identify, R.id.btn_identify);
        idleMainUntil(() -> !progress.isShowing());
        assertEquals("请上传手持身份证照片", latestToast());
        assertNull(shadowOf(identify).peekNextStartedActivity());
        click(identify, R.id.btn_identify);
        assertTrue(next(identify) instanceof SubmitConfirmActivity);
        JSONObject session = post("login", "grant_type=password&password=" + MD5Util.encrypt(PASSWORD) + "&username=13800000002", null);
        String photo = post("auth_info", "", "bearer " + session.getJSONObject("data").getString("access_token"))
                .getJSONObject("data").getString("imgPros");
        // 320x240 shows that the album picture, not the earlier camera one, was stored.
        assertEquals("320x240", heldPictureSize(photo));   // the picture chosen
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // MediaStore decodes the camera's file with ImageDecoder
    public void cancellingTheCameraKeepsThePhotoTaken() throws Exception {
        Activity login = loginScreen();
        loginWith(login, "13800000002");
        dialogButton(R.id.btn_right);
        Activity identify = next(login);
        takePhoto(identify);
        // This dialog, from the first upload, is kept so the test can show that it is not shown
        // again.
        Dialog progress = ShadowDialog.getLatestDialog();
        click(identify, R.id.tv_upload_photo);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_camera));
        // A cancelled camera must neither start another upload nor hide the photo already taken.
        shadowOf(identify).receiveResult(shadowOf(identify).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse("uploading again", progress.isShowing());
        assertEquals(View.VISIBLE, identify.findViewById(R.id.iv_photo_container).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private static Activity loginScreen() throws ClassNotFoundException {
        // Every test starts from the activity this returns and uses it as its login screen.
        SPUtil.put("CtoC_is_first_open", true);
        return launchApp();
    }

    /** What a control shows in its present state: the picture its state list draws. */
    private static Drawable.ConstantState look(Drawable drawable) {
        // getCurrent picks the picture that a state-list drawable shows for the view's present
        // state, so comparing constant states tells enabled from disabled looks.
        return drawable.getCurrent().getConstantState();
    }

    private static void loginWith(Activity login, String phone) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        // Waits for either of the two outcomes a login has here: a started activity, or a showing
        // dialog with tv_content.
        idleMainUntil(() -> shadowOf(login).peekNextStartedActivity() != null || (ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
    }

    /** Asks for an SMS code on a registration or reset screen; returns the code the server sent. */
    private static String getCode(Activity activity, String phone) {
        type(activity, R.id.et_account, phone);
        // The earlier code is recorded so that a code left over from a previous request is not
        // taken as new; the wait also requires the countdown label ending in s).
        String before = server.lastSmsCode(phone);
        click(activity, R.id.btn_get_code);
        idleMainUntil(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before)
                && text(activity, R.id.btn_get_code).endsWith("s)"));
        return server.lastSmsCode(phone);
    }

    private static String wrongCode(String phone) {
        // It returns whichever of 000000 and 111111 differs from the last code sent, so it is
        // wrong every time.
        return "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";
    }

    private static void fillRegistration(Activity logup, String code, String pwd, String pwdAgain) {
        type(logup, R.id.et_check_code, code);
        type(logup, R.id.et_pwd, pwd);
        type(logup, R.id.et_pwd_confirm, pwdAgain);
    }

    private static void search(Activity activity, String text) {
        type(activity, R.id.et_search, text);
        // Idling lets the filter triggered by typing finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNextStep(Activity logup, String toast) {
        // Checking that the button is enabled matters: a click on a disabled button would leave
        // the toast from the previous step to be read.
        assertTrue(logup.findViewById(R.id.btn_nex_step).isEnabled());
        click(logup, R.id.btn_nex_step);
        assertEquals(toast, latestToast());
    }

    private static String dialogText(int id) {
        // Waits for a dialog that holds the view, then checks that it is showing before reading
        // the text.
        idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The tips dialogs act 100 ms after the tap. */
    private static void dialogButton(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
        // 200 ms covers the 100 ms delay with room to spare.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    private static void tapRow(ListView list, String label) {
        // Only the row views on screen are searched; the adapter position is the first visible
        // position plus the child index, e.g. child 2 with first visible 4 is position 6.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(label)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not listed: " + texts(list));
    }

    /** Hands a finished screen's result to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // The child must have finished, and its own start intent identifies the request to the
        // parent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touchLetter(Activity cities, String letter) {
        View bar = cities.findViewById(R.id.sb_nav);
        // The bar is split into 27 equal bands for A to Z and #; S has index 18, so on a 540 px
        // bar y = 18.5 × 540 / 27 = 370.
        float y = (String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#").indexOf(letter) + 0.5f) * bar.getHeight() / 27f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera: the popup's camera button, then a JPEG written where the capture intent asked. */
    private static File takePhoto(Activity identify) throws Exception {
        // Mounted storage and the provider registered under the media authority are set up before
        // the popup is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        click(identify, R.id.tv_upload_photo);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.btn_camera));
        Intent capture = shadowOf(identify).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(Environment.getExternalStorageDirectory(), "save.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the app must find the picture itself; a progress dialog
        // must appear and then close.
        shadowOf(identify).receiveResult(capture, Activity.RESULT_OK, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        idleMainUntil(() -> !progress.isShowing());
        assertEquals(View.VISIBLE, identify.findViewById(R.id.iv_photo_container).getVisibility());
        return file;
    }

    /** The album: the popup's album button, then a real 320x240 JPEG; returns the upload's progress dialog. */
    private static Dialog pickPhoto(Activity identify) throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The JPEG is written with the JVM's ImageIO and delivered as a file Uri; the progress
        // dialog is returned while it is still showing.
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", jpeg);
        click(identify, R.id.tv_upload_photo);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album));
        Intent pick = shadowOf(identify).getNextStartedActivity();
        shadowOf(identify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        return progress;
    }

    /** The device's media store, as far as MediaStore.Images.Media.insertImage and getBitmap use it: one image. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The single image file, set by insert and read by openFile, so an insert must happen
         * before any open.
         */
        private File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            image = new File(getContext().getCacheDir(), "media.jpg");
            // Every insert returns id 1 and points at the same file, so a second insert replaces
            // the first.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opening with the caller's mode lets the same file be written first and read back
            // later.
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one changed row without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Serves no rows.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    private static JSONObject post(String path, String body, String authorization) throws Exception {
        // The body is sent as raw bytes with no content type set here, and the authorization
        // header only when one is given; an HTTP error status makes getInputStream throw instead
        // of returning JSON.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        if (authorization != null) {
            c.setRequestProperty("Authorization", authorization);
        }
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

}
