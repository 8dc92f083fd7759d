package com.syvano.delivery.ctoc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import static org.junit.Assert.assertEquals;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stub server once (the app's Constants read its address when first loaded), reseeds it
 * before each test, and drives the app the way a person does: launcher intent, typing, clicks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CourierTestBase {
    protected static StubServer server;
    protected static final String COURIER = "13800000000";
    protected static final String PASSWORD = "123456";

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("courier.server", server.baseUrl());
            System.setProperty("courier.oss", server.baseUrl().replace("127.0.0.1", "localhost")); // OSS SDK 2.9.5 needs a host name, not an IP
        }
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Runs what background threads posted to the main looper until the condition holds. */
    protected static void idleMainUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the activity the manifest's launcher intent resolves to. */
    protected static Activity launchApp() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertTrue("no launcher activity", !found.isEmpty());
        String name = found.get(0).activityInfo.name;
        launcher.setClassName(app, name);
        return start(launcher);
    }

    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The first frame is laid out before onResume sends requests: on a device it comes before the
            // server's replies, while here the clock waits and the local server answers at once.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent)
                    .create().start().postCreate(null).visible();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            controller.resume().topActivityResumed(true);
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts another screen, and opens that one. */
    protected static Activity next(Activity from) {
        idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Logs the seeded courier in from the launcher and returns the home screen. */
    protected static Activity loginAsCourier() throws ClassNotFoundException {
        return login(COURIER, PASSWORD);
    }

    protected static Activity login(String account, String password) throws ClassNotFoundException {
        SPUtil.put("CtoC_is_first_open", true);
        Activity login = launchApp();
        type(login, com.syvano.wxkd.courier.R.id.et_account, account);
        type(login, com.syvano.wxkd.courier.R.id.et_pwd, password);
        click(login, com.syvano.wxkd.courier.R.id.btn_login);
        return next(login);
    }

    protected static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        view.setText(text);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        assertNotNull(view);
        assertTrue(view.performClick());
        // ButterKnife ignores a second click until the main looper runs its re-enable task.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of all visible TextViews under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The location client's time to first fix passes. */
    protected static void firstFix() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AMapLocationClient.TIME_TO_FIRST_FIX_MS));
    }

    /** Runs the main looper for a while: layout passes and the 100 ms delays of rows and dialogs. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Data rows of a list (header and footer rows left out); a hidden list has none. */
    protected static int rows(ListView list) {
        return list.getVisibility() != View.VISIBLE ? 0
                : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static View row(ListView list, int i) {
        settle();
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** Album → a real 320x240 JPEG file; waits until the screen has decoded and saved it for upload. */
    protected static File choosePhoto(Activity screen) throws Exception {
        File saved = new File(Environment.getExternalStorageDirectory(), "save.jpg");
        saved.delete();
        pickFromAlbum(screen);
        idleMainUntil(() -> saved.length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(com.syvano.wxkd.courier.R.id.iv_delete).getVisibility());
        return saved;
    }

    /** Picks a 320x240 JPEG from the album through the screen's photo chooser. */
    protected static void pickFromAlbum(Activity screen) throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(40, 40, 120, 80);
        ImageIO.write(image, "jpg", jpeg);
        click(screen, com.syvano.wxkd.courier.R.id.iv_upload_photo);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.syvano.wxkd.courier.R.id.btn_album));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
    }

    /** Width x height of the picture the server holds at a photo URL, e.g. "320x240". */
    protected static String heldPictureSize(String url) throws Exception {
        BufferedImage held = ImageIO.read(new ByteArrayInputStream(get(url)));
        assertNotNull(url, held);
        return held.getWidth() + "x" + held.getHeight();
    }

    /** The server's view, read with the app's stored session (set-up and checks only). */
    protected static JSONObject api(String path, String... form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", SPUtil.getString("token_type") + " " + SPUtil.getString("token"));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(form[i + 1]);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    protected static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
