package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.CountDownTimerUtils;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码：手机号、短信验证码和两次新密码，校验同注册
 */
public class ResetPwdActivity extends BaseActivity implements HttpUtil.HttpCallback {

    private static final int TAG_GET_CODE = 1;
    private static final int TAG_RESET_PWD = 2;

    @BindView(R.id.et_account)     EditText mETAccount;
    @BindView(R.id.et_check_code)  EditText mETCode;
    @BindView(R.id.et_pwd)         EditText mETPwd;
    @BindView(R.id.et_pwd_confirm) EditText mETPwdConfirm;
    @BindView(R.id.btn_get_code)   Button   mBtnCode;

    private String              sStrAccount;
    private String              sStrCode;
    private String              sStrPwd;
    private String              sStrPwdTwice;
    private CountDownTimerUtils sCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(
                this, R.string.title_reset_pwd, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20
        );
    }

    @OnClick({R.id.btn_get_code, R.id.btn_complete})
    public void onClick(View v) {
        sStrAccount = mETAccount.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (RegularUtil.isPhone(sStrAccount)) {
                    getCheckCode();
                } else {
                    ToastUtil.showShortToastCenter("请输入正确的电话号码");
                }
                break;
            case R.id.btn_complete:
                sStrCode = mETCode.getText().toString().trim();
                sStrPwd = mETPwd.getText().toString();
                sStrPwdTwice = mETPwdConfirm.getText().toString();
                if (checkInput()) {
                    onResetPwd();
                }
                break;
        }
    }

    private void getCheckCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", sStrAccount);
        HttpUtil.getInstance().postContent(Constants.Url.LOGUP_GET_CODE, params, this, TAG_GET_CODE);
    }

    private boolean checkInput() {
        if (TextUtils.isEmpty(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入手机号");
            return false;
        } else if (!RegularUtil.isPhone(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入正确的手机号码");
            return false;
        }

        if (TextUtils.isEmpty(sStrCode)) {
            ToastUtil.showShortToastCenter("请输入验证码");
            return false;
        }

        if (TextUtils.isEmpty(sStrPwd)) {
            ToastUtil.showShortToastCenter("请输入6-12位密码");
            return false;
        }

        if (TextUtils.isEmpty(sStrPwdTwice)) {
            ToastUtil.showShortToastCenter("请再次输入密码");
            return false;
        }

        if (sStrPwd.length() < 6 || sStrPwd.length() > 12 || sStrPwdTwice.length() < 6 || sStrPwdTwice.length() > 12) {
            ToastUtil.showShortToastCenter("密码位数必须是6-12位");
            return false;
        }

        if (!sStrPwd.equals(sStrPwdTwice)) {
            ToastUtil.showShortToastCenter("两次输入的密码不一致");
            mETPwd.setText(null);
            mETPwdConfirm.setText(null);
            return false;
        }
        return true;
    }

    private void onResetPwd() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", sStrAccount);
        params.put("yzm", sStrCode);
        params.put("password", MD5Util.encrypt(sStrPwd));
        HttpUtil.getInstance().postContent(Constants.Url.RESET_PWD, params, this, TAG_RESET_PWD);
    }

    @Override
    public void onSuccess(String response, int tag) {
        LogUtil.json(response);
        try {
            JSONObject object = new JSONObject(response);
            String result = object.optString("result");
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                if (tag == TAG_GET_CODE) {
                    //  验证码
                    sCountDown = new CountDownTimerUtils(mBtnCode, 60000, 1000);
                    sCountDown.start();
                } else if (tag == TAG_RESET_PWD) {
                    ToastUtil.showShortToastCenter("密码重置成功，请重新登录");
                    finish();
                }
            } else {
                String reason = object.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String response, int tag) {
        ToastUtil.showShortToastCenter("请检查网络");
    }

    @Override
    public void onWrong(String response, int tag) {
        ToastUtil.showShortToastCenter("请检查网络");
    }

    @Override
    protected void onDestroy() {
        if (sCountDown != null) {
            sCountDown.cancel();
        }
        super.onDestroy();
    }
}
