/*
 * Shows toasts through App's application context. toast makes a fresh centered toast per call,
 * while each other show method except the custom one reuses the static sToast. Those show methods
 * do nothing while App has no context. The custom method builds a separate toast with an icon
 * above the text, using a drawable from the AMap navigation library's resources.
 */
package com.syvano.delivery.ctoc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.R;
import com.syvano.delivery.ctoc.App;

/**
 * The show* methods, all but the custom one, share one Toast, so a new message replaces the
 * visible one instead of queueing.
 */
public class ToastUtil {

    /**
     * Built on the application context, so it outlives any activity that triggered it.
     */
    private static Toast sToast;

    /**
     * Uses the caller's context and builds a new Toast each time, so calls in quick succession
     * queue instead of replacing each other.
     */
    public static void toast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void showShortToast(String text) {
        if (App.getAppContext() != null) {
            if (sToast == null) {
                sToast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT);
            } else {
                // Only the text changes: duration and gravity stay as set when sToast was created.
                // For example, if showShortToast created it, a later showLongToastTop still shows
                // the short duration at the default position.
                sToast.setText(text);
            }
            sToast.show();
        }
    }

    public static void showShortToastCenter(String text) {
        if (App.getAppContext() != null) {
            if (sToast == null) {
                sToast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT);
                sToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // Toast.setText throws a RuntimeException when the toast was not created by
                // makeText; only this method catches it, and the others let it propagate.
                try {
                    sToast.setText(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sToast.show();
        }
    }

    public static void showShortToastTop(String text) {
        if (App.getAppContext() != null) {
            if (sToast == null) {
                sToast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_SHORT);
                // Gravity.TOP with a zero y offset puts the toast at the top edge of the screen.
                sToast.setGravity(Gravity.TOP, 0, 0);
            } else {
                sToast.setText(text);
            }
            sToast.show();
        }
    }

    public static void showLongToast(String text) {
        if (App.getAppContext() != null) {
            if (sToast == null) {
                sToast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_LONG);
            } else {
                sToast.setText(text);
            }
            sToast.show();
        }
    }

    public static void showLongToastCenter(String text) {
        if (App.getAppContext() != null) {
            if (sToast == null) {
                sToast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_LONG);
                sToast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                sToast.setText(text);
            }
            sToast.show();
        }
    }

    public static void showLongToastTop(String text) {
        if (App.getAppContext() != null) {
            if (sToast == null) {
                sToast = Toast.makeText(App.getAppContext(), text, Toast.LENGTH_LONG);
                sToast.setGravity(Gravity.TOP, 0, 0);
            } else {
                sToast.setText(text);
            }
            sToast.show();
        }
    }


    /**
     * bgRes is a drawable resource id, but textColor goes straight to setTextColor, so it must be
     * an ARGB color value, not a color resource id.
     */
    public static void showShortCustomToastCenter(String text,int bgRes,int textColor) {
        if (App.getAppContext() != null) {
            // The custom view goes on a toast of its own: on the shared toast it would make every
            // later setText throw. The shared toast's message gives way to it.
            if (sToast != null) {
                sToast.cancel();
            }
            Toast toast = new Toast(App.getAppContext());
            TextView view = new TextView(App.getAppContext());
            // setBounds is needed because setCompoundDrawables draws nothing for a drawable
            // without bounds; the icon is drawn at 60x60 pixels.
            Drawable drawableTop = App.getAppContext().getResources().getDrawable(R.drawable.amap_navi_preference_avoid_jam_white);
            drawableTop.setBounds(0, 0, 60, 60);
            view.setCompoundDrawables(null, drawableTop, null, null);  //只放上边
            view.setCompoundDrawablePadding(20);
            view.setBackgroundResource(bgRes);
            view.setTextColor(textColor);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            // Padding and drawable sizes are raw pixels, not dp, so they look smaller on denser
            // screens.
            view.setPadding(20, 20, 20, 20);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
