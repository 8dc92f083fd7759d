/*
 * Loads one frozen-earnings record by the "id" extra and shows its amount, freeze status,
 * settlement type, order number and times. onCreate calls initView, which reads the id and binds
 * the views, and then initData posts the request. The anonymous callback parses the reply with
 * fastjson and fills the views, or shows the server's reason as a toast.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.FreezeDetailResponse;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

public class FrozenDetailActivity extends BaseActivity {

    private TextView tvFreezeMoney;
    private TextView tvFreezeStatus;
    private TextView tvFreezeTime;
    private TextView tvJiedongTime;
    private TextView tvAbReason;
    private TextView tvExpressCode;
    private TextView tvExpressStatus;
    private TextView tvSendTime;
    private TextView tvSignTime;
    private LinearLayout llAb;
    private String id;

    /**
     * Passed with the request but never checked in the callback, which treats any successful reply
     * as the detail.
     */
    private int DETAIL_TAG = 1;
    private HashMap<String, String> params;
    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
        @Override
        public void onSuccess(String str, int tag) {
            LogUtil.i(str);
            FreezeDetailResponse fdr = JSON.parseObject(str, FreezeDetailResponse.class);
            // The result flag is compared as the exact string "true"; anything else shows the
            // reason toast.
            if (fdr.getResult().equals("true")) {
                FreezeDetailResponse.DataBean db = fdr.getData();
                // The price is shown divided by 100 through double-to-string concatenation, so
                // "1250" becomes "12.5" and "1200" becomes "12.0". A null or non-numeric price
                // throws here.
                double freezeMoney = Double.parseDouble(db.getSettlePrice());
                tvFreezeMoney.setText(freezeMoney / 100 + "");

                String status = db.getSettleStatus();
                String statusText = "";
                // Status codes other than 0, 1 and 2 leave the status row empty.
                switch (status) {
                    case "0":
                        statusText = "冻结中";
                        break;
                    case "1":
                        statusText = "已解冻";
                        break;
                    case "2":
                        statusText = "异常状态";
                        break;
                }
                tvFreezeStatus.setText(statusText);
                tvFreezeTime.setText(db.getSettleTime());

                String type = db.getSettleType();
                // The type code fills tvJiedongTime with the settlement type label and
                // tvExpressStatus with the matching order state; codes outside 1 to 4 leave both
                // as in the layout.
                switch (type) {
                    case "1":
                        tvJiedongTime.setText("揽件提成");
                        tvExpressStatus.setText("已送达站点");
                        break;
                    case "2":
                        tvJiedongTime.setText("派件提成");
                        tvExpressStatus.setText("已签收");
                        break;
                    case "3":
                        tvJiedongTime.setText("奖励提成");
                        tvExpressStatus.setText("已签收");
                        break;
                    case "4":
                        tvJiedongTime.setText("账号冻结");
                        tvExpressStatus.setText("");
                        break;
                }
                tvExpressCode.setText(db.getOrderNumber());

                tvSendTime.setText(db.getOrderTime());
                tvSignTime.setText(db.getCompleteTime());
            } else {
                ToastUtil.toast(FrozenDetailActivity.this, fdr.getReason());
            }
        }

        // Network failures and error replies are ignored, leaving the views as inflated.
        @Override
        public void onFailed(String arg, int tag) {

        }

        @Override
        public void onWrong(String arg, int tag) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frozen_detail);
        TitleViewUtil.initTitleView(this,R.string.title_frozen_money,
                R.color.color_008AF1,
                android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        initView();
        initData();
    }

    private void initData() {
        getDetail();

    }

    private void getDetail() {
        params = new HashMap<>();
        params.put("id", id);
        HttpUtil.getInstance().postContent(Constants.Url.FREEZE_DETAIL, params, hcb, DETAIL_TAG);
    }

    private void initView() {
        Intent intent = getIntent();
        // id is read here, so initView must run before initData sends it; a missing extra leaves
        // id null when it is put into the request parameters.
        id = intent.getStringExtra("id");
        llAb = (LinearLayout) findViewById(R.id.ll_ab);
        llAb.setVisibility(View.GONE);

        tvFreezeMoney = (TextView) findViewById(R.id.tv_freeze_money);
        tvFreezeStatus = (TextView) findViewById(R.id.tv_freeze_status);
        tvFreezeTime = (TextView) findViewById(R.id.tv_freeze_time);
        tvJiedongTime = (TextView) findViewById(R.id.tv_jiedong_time);
        tvAbReason = (TextView) findViewById(R.id.tv_ab_reason);
        tvExpressCode = (TextView) findViewById(R.id.tv_express_code);
        tvExpressStatus = (TextView) findViewById(R.id.tv_express_status);
        tvSendTime = (TextView) findViewById(R.id.tv_send_time);
        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);
    }
}
