/*
 * Reads the app's own version name, version code and display label from PackageManager, looking up
 * the package by its own name. getVersionName and getVersionCode use App's application context and
 * return null or -1 when it is missing or the lookup fails. getAppName uses the caller's context
 * and returns null on any exception.
 */
package com.syvano.delivery.ctoc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.syvano.delivery.ctoc.App;

public class VersionUtil {
    public static String getVersionName() {
        String versionName = null;
        Context context = App.getAppContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                // Flags 0 ask for basic package info only, which already includes the version
                // fields.
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }


    public static int getVersionCode() {
        // Stays -1 when there is no context or the lookup fails, so -1 means "unknown".
        int versionCode = -1;
        Context context = App.getAppContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string instead of a resource. getString(0)
            // then throws NotFoundException, which is caught, so null is returned.
            return context.getResources().getString(packageInfo.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
