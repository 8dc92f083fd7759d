/*
 * Lets a courier confirm collection of one or several orders by attaching a photo, uploading it
 * and then posting the receipt to the server. The DetailBean in the intent sets the layout: data
 * type "1" lists checkable order numbers, and any other type shows a single order number. A camera
 * or album photo is previewed on the main thread, then decoded at reduced size and saved to a file
 * on a worker thread, so bitmap and sFileNeedUpload are shared by both threads. Confirming uploads
 * that file, and the upload callback passes the result to the main handler, which posts the
 * receipt. A successful reply closes the detail screens, and the tip dialog then closes this
 * screen.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.OrderNumber;
import com.syvano.delivery.ctoc.ui.adapter.ConfirmPickupRecyclerAdapter;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also acts as the listener for the success dialog, so that dialog's buttons arrive in
 * onDialogButtonClick.
 */
public class LFConfirmCollectActivity extends BaseUploadPhotoActivity implements DialogUtil.OnDialogButtonClickListener {
    @BindView(R.id.iv_upload_photo)
    ImageView ivUploadPhoto;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindString(R.string.text_order_number)
    String mStrOrderNumber;

    @BindView(R.id.tv_origin)
    TextView tvOrigin;
    @BindView(R.id.tv_terminus)
    TextView tvTerminus;
    @BindView(R.id.tv_terminus_type)
    TextView tvTerminusType;
    @BindView(R.id.btn_complete)
    Button btnComplete;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;

    /**
     * Order details from the launching intent; data type "1" means several orders picked from the
     * list, otherwise a single order identified by getId.
     */
    private DetailBean data;

    /**
     * Address of the uploaded photo, built from file_name once the upload succeeds and sent as
     * attPath.
     */
    private String icon_id;
    /**
     * Decoded bitmap size in kilobytes, sent as attSize; it keeps its previous value when bitmap
     * is null.
     */
    private double size;
    private JSONObject jsonObject;
    // 上传标签判断是否是点击认领事件
    private static final int TAG_UPLOAD_ACCEPT = 1;
    /**
     * Kept so that onDestroy and onDialogButtonClick can dismiss the success dialog.
     */
    private Dialog tipsDialog;

    private String totalSize;

    // 服务线程：主要用于图片存储路径，上传路径获取、
    private HandlerThread workThread = new HandlerThread("bitmap_thread", Thread.MIN_PRIORITY);
    /**
     * Message ids: the worker handles MSG_GET_CAMERA_BITMAP_URI and MSG_SAVE_BITMAP, and the main
     * handler handles the other two.
     */
    private static final int MSG_GET_CAMERA_BITMAP_URI = 0x6200;
    private static final int MSG_LOAD_BITMAP_REFRESH_UI = 0x6201;
    private static final int MSG_SAVE_BITMAP = 0x6202;
    private static final int MSG_UPLOAD_FINISH = 0x6203;

    @BindView(R.id.pickup_recycler)
    RecyclerView pickupRecycler;

    private ConfirmPickupRecyclerAdapter confirmPickupRecyclerAdapter;

    private List<OrderNumber> orderIdList = new ArrayList<>();

    /**
     * Written on the worker thread by dealWithBitmap and read on the main thread when confirming;
     * null means there is no saved photo to upload.
     */
    private File sFileNeedUpload;
    /**
     * Also written on the worker thread, and its null check gates the complete button.
     */
    private Bitmap bitmap;
    /**
     * Random name chosen at commit time and reused for both the photo address and realName.
     */
    private String file_name;

    @SuppressLint("HandlerLeak")
    private android.os.Handler sMainHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_BITMAP_REFRESH_UI:
                    Uri uri = (Uri) msg.obj;
                    if (uri != null) {
                        LogUtil.d("uri:" + uri);
                        ivUploadPhoto.setImageURI(uri);
                        ivUploadPhoto.setVisibility(View.VISIBLE);
                        ivDelete.setVisibility(View.VISIBLE);

                        // Decoding goes to the worker only after the preview shows, so the camera
                        // path ends in the same MSG_SAVE_BITMAP step as the album path.
                        Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, uri).sendToTarget();
                    }
                    break;
                case MSG_UPLOAD_FINISH:
                    boolean isSucceed = (boolean) msg.obj;
                    if (isSucceed) {
                        icon_id = "http://photos.example" +
                                File.separator +
                                file_name;
                        Map<String, String> map = new HashMap<>();
                        if (null != bitmap) {
                            int bytes = bitmap.getRowBytes();
                            int height = bitmap.getHeight();
                            // Row stride times rows, in kilobytes; for example an RGB_565 bitmap
                            // 270 wide has 540 bytes a row, and 540 × 480 rows = 259200, / 1024.0
                            // = 253.125. The int product is formed before the double division.
                            size = bytes * height / 1024.0;
                        }
                        // Multi-order mode sends the ids ticked in the adapter; otherwise it sends
                        // the single order's id.
                        if (data.getDataType().equals("1")) {
                            map.put("orderIds", confirmPickupRecyclerAdapter.getOrderIds());
                        } else {
                            map.put("orderIds", data.getId());
                        }
                        map.put("realName", file_name);
                        map.put("attExt", "jpg");
                        map.put("attSize", size + "");
                        map.put("attPath", icon_id);
                        // The reply goes to hcb tagged TAG_UPLOAD_ACCEPT.
                        HttpUtil.getInstance().postContent(Constants.Url.RECEIVE, map, hcb, TAG_UPLOAD_ACCEPT);
                    } else {
                        // 上传失败还原状态
                        ivUploadPhoto.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou12);
                        ivDelete.setVisibility(View.GONE);
                        sFileNeedUpload = null;
                        bitmap = null;
                    }
            }
        }
    };

    private ServiceHandler sServiceHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lfcollect_confirm);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_confirm_fetch, R.color.color_008AF1,
                android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        // Must run before onInitData, which fills this adapter.
        initRecyclerView();
        onInitData();
        // The thread must be started before getLooper, so sServiceHandler exists only after this
        // line.
        workThread.start();
        sServiceHandler = new ServiceHandler(workThread.getLooper());
    }


    /**
     * 初始化页面数据
     */
    private void onInitData() {
        totalSize = SPUtil.getString("totalSize");
        data = getIntent().getParcelableExtra("data");
        // Without data the method stops here, and the views keep their layout defaults.
        if (data == null) return;

        if (data.getDataType().equals("1")) {
            tvOrderNumber.setVisibility(View.GONE);
            pickupRecycler.setVisibility(View.VISIBLE);

            List<OrderNumber> orderNumberList = data.getOrderNumberList();
            if ((orderNumberList != null) && !orderNumberList.isEmpty()) {
                for (int i = 0; i < orderNumberList.size(); i++) {
                    confirmPickupRecyclerAdapter.addDataAndNotifyItem(i, orderNumberList.get(i), true);
                }
                tvGoodsNum.setVisibility(View.VISIBLE);
                // Shows the number of listed orders, not the number ticked.
                tvGoodsNum.setText(getString(R.string.text_goods_num, "" + orderNumberList.size()));
            }
        } else {
            tvGoodsNum.setVisibility(View.GONE);
            tvOrderNumber.setVisibility(View.VISIBLE);
            pickupRecycler.setVisibility(View.GONE);

            tvOrderNumber.setText((getString(R.string.text_order_number) + data.getOrderNo()));
        }

        //货物所在地
        String originAddr = data.getOriginAddr();
        tvOrigin.setText(originAddr);
        String terminusAddr = data.getTerminusAddr();
        tvTerminus.setText(terminusAddr);
    }

    private void initRecyclerView() {
        // orderIdList goes to the adapter at creation; onInitData later adds rows only through the
        // adapter.
        confirmPickupRecyclerAdapter = new ConfirmPickupRecyclerAdapter(this, orderIdList);
        pickupRecycler.setLayoutManager(new LinearLayoutManager(this));
        pickupRecycler.setAdapter(confirmPickupRecyclerAdapter);
    }


    @OnClick({R.id.iv_upload_photo, R.id.btn_complete, R.id.iv_delete})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_complete:
                // In multi-order mode at least one id must be ticked; an empty getOrderIds result
                // blocks the step.
                if (data.getDataType().equals("1") && TextUtils.isEmpty(confirmPickupRecyclerAdapter.getOrderIds())) {
                    ToastUtil.showLongToast("请至少勾选一个订单编号");
                    return;
                }
                // bitmap is set only once the worker has finished decoding, so a tap before then
                // still gets this toast.
                if (null == bitmap) {
                    ToastUtil.showLongToast("请先选择一张图片");
                    return;
                }
                // The multi-order tip includes the ticked count from getCheckNum.
                String tip = data.getDataType().equals("1") ? getString(R.string.tip_confirm_pickup, confirmPickupRecyclerAdapter.getCheckNum()) : getString(R.string.tip_confirm_pickup_2);
                //  确认领取货物弹窗提示
               Dialog confirmTips = DialogUtil.showCustomDialog(this, getString(R.string.text_tips_title)
                        , tip, R.color.black, R.string.text_cancel, new DialogUtil.OnDialogButtonClickListener() {
                            // Cancel has no action of its own here.
                            @Override
                            public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... params) {

                            }
                        }, R.string.commit, new DialogUtil.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... params) {
                                // The upload starts only when a saved file exists, and otherwise
                                // commit shows nothing; the result arrives later in onComplete.
                                if (sFileNeedUpload != null) {
                                    sPBLoading.show();
                                    file_name = BaseUploadPhotoActivity.generateRandomFileName();
                                    upLoadPhoto(file_name, sFileNeedUpload.getPath());
                                }
                            }
                        }
                );
                confirmTips.setCancelable(false);
                confirmTips.show();

                break;
            case R.id.iv_delete:
                // Clears the preview and every piece of photo state, icon_id included, so the next
                // confirmation needs a new photo.
                ivDelete.setVisibility(View.GONE);
                ivUploadPhoto.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou12);
                sFileNeedUpload = null;
                bitmap = null;
                icon_id = null;
                break;
            case R.id.iv_upload_photo:
                // The popup opens only when checkPermission reports that camera and storage
                // permissions are granted.
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA,
                        PermissionGroup.PERMISSION_CAMERA, PermissionGroup.PERMISSION_READ_WRITE_STORAGE)) {
                    initPopupWindow();
                }
                break;
        }
    }

    /**
     * Handles the server reply to the RECEIVE post.
     */
    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
        @Override
        public void onSuccess(String json, int tag) {
            try {
                jsonObject = new JSONObject(json);
                String result = jsonObject.optString("result");
                // Boolean.valueOf is true only for "true", ignoring case, so "1" or "yes" take the
                // failure branch.
                if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                    if (tag == TAG_UPLOAD_ACCEPT) {
                        tipsDialog = DialogUtil.showSimpleDialog(LFConfirmCollectActivity.this, R.string.text_take_succeed,
                                R.color.color_333333, R.string.text_ok, LFConfirmCollectActivity.this);
                        tipsDialog.setCancelable(false);
                        //领取后结束所有详情页，孤图任务领取成功后finish之前所有activity,防止再次领取
                        for (Activity activity : PublicWay.detailActivity) {
                            activity.finish();
                        }

                    }
                } else {
                    // A failed reply with an empty reason shows nothing.
                    String reason = jsonObject.optString("reason");
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtil.showShortToastCenter(reason);
                    }
                }
            } catch (Exception e) {
                // A reply that is not valid JSON is only logged.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String error, int tag) {
        }

        @Override
        public void onWrong(String error, int tag) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("IdentificationActivity: requestCode="
                + requestCode + ",resultCode=" + resultCode
                + ",data=" + data);

        switch (requestCode) {
            case REQ_CODE_FROM_CAMERA: {  // 处理拍照获取的图片
                // A cancelled capture leaves save.jpg as it was, so only a taken photo is read.
                if (resultCode != RESULT_OK) break;
                // 获取拍照后的文件
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "save.jpg");
                LogUtil.d("file:" + file);

                try {
                    // Inserting copies save.jpg into the media store and yields its content URI;
                    // any exception from the insert or the parse is logged and the preview is left
                    // unchanged.
                    Uri uri = Uri.parse(MediaStore.Images.Media.
                            insertImage(getContentResolver(), file.getPath(), null, null));
                    // The main handler shows the image and then hands it to the worker.
                    Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, uri).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }

            case REQ_CODE_FROM_ALBUM: {  // 处理图库选择的图片
                // A cancelled or empty album result returns without touching the preview.
                if (data == null) return;
                //获取选择照片的的Uri
                Uri selectedImage = data.getData();
                if (selectedImage == null) return;
                LogUtil.i("image uri:" + selectedImage);
                ivUploadPhoto.setImageURI(selectedImage);  // 显示图片
                ivUploadPhoto.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.VISIBLE);

                // 交给handler子线程处理，防止阻塞主线程
                Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, selectedImage).sendToTarget();
                break;
            }
        }
    }

    /**
     * Runs on workThread's looper, which keeps decoding and saving off the main thread.
     */
    private class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_CAMERA_BITMAP_URI: {  // 获取拍照结果uri。
                    try {
                        // Expects a file path string in msg.obj; the resulting URI goes through
                        // the same main-thread preview step as a camera result.
                        String filePath = (String) msg.obj;
                        Uri uri = Uri.parse(MediaStore.Images.Media.
                                insertImage(getContentResolver(), filePath, null, null));

                        Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, uri).sendToTarget();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case MSG_SAVE_BITMAP: {  // 压缩图片大小，并保存路径
                    // 获取图片路径
                    Uri selectedImage = (Uri) msg.obj;
                    dealWithBitmap(selectedImage);
                    break;
                }
            }
        }
    }

    /**
     * 压缩图片，并将其保存到文件。
     */
    private void dealWithBitmap(Uri selectedImage) {
        // Runs on the worker thread. A photo that can't be decoded or saved is dropped on the
        // main thread as a failed upload is.
        try {
            // 通过Uri获取图片，
            bitmap = decodeUri(this, selectedImage, 256, 256);
            // 为了后续方便压缩图片，先将其保存文件
            sFileNeedUpload = saveBitmapFile(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Message.obtain(sMainHandler, MSG_UPLOAD_FINISH, false).sendToTarget();
        }
    }


    /**
     * 通过Uri解析bitmap
     */
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        // Two passes over the same URI: first bounds only, then the real decode with the chosen
        // sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不会将图片真正加载到内存，只会获取宽高参数
        options.inJustDecodeBounds = true;
        resolveUri(context, uri, options);

        // Calculate inSampleSize
        int scale = 1;
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            // Scale grows while the width divided by scale still exceeds 1.4 times the request
            // (256 → 358.4), and height is checked the same way. For 1080×1920, width stops at
            // scale 4 (270) and height pushes it to 6 (320). Unread bounds never exceed the
            // threshold, so scale stays 1.
            if (outWidth / scale > reqWidth && outWidth / scale > reqWidth * 1.4) {
                scale++;
            } else if (outHeight / scale > reqHeight && outHeight / scale > reqHeight * 1.4) {
                scale++;
            } else {
                break;
            }
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so 6 decodes as 4, which for
        // the example gives 270×480.
        options.inSampleSize = scale;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 takes two bytes a pixel and has no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap scaleBitmap = null;
        try {
            scaleBitmap = resolveUriForBitmap(context, uri, options);
        } catch (Throwable e) {
            // Catching Throwable also covers OutOfMemoryError; any failure returns null.
            e.printStackTrace();
        }
        return scaleBitmap;
    }

    /**
     * Only fills the bounds in options: content and file URIs are read through ContentResolver,
     * and other schemes are logged and leave options untouched.
     */
    private static void resolveUri(Context context, Uri uri, BitmapFactory.Options options) {
        if (uri == null) return;
        String scheme = uri.getScheme();

        if (ContentResolver.SCHEME_CONTENT.equals(scheme) ||
                ContentResolver.SCHEME_FILE.equals(scheme)) {

            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                // 通过该参数options来修改图片的内置像素
                BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            } finally {
                // The stream is closed in finally whether or not decoding worked.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LogUtil.e("Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.e("Unable to close content: " + uri);
        } else {
            LogUtil.e("Unable to close content: " + uri);
        }
    }

    /**
     * Uses the same scheme handling but returns the decoded bitmap, or null if the scheme is not
     * content or file, the stream cannot open, or decoding fails.
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (uri == null) return bitmap;
        String scheme = uri.getScheme();

        if (ContentResolver.SCHEME_CONTENT.equals(scheme) ||
                ContentResolver.SCHEME_FILE.equals(scheme)) {

            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                // 通过该参数options来修改图片的内置像素
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LogUtil.e("Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.e("Unable to close content: " + uri);
        } else {
            LogUtil.e("Unable to close content: " + uri);
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Quitting stops the worker looper, and messages still queued are dropped.
        if (workThread != null) workThread.quit();
        if (tipsDialog != null) tipsDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onSuccess(String response, int tag) {
        super.onSuccess(response, tag);
    }

    // 上传图片回调
    @Override
    public void onComplete(PutObjectRequest put, PutObjectResult result, boolean isSucceed) {
        super.onComplete(put, result, isSucceed);
        LogUtil.d("current Thread:onComplete:" + Thread.currentThread().toString());
        LogUtil.i("onComplete:request="+put+",result="+result+",isSucceed="+isSucceed);
        // The callback thread is logged and may not be the main thread, so the result is forwarded
        // to sMainHandler before views or the receipt post are touched.
        Message.obtain(sMainHandler, MSG_UPLOAD_FINISH, isSucceed).sendToTarget();
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object[] params) {
        // Only the success dialog uses this listener, and tipsDialog is assigned before that
        // dialog can be clicked.
        tipsDialog.dismiss();
        // Only the center button closes the screen.
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            LogUtil.d("click center button");
            finish();
        }
    }
}
