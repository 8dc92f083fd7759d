/*
 * Shows the courier's bound payout account and lets the user add one or unbind it. Each onResume
 * posts MY_ACCOUNT, so the list also refreshes after returning from AddAccountActivity. One shared
 * callback dispatches responses by request tag. Unbinding shows a confirm dialog, then posts
 * DEL_ACCOUNT. After a successful delete the account is reloaded.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.AccountBean;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import org.json.JSONObject;

/**
 * Views looked up by findViewById in initView; only the add-account row and its add icon are bound
 * by ButterKnife.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener, DialogUtil.OnDialogButtonClickListener {
    /**
     * 获取我的账户信息
     */
    private static final int TAG_MY_ACCOUNT = 1;
    /**
     * 删除账户
     */
    private static final int TAG_DEL_ACCOUNT = 2;
    private RelativeLayout rlCard;
    private RelativeLayout rlCard2;
    private TextView tel1;
    private TextView card;
    private TextView card2;
    private TextView tel3;
    private ImageView tvUnbind;
    private ImageView tvUnbind2;
    private Dialog tipsDialog;
    /**
     * The last loaded account; setCardInfo reads it, so it must be set before that call.
     */
    private AccountBean.DataBean data;
    @BindView(R.id.iv_add)
    ImageView IvAdd;
    @BindView(R.id.rl_add_account)
    RelativeLayout RLAddAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_my_account,
                R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        initView();
    }

    /**
     * Loading here instead of in onCreate refreshes the screen each time it returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        rlCard = (RelativeLayout) findViewById(R.id.rl_card);
        rlCard2 = (RelativeLayout) findViewById(R.id.rl_card2);
        tel1 = (TextView) findViewById(R.id.tel1);
        card = (TextView) findViewById(R.id.card);
        card2 = (TextView) findViewById(R.id.card2);
        tel3 = (TextView) findViewById(R.id.tel3);
        tvUnbind = (ImageView) findViewById(R.id.tv_unbind);
        tvUnbind2 = (ImageView) findViewById(R.id.tv_unbind2);
        IvAdd.setOnClickListener(this);
        tvUnbind.setOnClickListener(this);
        tvUnbind2.setOnClickListener(this);
    }

    private void initData() {
        HttpUtil.getInstance().postContent(Constants.Url.MY_ACCOUNT, hcb,
                TAG_MY_ACCOUNT);
    }

    /**
     * Shared by both requests; the int tag tells which request this response belongs to.
     */
    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
        @Override
        public void onSuccess(String response, int tag) {
            LogUtil.json(response);
            Gson gson = new Gson();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String result = jsonObject.optString("result");
                // Only a "result" that parses as true counts as success; a missing, empty or other
                // value shows the server's "reason" instead.
                if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                    switch (tag) {
                        case TAG_MY_ACCOUNT:
                            AccountBean accountBean = gson.fromJson(response,
                                    AccountBean.class);
                            data = accountBean.getData();
                            // An empty card number means no account: only the add row is shown and
                            // both card rows are hidden.
                            if (TextUtils.isEmpty(data.getBankCard())) {
                                RLAddAccount.setVisibility(View.VISIBLE);
                                rlCard.setVisibility(View.GONE);
                                rlCard2.setVisibility(View.GONE);
                            } else {
                                RLAddAccount.setVisibility(View.GONE);
                                setCardInfo();
                            }
                            break;
                        // After a successful delete, the account is fetched again so the screen
                        // shows the add row.
                        case TAG_DEL_ACCOUNT:
                            ToastUtil.showLongToast("删除成功");
                            initData();
                            break;
                    }
                } else {
                    String reason = jsonObject.optString("reason");
                    ToastUtil.showShortToastCenter(reason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Failed and wrong responses are ignored without any message.
        @Override
        public void onFailed(String response, int tag) {
        }

        @Override
        public void onWrong(String response, int tag) {
        }
    };

    /**
     * Card type "1" uses the first card row with a masked number; any other type uses the second
     * row with the bank name. For example, card "6222021234" (length 10) with type "1" shows "622"
     * and "1234".
     */
    private void setCardInfo() {
        String cardType = data.getCardType();
        String bankCard = data.getBankCard();
        int length = bankCard.length();
        switch (cardType) {
            case "1":
                rlCard.setVisibility(View.VISIBLE);
                rlCard2.setVisibility(View.GONE);
                // With four or fewer digits, type "1" leaves both number labels unchanged.
                if (length > 4) {
                    tel1.setText(bankCard.substring(0, 3));
                    tel3.setText(bankCard.substring(length - 4, length));
                }
                break;
            default:
                rlCard.setVisibility(View.GONE);
                rlCard2.setVisibility(View.VISIBLE);
                String bank = data.getBank();
                card.setText(bank);
                card2.setText(bankCard.substring(length - 4, length));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(AccountActivity.this, AddAccountActivity.class));
                break;
            case R.id.tv_unbind:
                // Both unbind icons open the same confirm dialog, and this activity handles both
                // of its buttons.
                tipsDialog = DialogUtil.showCustomDialog(AccountActivity.this,
                        R.string.text_tips_title, R.string.text_unbind, R.color.color_FF6600,
                        R.string.tv_cancel, AccountActivity.this, R.string.text_confirm,
                        AccountActivity.this);
                break;
            case R.id.tv_unbind2:
                tipsDialog = DialogUtil.showCustomDialog(AccountActivity.this,
                        R.string.text_tips_title, R.string.text_unbind, R.color.color_FF6600,
                        R.string.tv_cancel, AccountActivity.this, R.string.text_confirm,
                        AccountActivity.this);
                break;
        }
    }

    /**
     * Only the right (confirm) button sends DEL_ACCOUNT, and its response arrives in hcb with
     * TAG_DEL_ACCOUNT.
     */
    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... args) {
        switch (position) {
            case BUTTON_LEFT:
                break;
            case BUTTON_RIGHT:
                HttpUtil.getInstance().postContent(Constants.Url.DEL_ACCOUNT, hcb,
                        TAG_DEL_ACCOUNT);
                break;
        }
    }
}
