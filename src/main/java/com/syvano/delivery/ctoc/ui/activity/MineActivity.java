/*
 * Shows the courier's profile: the name with a masked phone number, the site, the usable and
 * frozen balances, and a work-status switch. Each onResume posts for the profile, and onSuccess
 * stores its fields and fills the views. Toggling the switch posts the new status, and the reply
 * comes through the same onSuccess with TAG_WORK_STATUS. Click handlers open the wallet,
 * frozen-money, password, about and activity screens with the stored values, and logout finishes
 * every activity in PublicWay.exitActivity. Fields such as withdrawable, settle, name, account and
 * rId stay null until the first profile reply arrives.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.constants.ShareUrlUtil;
import com.syvano.delivery.ctoc.model.bean.MineInfoBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

import org.json.JSONObject;

public class MineActivity extends BaseActivity implements HttpUtil.HttpCallback {

    private static final int TAG_MINE_INFO = 1;//我的模块信息
    @BindView(R.id.tv_mine_info) TextView mTVMineInfo;
    @BindView(R.id.tv_money_usable) TextView mTVMoneyUsable;
    @BindView(R.id.tv_money_frozen) TextView mTVMoneyFrozen;
    @BindView(R.id.tv_site) TextView mTVSite;
    @BindView(R.id.work_status_value) Switch aSwitch;
    @BindView(R.id.text_work_status) TextView mTvWorkStatus;
    /**
     * Request body for the status post, rebuilt on each toggle with "is" set to "1" or "0".
     */
    private HashMap<String, String> hashMap;
    private static final int TAG_WORK_STATUS = 2;
    private String workStatus;
    private String rId;
    private String withdrawable;
    private String settle;
    private String name;
    private String account;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_mine, R.color.color_008AF1, android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        initView();

        // The share-URL fetch starts once per creation, and logout clears it.
        ShareUrlUtil.getInstance().getShareUrl();
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the balances refresh after returning from the wallet or
        // frozen-money screens.
        getMineInfo();
    }

    private void initView() {
        // The listener also fires when onSuccess calls setChecked and the state changes, which
        // posts that status back to the server.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    hashMap = new HashMap<>();
                    hashMap.put("is", "1");
                    mTvWorkStatus.setText("开工");

                } else {
                    hashMap = new HashMap<>();
                    hashMap.put("is", "0");
                    mTvWorkStatus.setText("收工");
                }
                LogUtil.i("开工状态为" + isChecked);
                HttpUtil.getInstance().postContent(Constants.Url.WORK_STATUS, hashMap, MineActivity.this, TAG_WORK_STATUS);
            }
        });
    }

    @OnClick({ R.id.tv_item_wallet, R.id.tv_item_belong_site, R.id.tv_item_modify_pwd, R.id.tv_item_about_us, R.id.tv_logout, R.id.rl_money_usable, R.id.rl_money_frozen, R.id.tv_item_promoting_event,
            R.id.tv_item_rider_action }) public void onClick(View v) {
        int v_id = v.getId();
        Intent intent = new Intent();
        // Both the wallet row and the usable-balance row open the wallet with the last loaded
        // balances; before the first reply these extras are null.
        if (v_id == R.id.tv_item_wallet || v_id == R.id.rl_money_usable) {
            /*跳转到我的钱包*/
            intent.putExtra("withdrawable", withdrawable);
            intent.putExtra("settle", settle);
            intent.setClass(this, MyWalletActivity.class);
            startActivity(intent);
        }
        else if (v_id == R.id.tv_item_promoting_event) {
            /*营销活动*/
            MyQrCodeActivity.callMe(this, name, account, rId);
        }
        else if (v_id == R.id.tv_item_rider_action) {
            /*骑手活动*/
            ActionDescriptionActivity.callMe(this, name, account, rId);
        }
        else if (v_id == R.id.tv_item_modify_pwd) {
            /*修改密码*/
            intent.setClass(this, ModifyPwdActivity.class);
            startActivity(intent);
        }
        else if (v_id == R.id.tv_item_about_us) {
            /*关于我们*/
            intent.setClass(this, AboutUsActivity.class);
            startActivity(intent);
        }
        else if (v_id == R.id.tv_logout) {
            /*退出登录*/
            intent.setClass(this, LoginActivity.class);
            ShareUrlUtil.getInstance().clear();
            SPUtil.put("login", true);
            // The login screen is started before the registered activities and this one are
            // finished.
            startActivity(intent);
            if (PublicWay.exitActivity.size() > 0) {
                for (Activity activity : PublicWay.exitActivity) {
                    activity.finish();
                }
            }
            finish();
        }
        else if (v_id == R.id.rl_money_frozen) {
            /*冻结款*/
            intent.setClass(this, FrozenMoneyActivity.class);
            intent.putExtra("settle", settle);
            startActivity(intent);
        }
    }

    private void getMineInfo() {
        HttpUtil.getInstance().postContent(Constants.Url.MINE_INFO, this, TAG_MINE_INFO);
    }

    @Override public void onSuccess(String content, int tag) {
        LogUtil.json(content);
        Gson gson = new Gson();
        try {
            JSONObject obj_result = new JSONObject(content);
            String result = obj_result.optString("result");
            // Applies to both tags. A failed work-status call shows its reason and reloads the
            // profile. If parsing throws here, the check is skipped and processing still reaches
            // the switch.
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                String reason = obj_result.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
                if (tag == TAG_WORK_STATUS) {
                    // The server kept the old status: the profile reload shows it again.
                    getMineInfo();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A successful TAG_WORK_STATUS reply has no case here, so the switch state already on
        // screen stands.
        switch (tag) {
            case TAG_MINE_INFO:
                try {
                    MineInfoBean mineInfoBean = gson.fromJson(content, MineInfoBean.class);
                    MineInfoBean.DataBean data = mineInfoBean.getData();
                    name = data.getRealName();
                    account = data.getUsername();
                    workStatus = data.getWorkStatus();
                    rId = data.getId();
                    // Only "0" and "1" change the label and the switch; any other value leaves
                    // both as they were.
                    switch (workStatus) {
                        case "0":
                            mTvWorkStatus.setText("收工");
                            aSwitch.setChecked(false);

                            break;
                        case "1":
                            mTvWorkStatus.setText("开工");
                            aSwitch.setChecked(true);
                            break;
                    }
                    // The header is updated only when both name and account are present.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(account)) {
                        // Masks the middle four digits of an 11-digit run, so "12345678901"
                        // becomes "123****8901"; shorter digit strings stay unchanged.
                        account = account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        mTVMineInfo.setText(name + "\n" + account);
                    }
                    String siteName = data.getSiteName();
                    mTVSite.setText(siteName);
                    // Kept for the wallet and frozen-money screens opened from onClick.
                    withdrawable = data.getWithdrawable();
                    mTVMoneyUsable.setText(withdrawable);
                    settle = data.getSettle();
                    mTVMoneyFrozen.setText(settle);
                } catch (Exception e) {
                    // Any parse or view error stops the update midway and leaves the later fields
                    // as they were.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Failed and wrong replies are ignored, even for a status post, so the switch keeps the user's
     * choice.
     */
    @Override public void onFailed(String content, int tag) {

    }

    @Override public void onWrong(String content, int tag) {

    }
}
