/*
 * Runs the sign-up screen. Four text fields and an agreement checkbox feed private copies of their
 * state, and canDoNext enables the next-step button only while all four copies are non-empty and
 * the box is checked. The get-code button posts the phone number to request a verification code.
 * The next-step button runs checkInput and, if it passes, posts the sign-up form. Both requests
 * answer through this activity's HttpCallback methods, which tell them apart by the integer tag
 * sent with each request.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.CountDownTimerUtils;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogupActivity extends BaseActivity implements HttpUtil.HttpCallback {

    /**
     * Tags passed with each postContent call; onSuccess switches on them to separate the code
     * request from the sign-up request.
     */
    private static final int TAG_GET_CODE = 1;
    private static final int TAG_LOGUP = 2;

    @BindView(R.id.et_account)     EditText mETAccount;
    @BindView(R.id.et_check_code)  EditText mETCode;
    @BindView(R.id.et_pwd)         EditText mETPwd;
    @BindView(R.id.et_pwd_confirm) EditText mETPwdConfirm;
    @BindView(R.id.btn_get_code)   Button   mBtnCode;
    @BindView(R.id.btn_nex_step)   Button   mBtnNext;
    @BindView(R.id.cb_service_info)CheckBox mCBInfo;
    @BindView(R.id.et_invite_people)EditText etInvitePeople;
    @BindString(R.string.text_count_down) String mStrCountDown;
    @BindString(R.string.text_get_code)   String mStrGetCode;

    /**
     * Copies of the field text kept by the text-change handlers. sStrAccount becomes null when its
     * field is empty, while the other three become empty strings, because their handlers copy any
     * non-null Editable.
     */
    private String             sStrAccount;
    private String             sStrCode;
    private String             sStrPwd;
    private String             sStrPwdTwice;
    /**
     * Starts true, so canDoNext treats the agreement as accepted until the checkbox reports
     * otherwise.
     */
    private boolean            sIsChecked = true;
    /**
     * Replaced with a new instance each time a code request succeeds.
     */
    private CountDownTimerUtils sCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logup_actvity);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(
                this, R.string.title_logup, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20
        );
        // setCompoundDrawables draws a drawable at the bounds it already has, so the bounds are
        // set first: a 40 by 40 pixel icon to the left of the checkbox text, with 20 pixels of
        // padding.
        Drawable drawable = getResources().getDrawable(R.drawable.amap_navi_sou17);
        drawable.setBounds(0, 0, 40, 40);
        mCBInfo.setCompoundDrawablePadding(20);
        mCBInfo.setCompoundDrawables(drawable, null, null, null);
    }

    @OnClick({R.id.btn_get_code, R.id.btn_nex_step, R.id.tv_service_info})
    public void onClick(View v) {
        // The intent is used only by the service-info case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The get-code button is enabled for any non-empty account, so the phone format is
                // checked here. An invalid number shows a toast and sends nothing.
                if (RegularUtil.isPhone(sStrAccount)) {
                    getCheckCode();
                } else {
                    ToastUtil.showShortToastCenter("请输入正确的电话号码");
                }
                break;
            case R.id.btn_nex_step:
                if (checkInput()) {
                    onRegister();
                }
                break;
            case R.id.tv_service_info:
                intent.setClass(this, ServiceInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getCheckCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", sStrAccount);
        HttpUtil.getInstance().postContent(Constants.Url.LOGUP_GET_CODE, params, this, TAG_GET_CODE);
    }

    @OnTextChanged(R.id.et_account)
    public void onAccountTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field nulls the account and disables get-code. Any text, even one digit,
        // enables it.
        if (s == null || TextUtils.isEmpty(s)) {
            sStrAccount = null;
            mBtnCode.setEnabled(false);
        } else {
            sStrAccount = s.toString();
            mBtnCode.setEnabled(true);
        }
        canDoNext();
    }

    @OnTextChanged(R.id.et_check_code)
    public void afterCodeTextChanged(Editable s) {
        if (s != null) {
            sStrCode = s.toString();
        }
        canDoNext();
    }

    @OnTextChanged(R.id.et_pwd)
    public void afterPwdTextChanged(Editable s) {
        if (s != null) {
            sStrPwd = s.toString();
        }
        canDoNext();
    }

    @OnTextChanged(R.id.et_pwd_confirm)
    public void afterPwdTwiceChanged(Editable s) {
        if (s != null) {
            sStrPwdTwice = s.toString();
        }
        canDoNext();
    }

    @OnCheckedChanged(R.id.cb_service_info)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        sIsChecked = isChecked;

        canDoNext();
    }

    /**
     * Disables first and re-enables only when every condition holds. For example, with all four
     * fields filled, unchecking the box sets sIsChecked false and the button stays disabled.
     */
    private void canDoNext() {
        mBtnNext.setEnabled(false);
        if (!TextUtils.isEmpty(sStrAccount) && !TextUtils.isEmpty(sStrCode)
                && !TextUtils.isEmpty(sStrPwd) && !TextUtils.isEmpty(sStrPwdTwice) && sIsChecked) {
            //  可以下一步
            mBtnNext.setEnabled(true);
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast, so only one message
     * shows at a time. The invite field is read straight from its view because no handler copies
     * it.
     */
    private boolean checkInput() {
        String invite = etInvitePeople.getText().toString().trim();

        if (TextUtils.isEmpty(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入账户名");
            return false;
        } else if (!RegularUtil.isPhone(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入正确的手机号码");
            return false;
        }

        if (TextUtils.isEmpty(sStrCode)) {
            ToastUtil.showShortToastCenter("请输入验证玛");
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

        // Both entries must be 6 to 12 characters inclusive. For example, a 5-character or a
        // 13-character entry fails here, before the two entries are compared.
        if (sStrPwd.length() < 6 || sStrPwd.length() > 12 || sStrPwdTwice.length() < 6 || sStrPwdTwice.length() > 12) {
            ToastUtil.showShortToastCenter("密码位数必须是6-12位");
            return false;
        }

        if (TextUtils.isEmpty(sStrPwdTwice)) {
            ToastUtil.showShortToastCenter("请再次输入密码");
            return false;
        }

        // On a mismatch, both copies and both fields are cleared. Clearing the fields fires their
        // watchers, which set the copies to empty strings and call canDoNext, so next-step stays
        // disabled until both passwords are typed again.
        if (!sStrPwd.equals(sStrPwdTwice)) {
            ToastUtil.showShortToastCenter("两次输入的密码不一致");
            sStrPwd = null;
            sStrPwdTwice = null;
            mETPwd.setText(null);
            mETPwdConfirm.setText(null);
            return false;
        }

        if (!sIsChecked) {
            ToastUtil.showShortToastCenter("请同意用户协议");
            return false;
        }

        // The invite phone is optional: a blank value passes, but any non-blank value must satisfy
        // RegularUtil.isPhone.
        if (!TextUtils.isEmpty(invite) && !RegularUtil.isPhone(invite)) {
            ToastUtil.showLongToastCenter("请输入正确的邀请人手机号码");
            return false;
        }

        return true;
    }

    /**
     * Called only after checkInput passes. The password is sent as the result of MD5Util.encrypt,
     * not as typed. A blank invite field is sent as an empty referecePhone value rather than left
     * out.
     */
    private void onRegister() {
        Map<String, String> params = new HashMap<>();
        params.put("username", sStrAccount);
        params.put("password", MD5Util.encrypt(sStrPwd));
        params.put("yzm", sStrCode);
        params.put("referecePhone", etInvitePeople.getText().toString().trim());
        HttpUtil.getInstance().postContent(Constants.Url.LOGUP, params, this, TAG_LOGUP);
    }

    @Override
    public void onSuccess(String response, int tag) {
        LogUtil.json(response);
        switch (tag) {
            case TAG_GET_CODE:
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    // Boolean.valueOf returns true only for "true" in any letter case. So "TRUE"
                    // counts as success, while "1" or "yes" falls through to the reason branch.
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        //  验证码
                        sCountDown = new CountDownTimerUtils(mBtnCode, 60000, 1000);
                        sCountDown.start();
                    } else {
                        // A failure that carries no reason shows nothing to the user.
                        String reason = object.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors and any other exception in this branch are printed and
                    // swallowed, with no message shown.
                    e.printStackTrace();
                }
                break;
            case TAG_LOGUP:
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        //  注册成功
                        JSONObject data = object.optJSONObject("data");
                        // The stored token comes from the data object of the response. The saved
                        // account and password are then overwritten with empty strings.
                        SPUtil.put("token", data.optString("token"));

                        SPUtil.put("account", "");
                        SPUtil.put("password", "");

                        Intent intent = new Intent();
                        intent.setClass(LogupActivity.this, IdentificationActivity.class);
                        // finish is not called here, so this activity stays on the back stack
                        // below IdentificationActivity.
                        startActivity(intent);
                    } else {
                        String reason = object.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(String response, int tag) {
        // Both error callbacks show the same network toast whatever the tag. Neither changes any
        // button state, so the user can simply retry.
        ToastUtil.showShortToastCenter("请检查网络");
    }

    @Override
    public void onWrong(String response, int tag) {
        ToastUtil.showShortToastCenter("请检查网络");
    }
}
