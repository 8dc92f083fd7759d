/*
 * Shows the privacy policy and disclaimer screen. onCreate inflates the layout, binds views, then
 * passes a title string, colors and an icon to TitleViewUtil.initTitleView, and intentMe opens the
 * screen from a Context.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

public class PrivacyPolicyDisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_disclaimer);
        // Bound after setContentView so the layout's views exist when looked up.
        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_privacy_disclaimer, R.color.color_008AF1, android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
    }

    public static void intentMe(Context context) {
        context.startActivity(new Intent(context, PrivacyPolicyDisclaimerActivity.class));
    }
}
