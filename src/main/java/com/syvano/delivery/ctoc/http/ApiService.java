/*
 * Declares the Retrofit endpoints, each returned as an RxJava Observable. Every call puts the
 * signature and the authorization token in headers, and three of them send their parameters as
 * URL-encoded form fields. Paths are resolved against the Retrofit base URL.
 */
package com.syvano.delivery.ctoc.http;

import com.syvano.delivery.ctoc.model.bean.PerfectInfoBean;
import com.syvano.delivery.ctoc.model.bean.PromotionDetailBean;
import com.syvano.delivery.ctoc.model.bean.ShareUrlBean;
import com.syvano.delivery.ctoc.model.bean.StatisticDataBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit接口，sign与authorization放在请求头
 */
public interface ApiService {

    /**
     * Retrofit rejects a params map that holds a null key or a null value, so callers must fill
     * every entry.
     */
    @FormUrlEncoded
    @POST("getPerfectInfo")
    Observable<PerfectInfoBean> getPerfectInfo(@Header("Sign") String sign, @Header("Authorization") String authorization,
                                               @FieldMap Map<String, String> params);

    /**
     * Takes only the two headers. A header whose value is null is left out of the request.
     */
    @POST("getShareUrl")
    Observable<ShareUrlBean> getShareUrl(@Header("Sign") String sign, @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("getStatisticData")
    Observable<StatisticDataBean> getStatisticData(@Header("Sign") String sign, @Header("Authorization") String authorization,
                                                   @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getPromotionDetail")
    Observable<PromotionDetailBean> getPromotionDetail(@Header("Sign") String sign, @Header("Authorization") String authorization,
                                                       @FieldMap Map<String, String> params);
}
