/*
 * Sends HTTP requests asynchronously through one shared OkHttpClient and hands each outcome back
 * through a Handler. Every request method builds its own request and enqueues it. OkHttp's
 * callback then posts a Message: `what` holds a status code, `arg1` and `arg2` both hold the
 * caller's id, and `obj` is a Pair of the caller's callback or listener and the payload.
 * `handleMessage` dispatches that Pair to `HttpCallback` or `OnDownloadListener` on the Handler's
 * thread. `postContent` also signs its form parameters with a double MD5 and attaches the stored
 * token. The static `MEDIA_TYPE` is shared by every POST body and changes for all later requests
 * when `chooseType` is called.
 */
package com.syvano.delivery.ctoc.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.component.MyLoggerInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求类
 * 使用方式：
 * chooseType()可以设置MEDIA_TYPE ，默认是   MediaType.parse("application/x-www-form-urlencoded");
 */

public class HttpUtil {
    /**
     * Values for Message.what: HTTP_* codes go to an HttpCallback and DOWNLOAD_* codes go to an
     * OnDownloadListener. HTTP_UNAUTHORIZED is the one code whose obj is a bare response string
     * rather than a Pair.
     */
    private static final int HTTP_SUCCESS = 1011;
    private static final int HTTP_FAILED = 1010;
    private static final int HTTP_WRONG = 1012;
    private static final int HTTP_UNAUTHORIZED = 1013;
    private static final int DOWNLOAD_SUCCESS = 1021;
    private static final int DOWNLOAD_FAILED = 1020;
    private static final int TIMEOUT = 10;
    /**
     * Eagerly created when the class loads, so the constructor and the Handler field initializer
     * run on whichever thread first touches HttpUtil.
     */
    private static HttpUtil instance = new HttpUtil();
    private Gson gson = new Gson();
    private OkHttpClient okHttpClient;

    /**
     * Static, so one value applies to every POST body this class builds, both form strings and
     * Gson JSON.
     */
    private static MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private String type;

    private HttpUtil() {
        // Connect and read each time out after 20 seconds, and every call passes through the
        // logging interceptor.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new MyLoggerInterceptor("", true))
                .build();
    }

    /**
     * 选择网络请求类型
     *
     * @param type 比如：data  MediaType.parse("application/json; charset=utf-8")
     */
    public static void chooseType(String type) {
        // Affects requests built after this call. OkHttp's parse returns null for a string it
        // cannot parse, and bodies are then created with no content type.
        MEDIA_TYPE = MediaType.parse(type);
    }

    /**
     * instance of request
     */
    public static HttpUtil getInstance() {
        return instance;
    }

    public void postContent(String url, HttpCallback callback, final int id) {
        // A null map makes createLinkString return "", so the body is empty and the Sign header is
        // computed over "".
        postContent(url, null, callback, id);
    }

    public void postContent(String url, @Nullable Map<String, String> paramsMap, HttpCallback callback, final int id) {
        try {
            // Each request has its own builder, so headers and body never carry over to the next one.
            final Request.Builder builder = new Request.Builder();
            builder.url(url);
            LogUtil.d(url);
            // createLinkString puts a "_t" timestamp into the caller's map itself, so the map
            // holds "_t" after this call. If the map rejects put, the exception lands in the catch
            // below, which only logs it and delivers no callback.
            String linkString = createLinkString(paramsMap, false, "");
            LogUtil.d(linkString);
            MyLogUtils.e("MyLoggerInterceptor", "paramsMap : " + linkString);
            // Sign = MD5(MD5(linkString) + fixed suffix). getHeaderSign repeats the same formula,
            // so the two must change together.
            String sign = MD5Util.encrypt(MD5Util.encrypt(linkString) + "SIGN_SALT_PLACEHOLDER");
            LogUtil.d("sign=" + sign);
            if (!TextUtils.isEmpty(sign)) {
                builder.header("Sign", sign);
            }
            String token = SPUtil.getString("token");
            String tokenType = SPUtil.getString("token_type");
            LogUtil.d("token_type=" + tokenType);
            // Authorization is sent only when both stored values are non-empty, formatted as
            // "<token_type> <token>", for example "Bearer abc123".
            if (!TextUtils.isEmpty(tokenType) && !TextUtils.isEmpty(token)) {
                builder.header("Authorization", tokenType + " " + token);
            }
            // The body is the same sorted string that was signed, so the receiver can recompute
            // Sign from exactly what it gets.
            byte[] jsonByte = linkString.getBytes();
            RequestBody body = RequestBody.create(MEDIA_TYPE, jsonByte);
            builder.post(body);
            LogUtil.d("Request=" + builder.toString());
            okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(e);
                    LogUtil.e("Request =" + builder.toString());
                    LogUtil.e("http failed：" + e.getMessage());
                    // Network failures carry a null payload; the Handler ignores it and calls
                    // onFailed with null.
                    mHandler.sendMessage(mHandler.obtainMessage(HTTP_FAILED, id, id, Pair.create(callback, null)));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    LogUtil.d("url= " + url);
                    LogUtil.i("response.code = " + code);
                    // The body is read before the status is checked, so every branch can log or
                    // forward it; string() consumes and closes the body.
                    String responseBody = response.body().string();
                    if (code == 200) {
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_SUCCESS, id, id, Pair.create(callback, responseBody)));
                    } else if (code == 401) {
                        LogUtil.json(responseBody);
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_UNAUTHORIZED, id, id, responseBody));
                    } else {
                        LogUtil.e(responseBody);
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_WRONG, id, id, Pair.create(callback, responseBody)));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * public post request
     *
     * @param url    post到后台的Url
     * @param data   Object对象
     * @param id     请求标志
     */
    public void postAndReceive(String url, Object data, HttpCallback callback, final int id) {
        // Sends Gson JSON with no Sign or Authorization header. If data is null, no post() is set
        // and the builder's default GET is sent instead.
        try {
            final Request.Builder builder = new Request.Builder();
            LogUtil.i(url);
            builder.url(url);
            if (data != null) {
                byte[] jsonByte = gson.toJson(data).getBytes();
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonByte);
                builder.post(requestBody);
                LogUtil.i(requestBody);
            }

            okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("http failed：" + e.getMessage(), e);
                    mHandler.sendMessage(mHandler.obtainMessage(HTTP_FAILED, id, id, Pair.create(callback, null)));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Only 200 counts as success, so 201 or 204 also go to onWrong. On other codes
                    // the response is closed unread and the payload is null.
                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        LogUtil.json(responseBody);
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_SUCCESS, id, id, Pair.create(callback, responseBody)));
                    } else {
                        LogUtil.i("response.code = " + response.code());
                        response.close();
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_WRONG, id, id, Pair.create(callback, null)));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    /**
     * 把Map<String,String> 类型的转换为  "key1=value1&key2=value2&key3=value3"的字符串
     */
    private static String createLinkString(Map<String, String> params, boolean urlEncoding, String charset) {
        // A null map yields "" and gets no timestamp.
        if (params == null) {
            return "";
        }
        String prestr = "";
        //时间戳
        params.put("_t", String.valueOf(System.currentTimeMillis()));
        Set<String> keys = params.keySet();
        List<String> keySet = new ArrayList<>(keys);
        // Keys sort by String.compareTo. For example, {b=2, a=1} plus _t gives "_t=...&a=1&b=2",
        // because '_' (0x5F) sorts before lowercase letters, while uppercase keys (0x41-0x5A) come
        // before '_'.
        Collections.sort(keySet);
        for (String key : keySet) {
            // A key whose value is null is left out of the string entirely, not written as "key=".
            if (params.get(key) == null) {
                System.out.println("此key为空" + key);
                continue;
            }
            String value = params.get(key);
            // Both callers in this class pass false, so values go in raw. If encoding fails with
            // an unsupported charset, the value stays unencoded.
            if (urlEncoding) {
                try {
                    value = URLEncoder.encode(value, charset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            prestr = prestr + key + "=" + value + "&";
        }
        // Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2".
        if (prestr.length() > 0) {
            prestr = prestr.substring(0, prestr.length() - 1);
        }
        return prestr;
    }

    /**
     * Same as the other postAndReceive, but the caller's headers are applied first. header()
     * replaces any earlier value with the same name, and the request carries no Sign.
     */
    public void postAndReceive(String url, Object data, HttpCallback callback, final int id, Map<String, String> headers) {
        try {
            final Request.Builder builder = new Request.Builder();
            builder.url(url);
            for (String key : headers.keySet()) {
                builder.header(key, headers.get(key));
            }
            if (data != null) {
                String postJson = gson.toJson(data);
                LogUtil.i("RequestBody=" + postJson);
                byte[] jsonByte = postJson.getBytes();
                RequestBody requestBody = RequestBody.create(MEDIA_TYPE, jsonByte);

                builder.post(requestBody);
            }
            LogUtil.i("Request=" + builder.toString());
            okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i(e);
                    LogUtil.i("Request =" + builder.toString());
                    LogUtil.i("http failed：" + e.getMessage());
                    mHandler.sendMessage(mHandler.obtainMessage(HTTP_FAILED, id, id, Pair.create(callback, null)));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_SUCCESS, id, id, Pair.create(callback, responseBody)));
                    } else {
                        LogUtil.i("response.code = " + response.code());
                        response.close();
                        mHandler.sendMessage(mHandler.obtainMessage(HTTP_WRONG, id, id, Pair.create(callback, null)));
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
        }

    }

    /**
     * Unlike the POST methods, building the request is not wrapped in try/catch, so a malformed
     * URL or a null headers map throws to the caller. The body is forwarded for any status; only
     * code 200 selects HTTP_SUCCESS.
     */
    public void getAndReceive(String url, HttpCallback callback, final int id, Map<String, String> headers) {
        LogUtil.d(url);
        Request.Builder getBuilder = new Request.Builder().url(url);
        for (String key : headers.keySet()) {
            getBuilder.header(key, headers.get(key));
        }

        Request request = getBuilder.build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e);
                LogUtil.i("http failed：" + e.getMessage());
                mHandler.sendMessage(mHandler.obtainMessage(HTTP_FAILED, id, id, Pair.create(callback, null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                mHandler.sendMessage(mHandler.obtainMessage(response.code() == 200 ? HTTP_SUCCESS : HTTP_WRONG, id, id, Pair.create(callback, responseBody)));
            }
        });
    }

    /**
     * Strips anything around a JSON object in the body. This is useful for wrapped responses such
     * as cb({...}).
     */
    public void getAndReceive(String url, HttpCallback callback, final int id) {
        //构造请求
        final Request request = new Request.Builder().url(url).build();
        //开始请求
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e);
                LogUtil.i("Request =" + request.toString());
                LogUtil.i("http failed：" + e.getMessage());
                mHandler.sendMessage(mHandler.obtainMessage(HTTP_FAILED, id, id, Pair.create(callback, null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                //使用正则表达式获取json：从第一个 { 到最后一个 }，内层对象一并保留
                String regEx = "\\{.*\\}";
                Pattern p = Pattern.compile(regEx, Pattern.DOTALL);
                Matcher m = p.matcher(responseBody);
                // A 200 response with no braces is also treated as wrong, and the full body
                // travels with HTTP_WRONG.
                if (response.code() == 200 && m.find()) {
                    String json = m.group();
                    mHandler.sendMessage(mHandler.obtainMessage(HTTP_SUCCESS, id, id, Pair.create(callback, json)));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(HTTP_WRONG, id, id, Pair.create(callback, responseBody)));
                }
            }
        });
    }

    /**
     * Saves the response into destFileDir under the URL's last path segment, overwriting any file
     * of that name. For example, ".../pkg/app.apk" is saved as "app.apk".
     */
    public void downLoadFile(String url, final File destFileDir, OnDownloadListener listener, final int id) {
        final Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(e);
                LogUtil.i("Request =" + request.toString());
                LogUtil.i("http failed：" + e.getMessage());
                mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FAILED, id, id, Pair.create(listener, null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    response.close();
                    mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FAILED, id, id, Pair.create(listener, null)));
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    File file = new File(destFileDir, getFileName(url));
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1, so the whole file is never
                    // held in memory.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // 下载完成
                    mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_SUCCESS, id, id, Pair.create(listener, file)));
                } catch (IOException e) {
                    mHandler.sendMessage(mHandler.obtainMessage(DOWNLOAD_FAILED, id, id, Pair.create(listener, null)));
                } finally {
                    // Each stream is closed in its own try, so a failing close on one still lets
                    // the other close.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            LogUtil.e(e);
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            LogUtil.e(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Created with no Looper, so it binds to the thread that builds the singleton. All callbacks
     * and toasts run there, not on OkHttp's worker threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies carry the callback (or download listener) of their own request.
            Pair<Object, Object> reply = msg.obj instanceof Pair ? (Pair<Object, Object>) msg.obj : Pair.create(null, msg.obj);
            switch (msg.what) {
                case HTTP_SUCCESS:
                    // A null callback means the result is silently dropped.
                    if (reply.first != null) {
                        LogUtil.d("onSuccess");
                        ((HttpCallback) reply.first).onSuccess(reply.second.toString(), msg.arg1);
                    }
                    break;
                case HTTP_FAILED:
                    if (reply.first != null) {
                        // Both failure kinds show the same toast and pass null as the error text,
                        // even when HTTP_WRONG carries a body.
                        ToastUtil.showLongToastCenter("服务器出错");
                        ((HttpCallback) reply.first).onFailed(null, msg.arg1);
                    }
                    break;
                case HTTP_WRONG:
                    if (reply.first != null) {
                        ToastUtil.showLongToastCenter("服务器出错");
                        ((HttpCallback) reply.first).onWrong(null, msg.arg1);
                    }
                    break;
                case HTTP_UNAUTHORIZED: {
                    // PublicWay decides whether the app logs out to re-login or only shows the
                    // generic toast.
                    if (PublicWay.canExit()) {
                        ToastUtil.showLongToastCenter("登录过期或账号在其他设备登录");
                        PublicWay.exitToReLogin();
                    } else {
                        ToastUtil.showLongToastCenter("服务器出错");
                    }
                }
                break;
                case DOWNLOAD_SUCCESS:
                    if (reply.first != null) {
                        ((OnDownloadListener) reply.first).onDownloadSuccess((File) reply.second, msg.arg1);
                    }
                    break;
                case DOWNLOAD_FAILED:
                    if (reply.first != null) {
                        ((OnDownloadListener) reply.first).onDownloadFail( msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 从路径中获取文件名称
     */
    private String getFileName(String pathandname) {
        // A string with no "/" is returned whole. Any query string stays in the name, so
        // "a/b.apk?v=2" becomes "b.apk?v=2".
        int start = pathandname.lastIndexOf("/");
        if (start >= 0) {
            pathandname = pathandname.substring(start + 1, pathandname.length());
        }
        return pathandname;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file, int id);

        void onDownloadFail(int id);
    }

    public interface HttpCallback {
        void onSuccess(String result, int id);

        void onFailed(String error, int id);

        void onWrong(String error, int id);
    }

    /**
     * Uses the same formula as postContent. It also writes a fresh "_t" into paramsMap, so the map
     * must be sent as is afterwards for the signature to match.
     */
    public String getHeaderSign(Map<String, String> paramsMap) {
        String linkString = createLinkString(paramsMap, false, "");
        return MD5Util.encrypt(MD5Util.encrypt(linkString) + "SIGN_SALT_PLACEHOLDER");
    }

    /**
     * Unlike postContent, this does not check whether token or type is empty before joining them
     * with a space.
     */
    public String getHeaderAuthorization() {
        String token = SPUtil.getString("token");
        String tokenType = SPUtil.getString("token_type");
        return tokenType + " " + token;
    }

    /**
     * Calls made directly on this client still pass through the logging interceptor but skip the
     * Handler dispatch.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
