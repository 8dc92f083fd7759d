/*
 * Shows one transaction's trade number, time, charge item, order number, amount and balance. It
 * reads these from the "bean" extra that TransactionDetails.onItemClick puts in the intent and
 * writes them once into text views.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.TransactionBean;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

public class TransDetailActivity extends BaseActivity {
    private TextView tvOrderNumber;
    private TextView tvShouru;
    private TextView tvYue;
    private TextView tvJiaoyiOrder;
    private TextView tvJiaoyiTime;
    private TextView tvJiaoyiType;
    private ImageView ivClear;
    private String id;
    private TransactionBean.DataBean bean;
    private HashMap<String, String> map2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches this content view.
        setContentView(R.layout.activity_trans_detail);
        TitleViewUtil.initTitleView(this,
                R.string.title_transaction_detail,
                R.color.color_008AF1,
                android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        initView();
    }

    private void initView() {
        // The "id" extra is only stored; the "bean" extra must be present, since its getters are
        // called below without a null check.
        id = getIntent().getStringExtra("id");
        bean = (TransactionBean.DataBean) getIntent().getSerializableExtra("bean");
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        tvJiaoyiTime = (TextView) findViewById(R.id.tv_jiaoyi_time);
        tvJiaoyiOrder = (TextView) findViewById(R.id.text_jiaoyi_order);
        tvJiaoyiType = (TextView) findViewById(R.id.tv_jiaoyi_type);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvShouru = (TextView) findViewById(R.id.tv_shouru);
        tvYue = (TextView) findViewById(R.id.tv_yue);

        tvJiaoyiOrder.setText(bean.getTradeNo());
        tvJiaoyiTime.setText(bean.getCreatedTime());
        // Every trade type, including "1" and "2", takes the same branch and fills the same four
        // fields; a null trade type makes the string switch throw.
        switch (bean.getTradeType()){
            case "1":
            case "2":
            default:
                tvJiaoyiType.setText(bean.getChargeItemName());
                tvOrderNumber.setText(bean.getOrderNumber());
                tvShouru.setText(bean.getAmount());
                tvYue.setText(bean.getBalance());
                break;
        }

    }
}
