/*
 * Shows the help screen: it sets the layout, binds it with Butter Knife, and sets up the title bar
 * with the help title and the same color and icon arguments the frozen-money screen uses.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_help,
                R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
    }
}
