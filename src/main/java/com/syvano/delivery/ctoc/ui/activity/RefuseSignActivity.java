package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.RefuseBean;
import com.syvano.delivery.ctoc.ui.adapter.RefuseListAdapter;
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
import java.util.Map;

import org.json.JSONObject;

/**
 * 拒签页面：extra "orderId"。加载拒签原因 (REFUSE_REASON)，选择一个原因并填写说明后提交
 * LOCATION_DELIVERY_REFUSE_SIGN {id, reason, memo}。成功后弹框，确定后关闭扫描相关页面和本页。
 */
public class RefuseSignActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener,
        AdapterView.OnItemClickListener, DialogUtil.OnDialogButtonClickListener {

    private static final int TAG_REFUSE_REASON = 1;
    private static final int TAG_SIGN_REFUSE = 2;

    private ListView mLVReason;
    private EditText mETMemo;
    private Button mBtnCommit;
    private RefuseListAdapter adapter;
    private List<RefuseBean.DataBean> sListOfReason = new ArrayList<>();
    private String orderId;
    /**
     * 选中的拒签原因，提交时作为reason发送
     */
    private String reason;
    private Dialog tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_sign);
        TitleViewUtil.initTitleView(this, R.string.title_refuse_sign, R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        orderId = getIntent().getStringExtra("orderId");
        mLVReason = (ListView) findViewById(R.id.lv_refuse_reason);
        mETMemo = (EditText) findViewById(R.id.et_memo);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        adapter = new RefuseListAdapter(this, sListOfReason);
        mLVReason.setAdapter(adapter);
        mLVReason.setOnItemClickListener(this);
        mBtnCommit.setOnClickListener(this);
        getRefuseReason();
    }

    private void getRefuseReason() {
        HttpUtil.getInstance().postContent(Constants.Url.REFUSE_REASON, this, TAG_REFUSE_REASON);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RefuseBean.DataBean dataBean = sListOfReason.get(position);
        reason = dataBean.getName();
        adapter.setClickId(dataBean.getId());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.showShortToastCenter("请选择拒签原因");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("id", orderId);
            params.put("reason", reason);
            params.put("memo", mETMemo.getText().toString().trim());
            HttpUtil.getInstance().postContent(Constants.Url.LOCATION_DELIVERY_REFUSE_SIGN, params, this,
                    TAG_SIGN_REFUSE);
        }
    }

    @Override
    public void onSuccess(String response, int tag) {
        LogUtil.json(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                String reason = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
                return;
            }
            switch (tag) {
                case TAG_REFUSE_REASON:
                    RefuseBean refuseBean = new Gson().fromJson(response, RefuseBean.class);
                    sListOfReason.clear();
                    if (refuseBean != null && refuseBean.getData() != null) {
                        sListOfReason.addAll(refuseBean.getData());
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case TAG_SIGN_REFUSE:
                    tipsDialog = DialogUtil.showSimpleDialog(this, R.string.text_refuse_succeed,
                            R.color.color_333333, R.string.text_ok, this);
                    //不可取消
                    tipsDialog.setCancelable(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String error, int tag) {

    }

    @Override
    public void onWrong(String error, int tag) {

    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... objects) {
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            // 与签收相同：关闭扫描页和扫描结果页，再关闭本页
            for (Activity activity : PublicWay.ScanList) {
                activity.finish();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }
}
