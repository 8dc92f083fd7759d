/*
 * Caches the two share-registration URLs in a lazily created singleton. getShareUrl sends a
 * request only while at least one URL is missing. The request runs on an IO thread, and the reply
 * is handled on the main thread, where both setters store the values. clear drops both, so the
 * next getShareUrl fetches them again.
 */
package com.syvano.delivery.ctoc.constants;

import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.ShareUrlBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享链接缓存：进入“我的”时取一次，退出登录时清空
 */
public class ShareUrlUtil {
    private static ShareUrlUtil sInstance;
    private String mShareUserRegisterUrl;
    private String mShareRiderRegisterUrl;

    private ShareUrlUtil() {
    }

    /**
     * Synchronized so that two threads arriving first at the same moment still create only one
     * instance.
     */
    public static synchronized ShareUrlUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ShareUrlUtil();
        }
        return sInstance;
    }

    /**
     * 取分享链接，已缓存时不再请求
     */
    public void getShareUrl() {
        // The request is skipped only when both URLs are cached. If the server returned only one,
        // every call asks again.
        if (mShareUserRegisterUrl != null && mShareRiderRegisterUrl != null) {
            return;
        }
        // The signature is computed over an empty map because this request sends no form fields.
        HashMap<String, String> params = new HashMap<>();
        RetrofitUtil.getInstance().getRetrofit().create(ApiService.class)
                .getShareUrl(HttpUtil.getInstance().getHeaderSign(params),
                        HttpUtil.getInstance().getHeaderAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareUrlBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ShareUrlBean bean) {
                        // A reply whose result is not exactly "true", or that has no data, leaves
                        // the cache unchanged. A null URL inside data is stored as it is and
                        // counts as missing.
                        if ("true".equals(bean.result) && bean.data != null) {
                            setShareUserRegisterUrl(bean.data.shareUserRegisterUrl);
                            setShareRiderRegisterUrl(bean.data.shareRiderRegisterUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged. The cache stays as it was, so the next call
                        // tries again.
                        LogUtil.e("获取分享链接失败：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public String getShareUserRegisterUrl() {
        return mShareUserRegisterUrl;
    }

    public void setShareUserRegisterUrl(String shareUserRegisterUrl) {
        mShareUserRegisterUrl = shareUserRegisterUrl;
    }

    public String getShareRiderRegisterUrl() {
        return mShareRiderRegisterUrl;
    }

    public void setShareRiderRegisterUrl(String shareRiderRegisterUrl) {
        mShareRiderRegisterUrl = shareRiderRegisterUrl;
    }

    public void clear() {
        mShareUserRegisterUrl = null;
        mShareRiderRegisterUrl = null;
    }
}
