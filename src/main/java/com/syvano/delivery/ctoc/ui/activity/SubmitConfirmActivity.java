/*
 * Shows the confirmation layout under the submit-identification title; the submit button is its
 * only action and hands off to PublicWay.exitToReLogin, which leaves the screen flow to log in
 * again.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

public class SubmitConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_confirm);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this,R.string.title_submit_identification,
                R.color.color_008AF1,android.R.color.white,R.drawable.amap_navi_lbs_sou20);
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        PublicWay.exitToReLogin();
    }
}
