/*
 * Lets the courier withdraw the amount passed in the "withdrawable" extra. On every resume it
 * fetches the payout account and fills the account row; the commit button posts that amount in
 * cents, with an optional memo. Both requests share the hcb callback and are told apart by their
 * tag. A successful apply opens TxSuccessActivity and closes this screen, and a refused or failed
 * apply re-enables the commit button. An account reply with an empty bankCard disables commit.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.navi.R;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.AccountBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TakeMoneyActivity extends BaseActivity {

    /**
     * Request tags handed to HttpUtil and passed back to hcb: 1 selects the account branch and 2
     * the apply branch.
     */
    private static final int TAG_MY_ACCOUNT = 1;
    private static final int TAG_APPLY = 2;
    @BindView(com.syvano.wxkd.courier.R.id.iv_account_type)
    ImageView mIVAccountType;
    @BindView(com.syvano.wxkd.courier.R.id.tv_account_info)
    TextView mTVAccountInfo;
    @BindView(com.syvano.wxkd.courier.R.id.tv_money_value)
    TextView mTVMoney;
    @BindView(com.syvano.wxkd.courier.R.id.et_remarks)
    EditText mETRemarks;
    @BindView(com.syvano.wxkd.courier.R.id.btn_commit)
    Button mBtnCommit;
    @BindView(com.syvano.wxkd.courier.R.id.rl_add_account)
    RelativeLayout mRLAddAccount;
    /**
     * Amount string from the launching intent, shown as it is and converted to cents only when
     * committing.
     */
    private String withdrawable;
    private HashMap<String, String> parasMap;
    /**
     * One callback serves both requests; the tag argument says which request answered.
     */
    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {

        @Override
        public void onSuccess(String response, int tag) {
            LogUtil.i(response);
            LogUtil.json(response);
            Gson gson = new Gson();
            try {
                JSONObject jResult = new JSONObject(response);
                String result = jResult.optString("result");
                // Boolean.valueOf is true only for "true" in any letter case, so a missing, empty
                // or other result takes the failure path: the server's reason is toasted and
                // onFailed runs with the same tag.
                if (TextUtils.isEmpty(result) || (!Boolean.valueOf(result))) {
                    ToastUtil.showShortToastCenter(jResult.optString("reason"));
                    onFailed(response, tag);
                } else {
                    switch (tag) {
                        case TAG_MY_ACCOUNT:
                            // The same response text is parsed again with Gson into AccountBean,
                            // whose data carries bankCard, cardType and bank.
                            AccountBean accountBean = gson.fromJson(response, AccountBean.class);
                            data = accountBean.getData();
                            String bankCard = data.getBankCard();
                            String cardType = data.getCardType();
                            // With no card on file, the row invites the user to add one, and
                            // commit is blocked both for clicks and in appearance.
                            if (TextUtils.isEmpty(bankCard)) {
                                mIVAccountType.setVisibility(View.GONE);
                                mTVAccountInfo.setText("暂无账户（点击添加）");
                                mBtnCommit.setClickable(false);
                                mBtnCommit.setEnabled(false);
                            } else {
                                mBtnCommit.setClickable(true);
                                mBtnCommit.setEnabled(true);
                                mIVAccountType.setVisibility(View.VISIBLE);
                                // Card type "0" shows the bank name and the last four digits, so
                                // bank "X" with a card ending in 1234 gives "X(1234)". Type "1"
                                // shows a masked account. Any other value leaves the icon and text
                                // as they were.
                                switch (cardType) {
                                    case "0":
                                        mIVAccountType.setImageDrawable(getResources().getDrawable(R.drawable.amap_navi_hud_sou4));
                                        mTVAccountInfo.setText(data.getBank() + "(" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + ")");
                                        break;
                                    case "1":
                                        mIVAccountType.setImageDrawable(getResources().getDrawable(R.drawable.car_navi_nerid));
                                        // Short accounts keep the first half, skip the character
                                        // at the midpoint and keep the rest, so "abcdefgh" (length
                                        // 8) becomes "abcd****fgh". Longer ones keep the first
                                        // three and last four characters, so "abcdefghijk" becomes
                                        // "abc****hijk".
                                        if (bankCard.length() <= 8) {
                                            mTVAccountInfo.setText("支付宝(" + bankCard.substring(0, bankCard.length() / 2) + "****" + bankCard.substring(bankCard.length() / 2 + 1, bankCard.length()) + ")");
                                        } else {
                                            mTVAccountInfo.setText("支付宝(" + bankCard.substring(0, 3) + "****" + bankCard.substring(bankCard.length() - 4, bankCard.length()) + ")");
                                        }
                                        break;
                                }
                            }

                            break;
                        // A successful apply moves on to the success screen and finishes this one,
                        // so Back does not return to the filled form.
                        case TAG_APPLY:
                            startActivity(new Intent(TakeMoneyActivity.this, TxSuccessActivity.class));
                            finish();
                            break;
                    }
                }

            } catch (Exception e) {
                // Any JSON, Gson or view error is printed and otherwise ignored; onFailed is not
                // called from here.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response, int tag) {
            // A refused or failed apply lets the user commit again.
            if (tag == TAG_APPLY) {
                mBtnCommit.setEnabled(true);
            }
        }

        @Override
        public void onWrong(String response, int tag) {
            onFailed(response, tag);
        }
    };
    /**
     * Account data from the latest successful account response.
     */
    private AccountBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.syvano.wxkd.courier.R.layout.activity_take_money);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, com.syvano.wxkd.courier.R.string.title_apply_money, com.syvano.wxkd.courier.R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        withdrawable = getIntent().getStringExtra("withdrawable");
        mTVMoney.setText(withdrawable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the account row after returning from
        // AccountActivity, where an account may have been added.
        initData();
    }

    private void initData() {
        getAccount();
    }

    private void getAccount() {
        HttpUtil.getInstance().postContent(Constants.Url.MY_ACCOUNT, hcb, TAG_MY_ACCOUNT);
    }

    /**
     * The view binding routes clicks on both the add-account row and the commit button here.
     */
    @OnClick({com.syvano.wxkd.courier.R.id.rl_add_account, com.syvano.wxkd.courier.R.id.btn_commit})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case com.syvano.wxkd.courier.R.id.rl_add_account:
                intent.setClass(this, AccountActivity.class);
                startActivity(intent);
                break;
            case com.syvano.wxkd.courier.R.id.btn_commit:

                // The memo key is sent only when the user typed something; otherwise it is left
                // out of the map.
                String memo = mETRemarks.getText().toString();

                parasMap = new HashMap<>();
                if (!TextUtils.isEmpty(memo)) {
                    parasMap.put("memo", memo);
                }

                // amount in cents
                int money = (int) Math.round(Double.parseDouble(withdrawable) * 100);
                // Rounding instead of casting matters: 0.29 * 100 is 28.999999999999996 as a
                // double, which a cast would cut to 28 while Math.round gives 29. Likewise "12.5"
                // is sent as "1250".
                parasMap.put("count", money + "");
                // Disabled while the apply is pending, so a second tap cannot send it twice.
                mBtnCommit.setEnabled(false);
                // The reply reaches hcb with TAG_APPLY.
                HttpUtil.getInstance().postContent(Constants.Url.APPLY, parasMap, hcb, TAG_APPLY);
                break;
        }
    }

}
