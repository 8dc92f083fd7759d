/*
 * Holds one Retrofit instance, built when the class loads, that reuses HttpUtil's OkHttpClient,
 * parses bodies with Gson and lets service methods return RxJava 2 types. Callers create their
 * service interfaces from getRetrofit.
 */
package com.syvano.delivery.ctoc.util;

import com.syvano.delivery.ctoc.constants.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit单例，与HttpUtil共用OkHttpClient
 */
public class RetrofitUtil {
    private static final RetrofitUtil instance = new RetrofitUtil();
    private final Retrofit retrofit;

    private RetrofitUtil() {
        // Retrofit throws if the base URL's path does not end in a slash, which here would make
        // class initialization fail.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(HttpUtil.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUtil getInstance() {
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
