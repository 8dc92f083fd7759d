/*
 * Stores and reads settings in the private SharedPreferences file "MyConfig", reached through
 * App's application context. Each method fetches the preferences again. When there is no context
 * it logs and falls back to a default, and it prints any exception instead of throwing it. put
 * chooses the typed editor call from the value's runtime type, and the getters read values back
 * with fixed defaults.
 */
package com.syvano.delivery.ctoc.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.syvano.delivery.ctoc.App;

public class SPUtil {

    /**
     * Returns null while App has no context; each caller treats null as "preferences unavailable"
     * and logs it.
     */
    private static SharedPreferences getSharedPreference() throws Exception {

        if (App.getAppContext() != null) {
            return App.getAppContext().getSharedPreferences("MyConfig",Activity.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Only String, Integer and Boolean values are stored; any other type, or null, reaches apply
     * with nothing staged, so nothing changes. apply updates memory at once and writes to disk in
     * the background.
     */
    public static void put(String key, Object value) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }

            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both for a missing key and when the preferences can't be reached.
     */
    public static String getString(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return null;
            }
            return sp.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * There are two fallbacks: 0 for a missing key, and -1 when the preferences can't be reached
     * or reading fails. A stored -1 looks the same as a failure.
     */
    public static int getInt(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return -1;
            }
            return sp.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The caller's default is returned for a missing key, for missing preferences and for any
     * exception.
     */
    public static int getInt(String key, int defaultv) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return defaultv;
            }
            return sp.getInt(key, defaultv);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultv;
        }
    }

    /**
     * A stored false, a missing key and a failure all return false.
     */
    public static boolean getBoolean(String key) {
        try {
            SharedPreferences sp = getSharedPreference();
            if (sp == null) {
                LogUtil.e("Shared Preference is Null.");
                return false;
            }
            return sp.getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
