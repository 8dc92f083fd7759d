/*
 * Shows a titled screen whose WebView loads a fixed user-agreement page with JavaScript enabled;
 * the layout must be set and the views bound before the WebView is used.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

public class ServiceInfoActivity extends BaseActivity {

    @BindView(R.id.wv_service_info)
    WebView mWVInfo;

    private static final int TAG_SERVICE_INFO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_service_info, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // JavaScript is turned on before the load so the page's scripts run from its first render.
        mWVInfo.getSettings().setJavaScriptEnabled(true);
        mWVInfo.loadUrl("https://m.courier-agreement.example/static/userAgreement.html");
    }

}
