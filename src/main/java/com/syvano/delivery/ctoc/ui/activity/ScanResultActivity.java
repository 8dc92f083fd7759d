/*
 * Shows the delivery passed as the "scanBean" extra (bill code, receiver, phone, address) and
 * offers two actions. Refuse opens RefuseSignActivity with the bean's id; sign opens SignActivity
 * with a DetailBean built from the bean. initData must run before initView, because initView reads
 * scanBean to fill the text views and would otherwise find it null.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.DeliveryBean;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

/**
 *  扫描结果页面
 */

public class ScanResultActivity extends BaseActivity implements View.OnClickListener, DialogUtil.OnDialogButtonClickListener {

    /**
     * Tags for the refuse and sign actions.
     */
    private static final int TAG_REFUSE = 0x0001;
    private static final int TAG_SIGN = 0x0002;
    private TextView tvOrderNumber;
    private TextView tvOrderNumberValue;
    private TextView tvReceiver;
    private TextView tvReceiverValue;
    private TextView tvReceiverPhone;
    private TextView tvReceiverAddress;
    private TextView tvReceiverAddressValue;
    private ImageView imageRefuse;
    private ImageView imageSign;
    /**
     * Read from the "scanBean" extra in initData and used by every click.
     */
    private DeliveryBean.DataBean scanBean;
    private Dialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // Joins the same shared PublicWay.ScanList that ScanActivity registers in.
        PublicWay.ScanList.add(this);
        TitleViewUtil.initTitleView(this, R.string.title_result, R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        initData();
        initView();
    }

    private void initView() {
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderNumberValue = (TextView) findViewById(R.id.tv_order_number_value);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvReceiverValue = (TextView) findViewById(R.id.tv_receiver_value);
        tvReceiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        tvReceiverAddressValue = (TextView) findViewById(R.id.tv_receiver_address_value);
        imageRefuse = (ImageView) findViewById(R.id.image_refuse);
        imageSign = (ImageView) findViewById(R.id.image_sign);

        tvOrderNumberValue.setText(scanBean.getBillCode());
        tvReceiverValue.setText(scanBean.getCollectMan());
        tvReceiverPhone.setText(scanBean.getCollectPhone());
        tvReceiverAddressValue.setText(scanBean.getCollectAddressName());



        imageRefuse.setOnClickListener(this);
        imageSign.setOnClickListener(this);


    }

    private void initData() {
        scanBean = (DeliveryBean.DataBean) getIntent().getSerializableExtra("scanBean");
    }


    @Override
    public void onClick(View v) {
        String orderNo = scanBean.getOrderNumber();


        Intent intent = new Intent();
        // Both actions start a new screen and leave this one open.
        switch (v.getId()) {
            //拒签

            case R.id.image_refuse:
                //拒签详情
                intent.setClass(this, RefuseSignActivity.class);
                intent.putExtra("orderId", scanBean.getId());
                startActivity(intent);


                break;
            case R.id.image_sign:
                //签收用安卓板签名
                intent.setClass(this, SignActivity.class);


                intent.putExtra("data", operateData());
                startActivity(intent);
                break;


        }

    }



    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... obj) {
        // Expects the first extra argument to be an int tag.
        int tag = (int) obj[0];
        if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {

        }
    }
    /**
     * 获取详情界面
     * @return
     */
    private DetailBean operateData() {
        // Copies id, bill code, order number and address name into a new DetailBean. The
        // destination coordinates are parsed from strings: "31.2" and "121.5" become 31.2 and
        // 121.5. Both setters run only after both parses succeed, so a null or non-numeric value
        // leaves both coordinates unset.
        DetailBean detailBean = new DetailBean();
        detailBean.setId(scanBean.getId());
        detailBean.setExpressNo(scanBean.getBillCode());
        detailBean.setOrderNo(scanBean.getOrderNumber());
        detailBean.setTerminusAddr(scanBean.getCollectAddressName());

        try {
            String latitude = scanBean.getCollectAddresslat();
            String longitude = scanBean.getCollectAddresslng();
            double terminusLat = Double.valueOf(latitude);
            double terminusLng = Double.valueOf(longitude);
            detailBean.setTerminusLat(terminusLat);
            detailBean.setTerminusLng(terminusLng);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return detailBean;
    }




}
