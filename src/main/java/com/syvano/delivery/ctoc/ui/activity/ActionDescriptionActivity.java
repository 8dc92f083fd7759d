/*
 * Shows an activity description screen whose right icon shares a WeChat mini program card, and
 * whose left icon closes it. callMe starts it with name, account and id extras; onCreate reads
 * back only "id". The id goes into the mini program path, so the share refers to that record.
 * Share events are logged, and an error is also shown as a toast.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

public class ActionDescriptionActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Taken from the starting intent; stays null when the "id" extra is absent.
     */
    private String id;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_action_description);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
    }

    /**
     * Puts all three values as string extras, but onCreate reads only "id".
     */
    public static void callMe(Context context, String name, String account, String id) {
        Intent intent = new Intent(context, ActionDescriptionActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("account", account);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:

                shareUMMin();
                break;
        }
    }

    /**
     * Builds the mini program card: title, description, thumbnail image, the path carrying the id,
     * and the user name of the mini program.
     */
    private void shareUMMin() {

        //分享小程序，plattform需为WEIXIN
        UMMin umMin = new UMMin("http://www.shipping.example/");
        UMImage image = new UMImage(ActionDescriptionActivity.this, R.drawable.amap_navi_lbs_navi_map_zoomout_selector);
        umMin.setTitle("飞鸟速运小程序");
        //描述
        umMin.setDescription("点击进入飞鸟速运小程序");
        umMin.setThumb(image);
        //设置小程序路径
        umMin.setPath("/pages/express/express?type=1&key=" + id);
        //设置小程序原始ID
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");


        // Offers WEIXIN as the only target, then opens the share panel; the listener only logs,
        // except onError, which also toasts the message.
        new ShareAction(this).withMedia(umMin).setDisplayList(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                MyLogUtils.e("shareUMMin onStart", JSON.toJSONString(share_media));
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                MyLogUtils.e("shareUMMin onResult", JSON.toJSONString(share_media));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                MyLogUtils.e("shareUMMin onError", throwable.getMessage());
                ToastUtil.showShortToast(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                MyLogUtils.e("shareUMMin onCancel", JSON.toJSONString(share_media));
            }
        }).open();
    }
}
