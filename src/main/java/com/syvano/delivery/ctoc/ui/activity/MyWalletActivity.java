/*
 * Shows the courier's withdrawable balance passed in by the caller and routes taps to the
 * withdrawal, frozen-funds, transaction-list and promotion screens. onCreate binds views and sets
 * up the title bar. It then runs initView before initData, because initData writes into the text
 * view that initView looks up. The two amounts read from the launching intent are kept in fields
 * only so the click handler can forward them: withdrawable goes to the withdrawal screen and
 * settle to the frozen-funds screen.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_promotion_details)
    TextView tvPromotionDetails;

    private TextView tvMoney;
    private TextView tvTixianGuanli;
    private TextView tvFreezeMoney;
    private TextView tvJiaoyiMingxi;
    /**
     * Both stay null if the launching intent lacks the matching extra, and that null is then
     * forwarded as is.
     */
    private String settle;
    private String withdrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);
        // 页面标题
        TitleViewUtil.initTitleView(this,
                R.string.title_my_wallet,
                R.color.color_008AF1,
                android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20,
                new TitleViewUtil.DefaultBackListener(this),
                com.amap.api.navi.R.drawable.amap_navi_loca_bar_icon,
                this);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        withdrawable = intent.getStringExtra("withdrawable");
        settle = intent.getStringExtra("settle");
        // A null withdrawable shows as empty text.
        tvMoney.setText(withdrawable);
    }

    private void initView() {
        // The title bar's right icon is hidden on this screen.
        ImageView imageView = (ImageView) findViewById(R.id.iv_right);
        imageView.setVisibility(View.GONE);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTixianGuanli = (TextView) findViewById(R.id.tv_tixian_guanli);
        tvFreezeMoney = (TextView) findViewById(R.id.tv_freeze_money);
        tvJiaoyiMingxi = (TextView) findViewById(R.id.tv_jiaoyi_mingxi);
        // These three views are wired here by hand; the promotion view instead gets its listener
        // from the generated binding, which also ends up in onClick.
        tvTixianGuanli.setOnClickListener(this);
        tvFreezeMoney.setOnClickListener(this);
        tvJiaoyiMingxi.setOnClickListener(this);

    }

    @OnClick(R.id.tv_promotion_details)
    @Override
    public void onClick(View view) {
        // One handler serves every clickable view and picks the destination by view id; a fresh
        // intent is built for each tap.
        int id = view.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.iv_right:

                break;
            case R.id.tv_tixian_guanli:
                intent.setClass(MyWalletActivity.this, TakeMoneyManageActivity.class);
                intent.putExtra("withdrawable", withdrawable);
                startActivity(intent);
                break;

            case R.id.tv_freeze_money:
                intent.setClass(MyWalletActivity.this, FrozenMoneyActivity.class);
                intent.putExtra("settle", settle);
                startActivity(intent);
                break;
            case R.id.tv_jiaoyi_mingxi:
                // Unlike the other two branches, no amount is passed to the transaction list.
                intent.setClass(MyWalletActivity.this, TransactionDetails.class);
                startActivity(intent);
                break;
            case R.id.tv_promotion_details:
                ProMotionDetailsActivity.callMe(this);
                break;
        }
    }
}
