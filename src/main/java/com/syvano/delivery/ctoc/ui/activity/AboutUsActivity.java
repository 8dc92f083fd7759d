/*
 * Shows the app's version on an about screen and opens the privacy policy or service agreement
 * screen when its link is tapped. ButterKnife fills the views and the version label text, then
 * onCreate appends the version name.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.VersionUtil;
import com.syvano.wxkd.courier.R;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @BindString(R.string.text_version) String mStrVersion;
    @BindView(R.id.tv_version) TextView mTvVersion;
    @BindView(R.id.tv_privacy_policy_disclaimer)
    TextView tvPrivacyPolicyDisclaimer;
    @BindView(R.id.tv_service_agreement)
    TextView tvServiceAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_about_us,
                R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        // The label prefix exists only after ButterKnife.bind has run, so this append must stay
        // after the bind call.
        mStrVersion += VersionUtil.getVersionName();
        mTvVersion.setText(mStrVersion);
    }

    @OnClick({R.id.tv_privacy_policy_disclaimer, R.id.tv_service_agreement})
    @Override
    public void onClick(View v) {

        // Any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_privacy_policy_disclaimer:
                PrivacyPolicyDisclaimerActivity.intentMe(this);
                break;
            case R.id.tv_service_agreement:
                ServiceAgreementActivity.intentMe(this);
                break;
        }
    }
}
