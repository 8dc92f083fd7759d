/*
 * Collects a withdrawal account from a form and posts it to the add-account endpoint. The radio
 * group's listener keeps cardType, the bank field's visibility and the number field's hint in
 * step. onClick checks the inputs against the current type, builds the parameter map and sends it
 * with this activity as the callback. onSuccess parses the JSON reply and closes the screen only
 * when "result" reads as true; otherwise it toasts any "reason" the server gives.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加提现账户：银行卡（卡号、开户银行）或支付宝账号。添加成功后返回账户页，由其onResume重新加载。
 */
public class AddAccountActivity extends BaseActivity implements View.OnClickListener, HttpUtil.HttpCallback {
    /**
     * 添加账户
     */
    private static final int TAG_ADD_ACCOUNT = 1;
    private RadioGroup mRGCardType;
    private EditText mETCardNumber;
    private EditText mETBank;
    private Button mBtnAdd;
    /**
     * "0" 银行卡, "1" 支付宝
     */
    private String cardType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        TitleViewUtil.initTitleView(this, R.string.title_add_account,
                R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        initView();
    }

    private void initView() {
        mRGCardType = (RadioGroup) findViewById(R.id.rg_card_type);
        mETCardNumber = (EditText) findViewById(R.id.et_card_number);
        mETBank = (EditText) findViewById(R.id.et_bank);
        mBtnAdd = (Button) findViewById(R.id.btn_add_account);
        // This listener is the only place cardType changes. The field therefore always matches the
        // checked radio button, starting from "0" before any change.
        mRGCardType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 支付宝账号不需要开户银行
                if (checkedId == R.id.rb_alipay) {
                    cardType = "1";
                    mETBank.setVisibility(View.GONE);
                    mETCardNumber.setHint(R.string.wallet_hint_alipay_account);
                } else {
                    cardType = "0";
                    mETBank.setVisibility(View.VISIBLE);
                    mETCardNumber.setHint(R.string.wallet_hint_bank_card);
                }
            }
        });
        mBtnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty. The bank text is
        // read even for Alipay but is then ignored.
        String bankCard = mETCardNumber.getText().toString().trim();
        String bank = mETBank.getText().toString().trim();
        if (TextUtils.isEmpty(bankCard)) {
            ToastUtil.showShortToastCenter("1".equals(cardType) ? "请输入支付宝账号" : "请输入银行卡号");
            return;
        }
        // The bank name is required only for bank cards. For cardType "1" the hidden bank field is
        // never checked.
        if ("0".equals(cardType) && TextUtils.isEmpty(bank)) {
            ToastUtil.showShortToastCenter("请输入开户银行");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cardType", cardType);
        params.put("bankCard", bankCard);
        // 支付宝账号不发送bank
        if ("0".equals(cardType)) {
            params.put("bank", bank);
        }
        // The reply comes back to onSuccess, onFailed or onWrong with TAG_ADD_ACCOUNT.
        HttpUtil.getInstance().postContent(Constants.Url.ADD_ACCOUNT, params, this, TAG_ADD_ACCOUNT);
    }

    @Override
    public void onSuccess(String response, int tag) {
        LogUtil.json(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Boolean.valueOf is true only for the text "true", in any letter case. For example,
            // {"result":"true"} closes the screen, while {"result":"1"} or
            // {"result":"false","reason":"x"} keeps it open and toasts only when a reason is
            // present.
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                ToastUtil.showShortToastCenter("添加成功");
                // Finishing returns to the screen that opened this one.
                finish();
            } else {
                String reason = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
            }
        } catch (Exception e) {
            // A reply that is not valid JSON only logs the stack trace; no message is shown here.
            e.printStackTrace();
        }
    }

    /**
     * This activity adds no handling of its own for failed or wrong replies.
     */
    @Override
    public void onFailed(String response, int tag) {

    }

    @Override
    public void onWrong(String response, int tag) {

    }
}
