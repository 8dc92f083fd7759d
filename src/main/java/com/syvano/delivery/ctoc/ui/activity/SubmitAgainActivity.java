/*
 * Resubmits identification for the username passed in the launching intent. Tapping submit sends
 * the signed username to the server. On success the returned token is stored,
 * IdentificationActivity opens and this screen finishes. Otherwise the server's reason, or a
 * default message, is shown. The loading indicator opens on subscribe and closes on completion or
 * error.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.PerfectInfoBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SubmitAgainActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the intent's "username" extra; getStringExtra returns null when that
     * extra is absent, and that null is what is then sent.
     */
    public String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_again);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this,R.string.title_submit_identification,
                R.color.color_008AF1,android.R.color.white,R.drawable.amap_navi_lbs_sou20);
        if(getIntent()!=null){
            username=getIntent().getStringExtra("username");
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View view) {
        // Each tap starts a new request; nothing here holds or disposes the subscription.
        getPerfectInfo();
    }

    private void getPerfectInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // The same map feeds the sign header and the request parameters, so both see the same
        // username.
        params.put("username", username);
        RetrofitUtil.getInstance().getRetrofit()
                .create(ApiService.class)
                .getPerfectInfo(
                        HttpUtil.getInstance().getHeaderSign(params),
                        HttpUtil.getInstance().getHeaderAuthorization(),
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PerfectInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(PerfectInfoBean bean) {
                        try {
                            if (bean.result.equals("true")) {
                                // The token is stored before IdentificationActivity starts.
                                SPUtil.put("token", bean.data.token);
                                LogUtil.i("token saved");
                                Intent intent = new Intent(SubmitAgainActivity.this, IdentificationActivity.class);
                                startActivity(intent);
                                // finish removes this screen, so Back from the next screen does
                                // not return here.
                                finish();
                            } else {
                                if (!TextUtils.isEmpty(bean.reason)) {
                                    ToastUtil.showLongToast(bean.reason);
                                } else {
                                    ToastUtil.showLongToast("请求失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Exceptions while reading the reply, for example when data is null,
                            // are caught and their message is shown as a toast.
                            ToastUtil.showLongToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only closes the loading indicator; no message is
                        // shown.
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }
}
