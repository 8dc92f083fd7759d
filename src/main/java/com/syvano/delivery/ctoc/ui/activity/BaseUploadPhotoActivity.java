/*
 * Base activity for picking a photo from the camera or the album and uploading it to OSS. onCreate
 * creates the loading dialog and at once posts for an upload token, which onSuccess stores as
 * SecurityToken, AccessKeyId and AccessKeySecret through SPUtil. After the camera and storage
 * checks pass in onRequestPermissionsResult, a bottom popup offers camera, album or cancel. Both
 * sources return through onActivityResult, which is left empty for subclasses. upLoadPhoto hands a
 * name and path to UploadFileComponent with this activity as the callback, and onComplete hides
 * the loading dialog.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.component.UploadFileComponent;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar2;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUploadPhotoActivity extends BaseActivity implements HttpUtil.HttpCallback,UploadFileComponent.SimpleOSSCallback<PutObjectRequest,PutObjectResult> {

    /**
     * Request codes for startActivityForResult; a subclass's onActivityResult uses them to tell
     * camera results from album results.
     */
    protected static final int REQ_CODE_FROM_CAMERA = 0x1002;
    protected static final int REQ_CODE_FROM_ALBUM = 0x1003;
    protected PopupWindow sPopupWindow;
    protected static final int REQ_PERMISSION_CAMERA = 0x2000;

    /**
     * Sent with the token request and checked in onSuccess, onFailed and onWrong to tell the token
     * reply apart from other requests' replies.
     */
    protected static final int TAG_UPLOAD_PHOTO_TOKEN = 2;

    protected CustomProgressBar2 sPBLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sPBLoading=new CustomProgressBar2(this);
        // The token request starts on every creation of the activity, so it is already in flight
        // before any photo is picked.
        getUploadPhotoToken();

    }

    public void getUploadPhotoToken() {
        HttpUtil.getInstance().postContent(Constants.Url.UPLOAD_PHOTO_TOKEN, this, TAG_UPLOAD_PHOTO_TOKEN);
    }

    /**
     * Runs for any request code. The popup opens only when both the camera check and the storage
     * check pass, and the superclass still receives the result afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isCameraSuccess = checkPermission(PermissionGroup.PERMISSION_CAMERA, Build.VERSION_CODES.M);
        boolean isWriteExternalSuccess = checkPermission(PermissionGroup.PERMISSION_READ_WRITE_STORAGE, Build.VERSION_CODES.M);
        if (isCameraSuccess && isWriteExternalSuccess) {
            initPopupWindow();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each call inflates a new popup and shows it at once at the bottom of the window. The window
     * is dimmed to half alpha while the popup is open, and the dismiss listener restores full
     * alpha however the popup closes.
     */
    protected void initPopupWindow(){
        View view = getLayoutInflater().inflate(R.layout.item_pop, null);
        sPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        sPopupWindow.setAnimationStyle(R.style.AppTheme_AnimationBottomFade);
        ColorDrawable drawable = new ColorDrawable(getResources().getColor(android.R.color.white));
        // A background drawable on a focusable popup lets a touch outside it or the back key
        // dismiss it.
        sPopupWindow.setBackgroundDrawable(drawable);
        sPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //设置backgroundAlpha值
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5F;
        getWindow().setAttributes(params);
        sPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置回来
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        Button sBtnCamera = (Button) view.findViewById(R.id.btn_camera);
        Button sBtnAlbum = (Button) view.findViewById(R.id.btn_album);
        Button sBtnCancel = (Button) view.findViewById(R.id.btn_cancel);

        // The camera and album buttons start their intent first and then dismiss the popup, which
        // also restores the window alpha.
        sBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromCamera();
                sPopupWindow.dismiss();
            }
        });

        sBtnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageFromAlbum();
                sPopupWindow.dismiss();
            }
        });
        sBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sPopupWindow.dismiss();
            }
        });
    }

    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // Capture starts only when external storage is mounted; otherwise a long toast asks the
        // user to check the SD card and nothing is launched.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // The path is fixed, so each capture overwrites the previous save.jpg, and
            // saveBitmapFile writes to the same file.
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "save.jpg";
            File file = new File(fileName);
            startActionCapture(file, REQ_CODE_FROM_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With EXTRA_OUTPUT, the camera app writes the full-size image to that URI instead of
     * returning a thumbnail in the result data.
     */
    private void startActionCapture(File file, int requestCode) {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(file));
        intentFromCapture.putExtra("orientation", 0);
        startActivityForResult(intentFromCapture, requestCode);
    }

    private Uri getUriForFile(File file) {
        Uri fileUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(
                        getApplicationContext(),
                        "com.syvano.delivery.ctoc.provider",//与清单文件中的authorities的值相同
                        file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUri;
    }

    protected File saveBitmapFile(Bitmap bitmap) throws IOException {
        // Writes JPEG at quality 100 over the same save.jpg used by the camera. A failed write
        // throws, so no empty or partial file is returned; the stream is closed either way.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "save.jpg");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                throw new IOException("jpeg not written");
            }
            bos.flush();
        }
        return file;
    }

    /**
     * The chosen image comes back as a content URI in the result data under REQ_CODE_FROM_ALBUM.
     */
    protected void getImageFromAlbum() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*");
        startActivityForResult(intentFromGallery, REQ_CODE_FROM_ALBUM);
    }

    /**
     * Upload goes through the UploadFileComponent instance for this context, and this activity
     * receives the outcome as its SimpleOSSCallback.
     */
    protected void upLoadPhoto(String fileName, String filePath) {
        UploadFileComponent uploadFileComponent = UploadFileComponent.getInstance(this);
        uploadFileComponent.uploadFile(fileName, filePath, this);
    }

    /**
     * Empty, so camera and album results are handled only where a subclass overrides this by
     * request code; super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 生成随机文件名
     *
     * @return filename:“Android_”+系统日期+10位随机数字+“.jpg”
     */
    protected static String generateRandomFileName() {
        // Each digit is appended separately, so leading zeros stay: with digits 0382917465 the
        // name is Android_<day>0382917465.jpg. A new Random is created on each call.
        StringBuilder builder = new StringBuilder();
        Random rm = new Random();

        // 获得随机
        for (int i = 0; i < 10; i++) {
            int number = rm.nextInt(10);
            builder.append(number);
        }
        return "Android_" + TimeUtil.getCurrentDay() + builder.append(".jpg").toString();
    }

    @Override
    public void onComplete(PutObjectRequest request, PutObjectResult result, boolean isSucceed) {
        // Called whether or not the upload succeeded; the loading dialog is hidden either way, and
        // the outcome is only logged.
        LogUtil.i("onComplete:request=" + request + ",result=" + result + ",isSucceed=" + isSucceed);
        if(sPBLoading!=null && sPBLoading.isShowing()){
            sPBLoading.dismiss();
        }
    }

    @Override
    public void onSuccess(String response, int tag) {
        // the token response carries the access key secret, so it is not logged
        if (tag != TAG_UPLOAD_PHOTO_TOKEN) {
            LogUtil.json(response);
        }
        // A token reply counts as successful only when its result field reads as true;
        // Boolean.valueOf ignores case, so "TRUE" passes and any other text fails.
        if (tag == TAG_UPLOAD_PHOTO_TOKEN) {
            try {
                JSONObject objectRoot = new JSONObject(response);
                String resultJson = objectRoot.optString("result");
                if (!TextUtils.isEmpty(resultJson) && Boolean.valueOf(resultJson)) {
                    JSONObject object = objectRoot.optJSONObject("data");
                    String securityToken = object.optString("SecurityToken");
                    // The three credentials are saved under these fixed SPUtil keys, replacing any
                    // values stored by an earlier token request.
                    SPUtil.put("SecurityToken",securityToken);
                    SPUtil.put("AccessKeyId",object.optString("AccessKeyId"));
                    SPUtil.put("AccessKeySecret",object.optString("AccessKeySecret"));
                    LogUtil.i("onSuccess:token received");
                } else{
                    // On a false or missing result, the server's reason is shown as a short
                    // centered toast if there is one; otherwise nothing is shown.
                    String reason=objectRoot.optString("reason");
                    if (!TextUtils.isEmpty(reason)){
                        ToastUtil.showShortToastCenter(reason);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // For other tags, a true result does nothing here; a false or missing result shows the
            // reason toast.
            try {
                JSONObject object = new JSONObject(response);
                String result = object.optString("result");
                if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                } else {
                    String reason = object.optString("reason");
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtil.showShortToastCenter(reason);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(String response, int tag) {
        // onFailed and onWrong only log the token request's reply; other tags are ignored and no
        // retry is made.
        if (tag == TAG_UPLOAD_PHOTO_TOKEN) {
            LogUtil.e("oss upload photo token fail");
            LogUtil.e(response);
        }
    }

    @Override
    public void onWrong(String response, int tag) {
        if (tag==TAG_UPLOAD_PHOTO_TOKEN){
            LogUtil.e("oss upload photo token error");
            LogUtil.e(response);
        }
    }
}
