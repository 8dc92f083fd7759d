// Stand-in for the Baidu map SDK: SDK set-up, which the stand-ins do not need.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
