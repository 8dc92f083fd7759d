package com.syvano.delivery.ctoc.ui.widget;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syvano.delivery.ctoc.util.LogUtil;

/**
 * 百度定位监听：只把每次定位结果写入日志
 */
public class MyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            LogUtil.e("百度定位失败：无定位结果");
            return;
        }
        LogUtil.d("百度定位：latitude=" + location.getLatitude() + ",longitude=" + location.getLongitude());
    }
}
