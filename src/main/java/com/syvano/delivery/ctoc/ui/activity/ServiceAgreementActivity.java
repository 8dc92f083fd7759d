/*
 * Shows the service agreement layout under a title bar; the static intentMe starts it from any
 * Context.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

public class ServiceAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_service_agreement, R.color.color_008AF1,
                android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
    }


    /**
     * Starts this screen from the given Context without extras or flags.
     */
    public static void intentMe(Context context) {
        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        context.startActivity(intent);
    }
}
