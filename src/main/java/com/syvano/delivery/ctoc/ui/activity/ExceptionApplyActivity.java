/*
 * Lets a courier report an exception on one order or on several orders, with the reason picked
 * from a list the server supplies. On start it asks for the reason list, then either reads a
 * DetailBean passed in the intent or fetches the order detail by id. Every reply returns to
 * onSuccess, which tells the requests apart by their tag. Submitting posts the selected reason
 * with one id or with the checked ids. A successful submit shows a dialog whose center button
 * finishes this screen and every activity held in PublicWay.detailActivity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.ExceptionReasonBean;
import com.syvano.delivery.ctoc.model.bean.OrderDetailBean;
import com.syvano.delivery.ctoc.model.bean.OrderNumber;
import com.syvano.delivery.ctoc.ui.adapter.ConfirmPickupRecyclerAdapter;
import com.syvano.delivery.ctoc.ui.adapter.SipleArrayAdapter;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 异常上报页面
 */
public class ExceptionApplyActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener, DialogUtil.OnDialogButtonClickListener {

    //标志  异常上报原因
    private static final int TAG_EXCEPTION_REASON = 1;

    //标志  提交异常上报
    private static final int TAG_EXCEPTION_APPLY = 2;

    //标志  获取订单详情
    private static final int TAG_ORDER_DETAIL = 3;

    //Spinner
    private Spinner spinner;
    private Button btnComplete;
    private TextView tvExpressNo;
    private TextView tvOrderNo;
    private TextView tvAddress;
    /**
     * Reason names in server order, with the placeholder appended last; the spinner adapter reads
     * this same list, so a position from onItemSelected indexes straight into it.
     */
    private List<String> listOfReasons = new ArrayList<>();
    /**
     * Null until the spinner fires its first selection, then the text of the chosen row, which may
     * be the placeholder; onClick sends it as the "reason" parameter.
     */
    private String selectedReason;
    /**
     * Assigned only when a submit reply reports success; onDialogButtonClick dismisses it through
     * this field.
     */
    private Dialog tipsDialog;

    /**
     * Rebuilt for every request, so parameters from an earlier detail or submit request are not
     * carried into the next one.
     */
    private HashMap<String, String> parasMap;
    /**
     * Comes from the DetailBean when one is passed, otherwise from the "orderId" extra; it is the
     * single "id" sent in detail and submit requests.
     */
    private String orderId;
    private JSONObject jsonObject;
    /**
     * Order data handed over by the previous screen; null means only an order id was passed, and
     * the screen then works in single-order mode.
     */
    private DetailBean data;
    /**
     * The parsed "data" of the latest detail or submit reply, read at once to fill the header
     * texts.
     */
    private OrderDetailBean.DataBean detaildata;
    private String tagPass;//上个页面的tag,让相似的页面复用这个页面

    @BindView(R.id.exception_recycler)
    RecyclerView exceptionRecycler;

    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;

    /**
     * The same list instance is given to the adapter in initRecyclerView, so the adapter manages
     * the rows shown in multiple mode.
     */
    private List<OrderNumber> orderIdList = new ArrayList<>();
    private boolean isMultiple = false;    //是否有多个

    private ConfirmPickupRecyclerAdapter confirmPickupRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_apply);
        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_exception_apply, R.color.color_008AF1, android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);

        // Views and the adapter must exist before initData, because loadOrder toggles visibility and
        // feeds rows into the adapter.
        initView();
        initRecyclerView();
        initData();
    }

    private void initView() {
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvExpressNo = findViewById(R.id.tv_express_no);
        tvAddress = findViewById(R.id.tv_address);
        spinner = findViewById(R.id.spinner);
        btnComplete = findViewById(R.id.btn_complete);

        // The spinner has no rows until the reason reply fills its adapter, so no reason can be
        // chosen before then.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also fires for the placeholder, because setSelection in onSuccess selects
                // it. selectedReason then holds the placeholder until the user picks a real reason.
                selectedReason = listOfReasons.get(position);
                // Only real reasons are recolored, and the cast relies on the row view being a
                // TextView.
                if (!selectedReason.equals("请选择原因")) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_008AF1));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnComplete.setOnClickListener(this);
    }


    private void initRecyclerView() {
        confirmPickupRecyclerAdapter = new ConfirmPickupRecyclerAdapter(this, orderIdList);
        exceptionRecycler.setLayoutManager(new LinearLayoutManager(this));
        exceptionRecycler.setAdapter(confirmPickupRecyclerAdapter);
    }

    private void initData() {
        // Read before loadOrder because onSuccess and initDataByList switch on it to choose
        // between sender and receiver details.
        tagPass = getIntent().getStringExtra("tag");
        // Both requests are sent from here, and onSuccess tells their replies apart by tag.
        getExReason();
        loadOrder();
    }


    private void loadOrder() {

        data = getIntent().getParcelableExtra("data");
        if (data == null) {
            orderId = getIntent().getStringExtra("orderId");
            getDetail();

            tvOrderNo.setVisibility(View.VISIBLE);
            exceptionRecycler.setVisibility(View.GONE);
            return;
        }
        orderId = data.getId();

        // A dataType of "1" switches to multiple mode: the order numbers come from the bean
        // itself, no detail request is sent, and initDataByList fills the header.
        if (data.getDataType().equals("1")) {//字段内容0:单个   1:多个
            isMultiple = true;
            tvOrderNo.setVisibility(View.GONE);
            exceptionRecycler.setVisibility(View.VISIBLE);

            List<OrderNumber> orderNumberList = data.getOrderNumberList();
            if (orderNumberList != null && !orderNumberList.isEmpty()) {
                for (int i = 0; i < orderNumberList.size(); i++) {
                    // Each order number is inserted at its own index, which keeps the bean's
                    // order.
                    confirmPickupRecyclerAdapter.addDataAndNotifyItem(i, orderNumberList.get(i), false);
                }
            }

            initDataByList();
        } else {
            getDetail();

            tvOrderNo.setVisibility(View.VISIBLE);
            exceptionRecycler.setVisibility(View.GONE);
        }
    }

    // 获取订单详情
    private void getDetail() {
        parasMap = new HashMap<>();
        parasMap.put("id", orderId);
        // The reply comes back under TAG_ORDER_DETAIL and fills the order number, contact and
        // address texts.
        HttpUtil.getInstance().postContent(Constants.Url.ORDER_DETAIL, parasMap, this, TAG_ORDER_DETAIL);
    }

    //获取异常原因
    private void getExReason() {
        HttpUtil.getInstance().postContent(Constants.Url.EXCEPTION_REASON, this, TAG_EXCEPTION_REASON);
    }


    @Override
    public void onSuccess(String json, int requestTag) {
        try {
            LogUtil.i(json);
            jsonObject = new JSONObject(json);
            String result = jsonObject.optString("result");
            // A reply counts as a success only when "result" parses as true; Boolean.valueOf
            // ignores case, so "true" or "TRUE" pass, while "false", "1" or a missing field go to
            // the else branch.
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                switch (requestTag) {
                    case TAG_EXCEPTION_REASON:
                        ExceptionReasonBean exceptionReasonBean = new Gson().fromJson(json, ExceptionReasonBean.class);
                        List<ExceptionReasonBean.DataBean> reasonBeanData = exceptionReasonBean.getData();
                        for (ExceptionReasonBean.DataBean bean : reasonBeanData) {
                            //将可选内容与ArrayAdapter连接起来
                            String name = bean.getName();
                            listOfReasons.add(name);
                        }
                        // Appending the placeholder last puts it at index size - 1; for example,
                        // three reasons place it at index 3.
                        listOfReasons.add("请选择原因");
                        //添加Item到Spinner
                        SipleArrayAdapter adapter = new SipleArrayAdapter(this, R.layout.my_spinner, listOfReasons);
                        //第三步：为适配器设置下拉列表下拉时的菜单样式。
                        adapter.setDropDownViewResource(R.layout.adapter_mytopactionbar_spinner_item);
                        //第四步：将适配器添加到spinner
                        spinner.setAdapter(adapter);
                        spinner.setSelection(listOfReasons.size() - 1, true);
                        break;
                    case TAG_EXCEPTION_APPLY:
                        jsonObject = new JSONObject(json);
                        String applyResult = jsonObject.optString("result");
                        // The outer check has already accepted the reply, and this exact match on
                        // "true" decides whether the success dialog appears.
                        if (applyResult.equals("true")) {
                            tipsDialog = DialogUtil.showSimpleDialog(ExceptionApplyActivity.this, R.string.text_apply_succeed,
                                    R.color.color_333333, R.string.text_ok, this);
                        }
                        //无 break，继续按订单详情解析
                    case TAG_ORDER_DETAIL:
                        // For a submit reply this parses the same JSON as an order detail, so the
                        // header is refreshed from whatever "data" that reply carries.
                        OrderDetailBean orderDetailBean = new Gson().fromJson(json, OrderDetailBean.class);
                        detaildata = orderDetailBean.getData();
                        // The two listed tags show the sender's name, phone and address; any other
                        // tag value shows the receiver's.
                        switch (tagPass) {
                            case "LFCollectFragment":
                            case "LFDeliveryFragment":

                                tvOrderNo.setText("订单编号：" + detaildata.getOrderNumber());

                                String senderPhone = detaildata.getSendPhone();
                                //手机号码中间四位是****
                                senderPhone = senderPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                                tvExpressNo.setText(getResources().getString(R.string.text_sender) + detaildata.getSendMan() + "  " + senderPhone);
                                tvAddress.setText("寄件地址：" + detaildata.getSendAddressName());
                                break;

                            default:
                                tvOrderNo.setText("订单编号：" + detaildata.getOrderNumber());

                                String collectPhone = detaildata.getCollectPhone();
                                //手机号码中间四位是****
                                collectPhone = collectPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                                tvExpressNo.setText(getResources().getString(R.string.text_receiver) + detaildata.getCollectMan() + "  " + collectPhone);
                                tvAddress.setText("收件地址：" + detaildata.getCollectAddressName());
                                break;
                        }
                        break;
                }
            } else {
                // A failed reply shows the server's "reason" text only when one is present.
                String s = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(s)) {
                    ToastUtil.showShortToastCenter(s);
                }
            }
        } catch (Exception e) {
            // A parse error, a missing field or a null anywhere in a reply ends here, and the
            // screen is left as it was.
            e.printStackTrace();
        }

    }

    /**
     * Failed and wrong replies produce no feedback on this screen.
     */
    @Override
    public void onFailed(String json, int requestTag) {

    }

    @Override
    public void onWrong(String json, int requestTag) {

    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                parasMap = new HashMap<>();
                if (isMultiple) {
                    // In multiple mode at least one order must be checked before anything is sent.
                    if(confirmPickupRecyclerAdapter.getCheckNum() <= 0) {
                        ToastUtil.showLongToast("请至少勾选一个订单编号");
                        return;
                    }
                    // The adapter supplies the checked ids as one string under "ids", in place of
                    // the single "id" used otherwise.
                    parasMap.put("ids", confirmPickupRecyclerAdapter.getOrderIds());

                } else {
                    parasMap.put("id", orderId);
                }

                // The map is only sent after the reason check below passes, so putting the value
                // in first has no effect on a rejected submit.
                parasMap.put("reason", selectedReason);

                // A null selectedReason (spinner not yet populated) and the placeholder are both rejected.
                if (TextUtils.isEmpty(selectedReason) || "请选择原因".equals(selectedReason)) {
                    ToastUtil.showLongToast("请选择一个原因!");
                    return;
                }

                // The reply arrives as TAG_EXCEPTION_APPLY; on success it opens tipsDialog and
                // then refreshes the header.
                HttpUtil.getInstance().postContent(Constants.Url.LOCATION_EXCEPTION, parasMap, this, TAG_EXCEPTION_APPLY);
                break;
        }
    }

    /**
     * 对于弹出框的处理
     *
     * @param position      user tap button position
     * @param parasInstance other parameters
     */
    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... parasInstance) {

        // The dialog is closed whichever button was tapped.
        tipsDialog.dismiss();

        // Only the center button leaves: it finishes every activity recorded in
        // PublicWay.detailActivity, then this one.
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            LogUtil.d("click center button");
            if (PublicWay.detailActivity.size() > 0) {
                for (Activity activity : PublicWay.detailActivity) {
                    activity.finish();
                }
            }
            finish();
        }
    }

    /**
     * Fills the header in multiple mode from the passed DetailBean. It uses the same
     * sender-or-receiver choice and phone masking as the detail reply, but the sender address
     * comes from getOriginAddr.
     */
    private void initDataByList() {

        switch (tagPass) {
            case "LFCollectFragment":
            case "LFDeliveryFragment":
                String senderPhone = data.getSendPhone();
                //手机号码中间四位是****
                senderPhone = senderPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tvExpressNo.setText(getResources().getString(R.string.text_sender) + data.getSendMan() + "  " + senderPhone);
                tvAddress.setText("寄件地址：" + data.getOriginAddr());
                break;

            default:
                String collectPhone = data.getCollectPhone();
                //手机号码中间四位是****
                collectPhone = collectPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tvExpressNo.setText(getResources().getString(R.string.text_receiver) + data.getCollectMan() + "  " + collectPhone);
                tvAddress.setText("收件地址：" + data.getCollectAddressName());
                break;
        }
    }

}
