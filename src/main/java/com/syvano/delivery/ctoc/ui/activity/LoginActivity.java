/*
 * Handles courier sign-in. It prefills the account and password saved after the last successful
 * login, may log in automatically with them, and accepts a phone number from a VIEW intent opened
 * from a link. onLogin posts the credentials, with the password hashed by MD5, through HttpUtil;
 * onSuccess saves the account, token and token type, then passes the numeric status from the reply
 * to sHandler. The handler picks the next step by status: a dialog leading to getPerfectInfo, a
 * dialog leading to IdentificationActivity, the resubmission screen, a disabled notice, or
 * MainActivity. A first-run disclaimer dialog must be confirmed once, or the screen closes.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.PerfectInfoBean;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements HttpUtil.HttpCallback, DialogUtil.OnDialogButtonClickListener {
    private static final int TAG_LOGIN = 1;//登录
    /**
     * Preference key whose true value means the first-run disclaimer was confirmed.
     */
    public static final String NO_FIRST_OPEN = "CtoC_is_first_open";//是否首次打开
    /**
     * Read from the "login" preference in onCreate; the saved credentials can trigger an automatic
     * login only when it is false.
     */
    private boolean login;
    /**
     * The what code of the message that carries the login status from onSuccess to sHandler.
     */
    private static final int TAG_MSG = 24577;
    @BindView(R.id.et_account)
    EditText mETAccount;
    @BindView(R.id.et_pwd)
    EditText mETPwd;
    @BindString(R.string.text_tips_title)
    String mStrTitle;
    @BindString(R.string.text_tips_content)
    String mStrContent;
    @BindString(R.string.text_tips_content_2)
    String mStrContent2;
    @BindView(R.id.tv_privacy_policy_disclaimer)
    TextView tvPrivacyPolicyDisclaimer;
    @BindView(R.id.tv_service_agreement)
    TextView tvServiceAgreement;
    /**
     * Current account and password text, kept in step with the two edit fields by the text-change
     * handlers and by getMsgByBrowsable.
     */
    private String sStrAccount;
    private String sStrPassword;
    private CustomProgressBar sPBLoading;
    private Dialog tipsDialog;
    /**
     * Username from the last successful login reply; the resubmission screen and getPerfectInfo
     * both use it.
     */
    private String username = "";
    @SuppressLint("HandlerLeak")
    private Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAG_MSG:
                    int msgStatus = (int) msg.obj;
                    Intent mIntent = new Intent();
                    // Status 2 asks the user to complete the profile, 3 shows a dialog whose left
                    // button opens IdentificationActivity, and 4 opens SubmitAgainActivity with
                    // the username.
                    if (msgStatus == 2) {
                        gotoSupplementPersonalInformation();
                    } else if (msgStatus == 3) {
                        tipsDialog = DialogUtil.showCustomDialog(LoginActivity.this,
                                R.string.text_tips_title, R.string.text_tips_content_2,
                                R.color.color_FF6600, R.string.text_modify_info,
                                LoginActivity.this, R.string.text_confirm, LoginActivity.this);
                    } else if (msgStatus == 4) {
                        mIntent.setClass(LoginActivity.this, SubmitAgainActivity.class);
                        mIntent.putExtra("username", username);
                        startActivity(mIntent);
                    }else if (msgStatus == 5) {//该用户被禁用
                        ToastUtil.showLongToast("该用户被禁用");
                    } else {
                        ToastUtil.showShortToastCenter("登录成功");
                        mIntent.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        login = SPUtil.getBoolean("login");
        // Cleared on each start; nothing in this class sets it back to true.
        SPUtil.put("login_success", false);

        sPBLoading = new CustomProgressBar(this);

        sStrAccount = SPUtil.getString("account");
        sStrPassword = SPUtil.getString("password");
        mETAccount.setText(sStrAccount);
        mETAccount.setSelection(mETAccount.length());
        mETPwd.setText(sStrPassword);
        mETPwd.setSelection(mETPwd.length());
        // The preference stays false until the disclaimer is confirmed, so the dialog shows on
        // every start until then; cancelling it closes the activity.
        boolean notFirstOpen = SPUtil.getBoolean(NO_FIRST_OPEN);
        if (!notFirstOpen) {
            DialogUtil.showLoginComplianceTipsDialog(LoginActivity.this, getString(R.string.title_dialog_disclaimer),
                    getString(R.string.login_disclaimer_tips), new DialogUtil.OnDialogListener() {
                        @Override
                        public void confirm() {
                            SPUtil.put(NO_FIRST_OPEN, true);
                        }

                        @Override
                        public void cancel() {
                            LoginActivity.this.finish();
                        }
                    });
        }

        // Runs after the saved values are filled in, so a phone number from a link replaces the
        // saved account and empties the password, which also stops the automatic login below.
        getMsgByBrowsable();
        // Automatic login needs the login flag to be false, both saved values to be non-empty and
        // the account to be shaped like a phone number; it does not show the progress bar that a
        // button press shows.
        if (!login && !TextUtils.isEmpty(sStrAccount) && !TextUtils.isEmpty(sStrPassword)) {
            if (RegularUtil.isPhone(sStrAccount)) {
                onLogin();
            }
        }
    }

    @OnTextChanged(R.id.et_account)
    public void afterAccountTextChanged(Editable editable) {
        sStrAccount = editable.toString();
    }

    @OnTextChanged(R.id.et_pwd)
    public void afterPwdTextChanged(Editable editable) {
        sStrPassword = editable.toString();
    }

    @OnClick({R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_logup,R.id.tv_service_agreement,R.id.tv_privacy_policy_disclaimer})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The progress bar shown here is dismissed in onSuccess, onFailed or onWrong.
                if (canLogin()) {
                    onLogin();
                    sPBLoading.show();
                }
                break;
            case R.id.tv_forget_pwd:
                Intent mIntentResetPwd = new Intent();
                mIntentResetPwd.setClass(this, ResetPwdActivity.class);
                startActivity(mIntentResetPwd);
                break;
            case R.id.tv_logup:
                Intent mIntentLogup = new Intent();
                mIntentLogup.setClass(this, LogupActivity.class);
                startActivity(mIntentLogup);
                break;
            case R.id.tv_privacy_policy_disclaimer:
                Intent privacyIntent = new Intent();
                privacyIntent.setClass(this, PrivacyPolicyDisclaimerActivity.class);
                startActivity(privacyIntent);
                break;
            case R.id.tv_service_agreement:
                Intent intent = new Intent();
                intent.setClass(this, ServiceAgreementActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 登录前提
     *
     * @return boolean
     */
    private boolean canLogin() {
        // Empty fields are checked before the phone format, so an empty form gets only the first
        // toast.
        if (TextUtils.isEmpty(sStrAccount) || TextUtils.isEmpty(sStrPassword)) {
            ToastUtil.showShortToastCenter("请输入手机号和密码");
            return false;
        }
        if (!RegularUtil.isPhone(sStrAccount)) {
            ToastUtil.showShortToastCenter("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 登录
     */
    private void onLogin() {
        Map<String, String> mHashMap = new HashMap<>();
        mHashMap.put("grant_type", "password");
        mHashMap.put("username", sStrAccount);
        // Only the hash of the password goes into the request; the typed text stays in
        // sStrPassword.
        mHashMap.put("password", MD5Util.encrypt(sStrPassword));
        HttpUtil mHttpUtil = HttpUtil.getInstance();
        // The reply comes back to onSuccess, onFailed or onWrong with TAG_LOGIN.
        mHttpUtil.postContent(Constants.Url.LOGIN, mHashMap, this, TAG_LOGIN);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the status 3 dialog before destruction keeps its window from outliving the
        // activity.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(String response, int tag) {
        LogUtil.json(response);
        switch (tag) {
            case TAG_LOGIN:
                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    String result = mJSONObject.optString("result");
                    // Progress is hidden before the result check, so it closes for rejected and
                    // accepted logins alike.
                    if (null != sPBLoading && sPBLoading.isShowing()) {
                        sPBLoading.dismiss();
                    }
                    // A result other than "true" in any letter case stops here, and the reason is
                    // shown only when the reply has one.
                    if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                        String strReason = mJSONObject.optString("reason");
                        if (!TextUtils.isEmpty(strReason)) {
                            ToastUtil.showShortToastCenter(strReason);
                        }
                        return;
                    }
                    // The saved values let the next onCreate prefill the fields and log in again;
                    // the login flag is stored as false, which keeps automatic login enabled.
                    SPUtil.put("account", sStrAccount);
                    SPUtil.put("login", false);
                    SPUtil.put("password", sStrPassword);
                    JSONObject dataObj = mJSONObject.optJSONObject("data");
                    SPUtil.put("token", dataObj.optString("access_token"));
                    SPUtil.put("token_type", dataObj.optString("token_type"));
                    username = dataObj.optString("username");
                    String statusStr = dataObj.optString("status");
                    // An empty status ends handling with no screen change, and a non-numeric one
                    // throws inside valueOf and is caught, so in both cases the user stays on this
                    // screen.
                    if (TextUtils.isEmpty(statusStr)) {
                        return;
                    }
                    int status = Integer.valueOf(statusStr);
                    // The status goes through sHandler rather than being acted on here, so the
                    // screen change runs on the handler's thread whichever thread delivered the
                    // reply.
                    Message.obtain(sHandler, TAG_MSG, status).sendToTarget();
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
        // Failures only close the progress bar; no message is shown.
        if (null != sPBLoading && sPBLoading.isShowing()) {
            sPBLoading.dismiss();
        }
    }

    @Override
    public void onWrong(String response, int tag) {
        if (null != sPBLoading && sPBLoading.isShowing()) {
            sPBLoading.dismiss();
        }
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... obj) {
        // The right button only logs; the left button opens IdentificationActivity with the "tag"
        // extra set to "修改资料".
        if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
            LogUtil.d("click right");
        } else if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
            LogUtil.d("click left");
            Intent mIntent = new Intent();
            mIntent.putExtra("tag", "修改资料");
            mIntent.setClass(this, IdentificationActivity.class);
            startActivity(mIntent);
        }
    }

    /**
     * 点击短信内容直接打开app，app拿到电话号码后填入账号并清空密码
     */
    private void getMsgByBrowsable() {
        Intent intent = this.getIntent();
        // 判断是否浏览器启动
        if (intent != null) {
            String action = intent.getAction();
            // Only a VIEW intent is handled, so a normal launch leaves the saved values in place.
            if (!TextUtils.isEmpty(action) && Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String mobile = uri.getQueryParameter("phone");
                    MyLogUtils.e("getMsgByBrowsable", mobile);
                    // A missing phone parameter gives an empty account, so a link with no query
                    // string clears both fields.
                    sStrAccount = mobile != null ? mobile : "";
                    sStrPassword = "";
                    mETAccount.setText(sStrAccount);
                    mETAccount.setSelection(sStrAccount.length());
                    mETPwd.setText(sStrPassword);
                    mETPwd.setSelection(sStrPassword.length());
                }
            }
        }
    }

    /**
     * 当app不是第一次启动，点击短信内容打开app，录入手机号界面应该显示手机号
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getMsgByBrowsable reads getIntent, so the new intent must be stored first or the phone
        // number from the old intent would be used again.
        setIntent(intent);
        getMsgByBrowsable();
    }

    /**
     * 资料未补全，去补全资料
     */
    private void gotoSupplementPersonalInformation() {
        DialogUtil.showCustomDialog2(this,
                R.string.text_tips_title, R.string.tip_complete_material,
                R.color.color_FF6600, R.string.text_complete_material,
                new DialogUtil.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(DialogUtil.DialogButtonPosition buttonPosition, Object... args) {
                        // Either dialog button leads to the profile request, because the button
                        // position is ignored.
                        getPerfectInfo();
                    }
                });
    }

    /**
     * 补全资料
     */
    private void getPerfectInfo() {
        Map<String, String> params = new HashMap<>();
        // The same params map is passed to getHeaderSign and sent as the request body.
        params.put("username", username);
        RetrofitUtil.getInstance().getRetrofit().create(ApiService.class)
                .getPerfectInfo(HttpUtil.getInstance().getHeaderSign(params), HttpUtil.getInstance().getHeaderAuthorization(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PerfectInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading shows as soon as the request is subscribed and hides in onError
                        // or onComplete.
                        showLoading();
                    }

                    @Override
                    public void onNext(PerfectInfoBean bean) {
                        try {
                            // Compared as exact text, unlike the login reply, so only lowercase
                            // "true" counts as success.
                            if (bean.result.equals("true")) {

                                // The token from this reply replaces the one saved at login before
                                // IdentificationActivity opens.
                                SPUtil.put("token", bean.data.token);
                                LogUtil.i("token saved");

                                Intent intent = new Intent(LoginActivity.this, IdentificationActivity.class);
                                LoginActivity.this.startActivity(intent);

                            } else {
                                if (!TextUtils.isEmpty(bean.reason)) {
                                    ToastUtil.showLongToast(bean.reason);
                                } else {
                                    ToastUtil.showLongToast("请求失败");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // An exception inside onNext, such as one from a missing data object,
                            // shows its own message as a toast.
                            ToastUtil.showLongToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide the loading indicator; no message is shown.
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }
}
