/*
 * Lets the user change their password. Three text handlers copy the old, new and repeated new
 * password into fields, and they enable the complete button only when all three are non-empty. A
 * click reruns checkInput, which also requires the two new entries to match. onModifyPwd then
 * posts MD5 digests of the old and new password to the modify-password URL, with this activity as
 * callback. onSuccess parses the JSON reply: a "result" of true stores the plain new password
 * under "password" via SPUtil, shows a toast and closes the screen, while any other reply shows
 * the server's "reason" and keeps the screen open.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.MD5Util;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity implements HttpUtil.HttpCallback {

    /**
     * Tag sent with the request and echoed back to the callbacks; only this one request is made,
     * so the callbacks never inspect it.
     */
    private static final int TAG_MODIFY_PWD = 1;

    @BindView(R.id.et_old_pwd)
    EditText mETOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText mETNewPwd;
    @BindView(R.id.et_new_pwd_again)
    EditText mETNewPwdAgain;
    @BindView(R.id.btn_complete)
    Button mBtnComplete;
    /**
     * Latest text of each input, kept by the text-change handlers; null until the matching field
     * first changes.
     */
    private String oldPwd;
    private String newPwd;
    private String newPwdAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        // Binding must follow setContentView so the bound views exist; it also attaches the text
        // watchers and the click handler below.
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_modify_pwd, R.color.color_008AF1, android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
    }

    @OnClick(R.id.btn_complete)
    public void onClick(View view) {
        // The button is already disabled while any field is empty, but checkInput repeats that
        // check and adds the match test before any request is sent.
        if (checkInput()) {
            onModifyPwd();
        }
    }

    @OnTextChanged(R.id.et_old_pwd)
    public void onOldPwdTextChanged(CharSequence text) {
        // A null text keeps the previous value; a cleared field gives "", which TextUtils.isEmpty
        // treats as empty.
        if (text != null) oldPwd = text.toString();
        updateCompleteButton();
    }

    @OnTextChanged(R.id.et_new_pwd)
    public void onNewPwdTextChanged(CharSequence text) {
        if (text != null) newPwd = text.toString();
        updateCompleteButton();
    }

    @OnTextChanged(R.id.et_new_pwd_again)
    public void onNewPwdAgainTextChanged(CharSequence text) {
        if (text != null) newPwdAgain = text.toString();
        updateCompleteButton();
    }

    /**
     * Disabling first and then re-enabling leaves the button enabled exactly when all three
     * strings are non-null and non-empty.
     */
    private void updateCompleteButton() {
        mBtnComplete.setEnabled(false);
        if (!TextUtils.isEmpty(oldPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(newPwdAgain))
            mBtnComplete.setEnabled(true);
    }

    /**
     * Checks run in field order and stop at the first problem, each showing a centered toast.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showShortToastCenter("请输入旧密码");
            return false;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShortToastCenter("请输入6-12位新密码");
            return false;
        }
        if (TextUtils.isEmpty(newPwdAgain)) {
            ToastUtil.showShortToastCenter("请再次输入6-12位新密码");
            return false;
        }

        // On mismatch both new-password fields are cleared; their watchers then set newPwd and
        // newPwdAgain to "", which disables the button until the user types again.
        if (!newPwdAgain.equals(newPwd)) {
            ToastUtil.showShortToastCenter("两次输入的新密码不一致");
            mETNewPwd.setText(null);
            mETNewPwdAgain.setText(null);
            return false;
        }
        return true;

    }

    public void onModifyPwd() {
        // Only the MD5 digests are sent; the plain newPwd stays in its field so onSuccess can save
        // it.
        Map<String, String> params = new HashMap<>();
        params.put("oldpwd", MD5Util.encrypt(oldPwd));
        params.put("newpwd", MD5Util.encrypt(newPwd));
        // Asynchronous; the reply arrives in onSuccess, onFailed or onWrong together with
        // TAG_MODIFY_PWD.
        HttpUtil.getInstance().postContent(Constants.Url.MODIFY_PWD, params, this, TAG_MODIFY_PWD);
    }

    @Override
    public void onSuccess(String result, int tag) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString returns "" when "result" is missing, and the isEmpty test sends that case
            // to the else branch; Boolean.valueOf accepts "true" in any letter case and reads
            // anything else as false.
            String success = jsonObject.optString("result");
            if (!TextUtils.isEmpty(success) && Boolean.valueOf(success)) {
                // 自动登录读取保存的密码
                SPUtil.put("password", newPwd);
                ToastUtil.showLongToastCenter("密码修改成功！");
            } else {
                // Shows the server's reason, which is empty if absent, and returns so the screen
                // stays open for another try.
                ToastUtil.showLongToastCenter(jsonObject.optString("reason"));
                return;
            }
        } catch (Exception e) {
            // A reply that is not valid JSON lands here; it is only logged, and the activity stays
            // open.
            e.printStackTrace();
            return;
        }
        // Reached only on success, because both other paths return first.
        finish();
    }

    @Override
    public void onFailed(String result, int tag) {

    }

    @Override
    public void onWrong(String result, int tag) {

    }
}
