package com.syvano.delivery.ctoc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the stub server, then the app through the manifest's launcher
 * intent, printing what the first screen shows. Not one of the tests (surefire skips the name).
 */
public class StartApp extends CourierTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + server.baseUrl() + " (courier " + COURIER + " / " + PASSWORD + ")");
        Activity first = launchApp();
        System.out.println("First screen: " + first.getClass().getSimpleName());
        System.out.println("  shows: " + texts(first.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        shadowOf(first).getNextStartedActivity();
    }
}
