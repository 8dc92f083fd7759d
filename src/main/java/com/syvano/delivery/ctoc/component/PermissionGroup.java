/*
 * Groups runtime permissions into arrays that are requested together: the camera alone, external
 * storage read and write, and fine plus coarse location.
 */
package com.syvano.delivery.ctoc.component;

import android.Manifest;

/**
 * 运行时权限分组
 */
public class PermissionGroup {
    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSION_READ_WRITE_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
}
