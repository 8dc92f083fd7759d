/*
 * Singleton that uploads and downloads objects in one fixed OSS bucket on a background
 * HandlerThread. The constructor starts the thread and builds the OSS client from STS credentials
 * read through SPUtil; if any of them is empty, the client stays null and every request then
 * reports failure through its callback. uploadFile and downloadFile wrap their arguments in a
 * holder and post a message. ServiceHandler then builds the request on the worker thread, starts
 * the async call and records the task in taskList, under the instance lock that cancelTask and
 * cancelAllTask also take. getInstance registers the instance for activity lifecycle events, and a
 * destroyed activity cancels the tasks, stops the thread and clears the singleton.
 */
package com.syvano.delivery.ctoc.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syvano.delivery.ctoc.App;
import com.syvano.delivery.ctoc.constants.ImplActivityLifecycleLifeCallbacks;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 图片工具
 *
 */
public class UploadFileComponent extends ImplActivityLifecycleLifeCallbacks {
    /**
     * Null if the context or any credential was missing at construction. This instance never
     * builds it again; only a new instance, made after destruction, reads the credentials again.
     */
    private OSS oss;
    /**
     * Read and written by the synchronized getInstance, and set back to null in
     * onActivityDestroyed.
     */
    private static UploadFileComponent mInstance;
    /**
     * All handleMessage work runs on this thread's looper, one message at a time, in the order the
     * messages were posted.
     */
    private HandlerThread workThread = new HandlerThread("oss_thread", 1);
    private ServiceHandler handler;
    private static final String bucket_name = "sample-bucket";

    /**
     * Guarded by the lock on this instance. A task is added after each async call starts and is
     * removed only by cancelTask or cancelAllTask.
     */
    private List<OSSAsyncTask> taskList = new ArrayList<OSSAsyncTask>();

    /**
     * The message codes are consecutive: download is upload plus one, and cancel is download plus
     * one.
     */
    private static final int MSG_UPLOAD_IMAGE = 0x6100;
    private static final int MSG_DOWNLOAD_IMAGE = MSG_UPLOAD_IMAGE + 1;
    private static final int MSG_CANCEL_TASK = MSG_DOWNLOAD_IMAGE + 1;

    private UploadFileComponent() {
        // The thread must be started before getLooper, which waits until the thread's looper is
        // ready; the handler is built on that looper.
        workThread.start();
        LogUtil.d("workThread=" + workThread);
        handler = new ServiceHandler(workThread.getLooper());
        Context context = App.getAppContext();
        // Returning here leaves the handler in place but the client null, so requests still queue
        // and then fail through the null-client branch.
        if (null == context) return;
        String accessKeyId = SPUtil.getString("AccessKeyId");
        String accessKeySecret = SPUtil.getString("AccessKeySecret");
        String securityToken = SPUtil.getString("SecurityToken");
        if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(securityToken)
                && oss == null) {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    accessKeyId,
                    accessKeySecret,
                    securityToken);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // Socket超时15秒
            conf.setMaxConcurrentRequest(5);// 最大并发请求数5个
            conf.setMaxErrorRetry(2);// 失败后最大重试次数2次
            OSSLog.enableLog();
            // OSS endpoint from the courier.oss setting (this machine by default)
            oss = new OSSClient(context, System.getProperty("courier.oss", "http://localhost:8360/"), credentialProvider, conf);
        } else {
            LogUtil.e("The values {accessKeyId, secretKeyId, securityToken} had one value is null at least!");
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any registered activity cancels all tasks, ends the worker thread, unregisters
        // and drops the singleton. The next getInstance call builds a new instance and reads the
        // credentials again.
        cancelAllTask();
        workThread.quitSafely();
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (mInstance == this) {
            mInstance = null;
        }
        super.onActivityDestroyed(activity);
    }

    /**
     * Unregistering first means repeated getInstance calls leave only one registration. The cast
     * requires the application to be an App.
     */
    private void opreateLife(Activity activity) {
        ((App) activity.getApplication()).unregisterActivityLifecycleCallbacks(this);
        ((App) activity.getApplication()).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Synchronized so that concurrent first calls share one instance. Every call registers this
     * object, once, for activity lifecycle events.
     */
    public static synchronized UploadFileComponent getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new UploadFileComponent();
        }
        mInstance.opreateLife(activity);
        return mInstance;
    }


    /**
     * Returns as soon as the message is posted. The callback is called later with isSuccess true
     * and the result, or with false and a null result.
     */
    public void uploadFile(String objectKey, String uploadFilePath, SimpleOSSCallback<PutObjectRequest, PutObjectResult> callback) {

        UploadFileObject fileObject = new UploadFileObject();
        fileObject.setObjectKey(objectKey);
        fileObject.setUploadFilePath(uploadFilePath);
        fileObject.setCallback(callback);
        // The holder travels as msg.obj, and the handler casts it back to UploadFileObject under
        // the matching code.
        Message.obtain(handler, MSG_UPLOAD_IMAGE, fileObject).sendToTarget();
    }

    public void downloadFile(String objectKey, SimpleOSSCallback<GetObjectRequest, GetObjectResult> callback) {
        DownloadFileObject fileObject = new DownloadFileObject();

        fileObject.setObjectKey(objectKey);
        fileObject.setCallback(callback);
        Message.obtain(handler, MSG_DOWNLOAD_IMAGE, fileObject).sendToTarget();
    }

    /**
     * Uses the raw SimpleOSSCallback type, so the handler can pass the request and result without
     * generic checks.
     */
    private class DownloadFileObject {
        private String objectKey;
        private SimpleOSSCallback callback;

        public String getObjectKey() {
            return objectKey;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

        public SimpleOSSCallback getCallback() {
            return callback;
        }

        public void setCallback(SimpleOSSCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Carries the key, the local file path and the callback from uploadFile to the worker thread.
     */
    private class UploadFileObject {
        private String objectKey;
        private String uploadFilePath;
        private SimpleOSSCallback callback;

        public String getObjectKey() {
            return objectKey;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

        public String getUploadFilePath() {
            return uploadFilePath;
        }

        public void setUploadFilePath(String uploadFilePath) {
            this.uploadFilePath = uploadFilePath;
        }

        public SimpleOSSCallback getCallback() {
            return callback;
        }

        public void setCallback(SimpleOSSCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * isSuccess is true only from the SDK success path, which also supplies the result; every
     * failure passes a null result.
     */
    public interface SimpleOSSCallback<T1 extends OSSRequest, T2 extends OSSResult> {
        void onComplete(T1 request, T2 result,boolean isSuccess);
    }

    /**
     * Cancels the task and then removes every matching entry from taskList. A null task removes
     * nothing.
     */
    public synchronized void cancelTask(OSSAsyncTask task) {

        // The SDK task is cancelled before the list is pruned, so a task missing from taskList is
        // still cancelled.
        if (task != null) {
            task.cancel();
        }
        // Removing through the iterator avoids ConcurrentModificationException, and every equal
        // entry is removed, so a task listed twice disappears entirely.
        Iterator<OSSAsyncTask> i = taskList.iterator();
        while (i.hasNext()) {
            OSSAsyncTask tmp = i.next();
            if (tmp != null && tmp.equals(task)) {
                i.remove();
            }
        }

    }

    /**
     * Locks the same monitor as cancelTask, and the lock is reentrant, so the nested calls run
     * without blocking.
     */
    public synchronized void cancelAllTask() {
        if (taskList != null && taskList.size() > 0) {
            // cancelTask removes from taskList, so iterate over a copy
            List<OSSAsyncTask> tasks = new ArrayList<OSSAsyncTask>(taskList);
            // With two tasks A and B, the copy holds both; cancelTask(A) removes A from taskList
            // and cancelTask(B) removes B, leaving it empty.
            for (int i = 0; i < tasks.size(); i++) {
                OSSAsyncTask task = tasks.get(i);
                cancelTask(task);
            }
        }
    }

    /**
     * Built on workThread's looper, so handleMessage never runs on the main thread.
     */
    public class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {

            switch (msg.what) {

                case MSG_UPLOAD_IMAGE:
                    LogUtil.d("currentThread:" + Thread.currentThread().toString());
                    final UploadFileObject uploadFileObject = (UploadFileObject) msg.obj;

                    String objectKey = uploadFileObject.getObjectKey();
                    final String uploadFilePath = uploadFileObject.getUploadFilePath();
                    final SimpleOSSCallback callback = uploadFileObject.getCallback();

                    // Every upload goes to the same bucket, with the caller's key and local file
                    // path.
                    PutObjectRequest put = new PutObjectRequest(bucket_name, objectKey, uploadFilePath);
                    // The progress callback is empty, so callers get no progress, only completion.
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        }
                    });

                    // Checked for each message, so a missing client answers at once with a failure
                    // instead of throwing.
                    if (oss == null) {
                        LogUtil.e("oss client is null");
                        if (null != callback) {
                            callback.onComplete(put, null, false);
                        }
                        // Leaving here skips adding a task, since no task was started.
                        break;
                    }

                    // Returns the task handle at once; the SDK calls onSuccess or onFailure later,
                    // and this code does not switch threads before passing the result to the
                    // caller.
                    OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            if (null!= callback){
                                callback.onComplete(request, result,true);
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            if (null!= callback){
                                // The caller learns only that the upload failed; the exceptions
                                // below are only logged.
                                callback.onComplete(request, null,false);
                            }
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                LogUtil.e("ErrorCode=" + serviceException.getErrorCode()
                                        + "RequestId=" + serviceException.getRequestId()
                                        + "HostId=" + serviceException.getHostId()
                                        + "RawMessage=" + serviceException.getRawMessage());
                            }
                        }
                    });
                    // Locks the outer instance, the same monitor as the cancel methods, so adding
                    // a task cannot interleave with their pass over taskList.
                    synchronized (UploadFileComponent.this) {
                        taskList.add(task);
                    }
                    break;
                // Mirrors the upload branch, but builds a GetObjectRequest from the key alone.
                case MSG_DOWNLOAD_IMAGE:
                    final DownloadFileObject downloadFileObject = (DownloadFileObject) msg.obj;

                    String objectKeyDownload = downloadFileObject.getObjectKey();

                    final SimpleOSSCallback callbackDownload = downloadFileObject.getCallback();

                    // 创建下载文件请求
                    GetObjectRequest getObjectRequest = new GetObjectRequest(bucket_name, objectKeyDownload);

                    // As in the upload branch, a null client fails at once with a null result, and
                    // no task is recorded.
                    if (oss == null) {
                        LogUtil.e("oss client is null");
                        if (null != callbackDownload) {
                            callbackDownload.onComplete(getObjectRequest, null, false);
                        }
                        break;
                    }
                    // The GetObjectResult is handed to the caller unread; reading the downloaded
                    // content is left to the callback.
                    OSSAsyncTask taskDownload = oss.asyncGetObject(getObjectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                            // 请求成功
                            if (null!= callbackDownload){
                                callbackDownload.onComplete(request, result,true);
                            }
                        }

                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                            if (null!= callbackDownload){
                                callbackDownload.onComplete(request, null,false);
                            }
                            // 请求异常
                            if (clientExcepion != null) {
                                // 本地异常如网络异常等
                                clientExcepion.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                LogUtil.e("ErrorCode=" + serviceException.getErrorCode()
                                        + "RequestId=" + serviceException.getRequestId()
                                        + "HostId=" + serviceException.getHostId()
                                        + "RawMessage=" + serviceException.getRawMessage());
                            }
                        }
                    });
                    // Recorded under the same lock, so cancelAllTask also reaches downloads that
                    // are still running.
                    synchronized (UploadFileComponent.this) {
                        taskList.add(taskDownload);
                    }
                    break;

            }
        }
    }

}
