/*
 * Lets a courier confirm that a delivery was signed for. The order passed in the launching intent
 * is shown, and the signer is marked as the recipient or as a named proxy. An optional photo,
 * taken by camera or picked from the album, is turned into a file. Pressing complete either
 * uploads that file first through the base class and posts the sign request from onComplete, or
 * posts the request at once when there is no photo. A true result in the reply opens a dialog that
 * cannot be cancelled; its button closes the activities in PublicWay.ScanList and then this one.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the dialog listener so the success dialog's button comes back to onDialogButtonClick;
 * HTTP and upload replies arrive through overrides of the base class callbacks.
 */
public class SignActivity extends BaseUploadPhotoActivity implements DialogUtil.OnDialogButtonClickListener{

    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_express_no)
    TextView tvExpressNo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.btn_other_sign)
    Button btnOtherSign;
    @BindView(R.id.btn_itself_sign)
    Button btnItselfSign;
    @BindView(R.id.iv_upload_photo)
    ImageView ivUploadPhoto;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * Label prefixes filled from string resources at bind time; onInitData joins each one with the
     * matching DetailBean value.
     */
    @BindString(R.string.text_order_number)
    String mStrOrderNo;
    @BindString(R.string.text_express_no)
    String mStrExpressNo;
    @BindString(R.string.text_address)
    String mStrAddress;
    @BindView(R.id.edit_daiqian)
    EditText edDaiqian;
    /**
     * Proxy signer name; it is replaced from the text box only when a proxy sign is posted.
     */
    private String sign_man="default";
    /**
     * True for a self sign. The two sign buttons toggle it, and onAccept reads it to choose isSelf
     * 1 or 0 and to decide whether a name is required.
     */
    private boolean isItseft=true;
    /**
     * Kept so onDestroy can dismiss the success dialog.
     */
    private Dialog tipsDialog;

    /**
     * Image saved from the camera or album. Null means no photo, which makes complete post the
     * sign at once instead of uploading.
     */
    private File sFileNeedUpload;

    /**
     * Request codes passed to HttpUtil and handed back in onSuccess to tell the two replies apart.
     */
    private static final int TAG_SIGN_ACCEPT = 1;
    private static final int TAG_SIGN_REFUSE = 2;
    /**
     * Order id taken from the intent and sent as id in both sign requests.
     */
    private String id;
    /**
     * reason and explain feed onRefuse's reason and memo parameters.
     */
    private String reason;
    private String explain;
    /**
     * Storage path of the uploaded photo. onComplete sets it and delete clears it; onAccept sends
     * it as signImgs only when it is not null.
     */
    private String icon_id;
    /**
     * A fresh name is generated on each complete press and kept here, because onComplete needs the
     * same name to build icon_id.
     */
    private String file_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Binding must come before onInitData, because it fills both the views and the label
        // strings that onInitData concatenates.
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.text_accept_sign, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        onInitData();
    }

    private void onInitData() {
        // With no data extra the method returns early, so id stays null and the labels keep their
        // layout text.
        DetailBean detail = getIntent().getParcelableExtra("data");
        if (detail == null) {
            return;
        }
        id = detail.getId();
        String expressNo = mStrExpressNo + detail.getExpressNo();
        tvExpressNo.setText(expressNo);
        String orderNo = mStrOrderNo + detail.getOrderNo();
        tvOrderNo.setText(orderNo);
        String address = mStrAddress + detail.getTerminusAddr();
        tvAddress.setText(address);
    }

    @OnClick({R.id.btn_other_sign, R.id.btn_itself_sign, R.id.iv_upload_photo, R.id.iv_delete,R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_other_sign:
                // Proxy sign: shows the name box and swaps the tab backgrounds; onAccept will then
                // require a name.
                edDaiqian.setVisibility(View.VISIBLE);
                btnOtherSign.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_black);
                btnItselfSign.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
                isItseft=false;
                break;
            case R.id.btn_itself_sign:
                edDaiqian.setVisibility(View.GONE);
                btnItselfSign.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_black);
                btnOtherSign.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
                isItseft=true;
                break;
            case R.id.iv_upload_photo:
                // initPopupWindow runs only when checkPermission returns true for the camera and
                // storage groups.
                if (checkPermission(Build.VERSION_CODES.M,
                        REQ_PERMISSION_CAMERA,
                        PermissionGroup.PERMISSION_CAMERA,
                        PermissionGroup.PERMISSION_READ_WRITE_STORAGE)) {
                    initPopupWindow();
                }
                break;
            case R.id.iv_delete:
                ivDelete.setVisibility(View.GONE);
                ivUploadPhoto.setImageResource(R.drawable.amap_navi_lbs_sou12);
                sFileNeedUpload=null;
                // Clearing icon_id as well stops a photo uploaded earlier from being sent with a
                // later sign.
                icon_id=null;
                break;
            case R.id.btn_complete:
                file_name = generateRandomFileName();
                // With a photo, the upload runs first and its onComplete calls onAccept, so the
                // sign is posted only after a successful upload.
                if (sFileNeedUpload!=null){
                    upLoadPhoto(file_name,sFileNeedUpload.getPath());
                    sPBLoading.show();
                }else {
                    onAccept();
                }
                break;
        }
    }

    /**
     * Builds the accept form from id, isSelf, signMan for a proxy, and signImgs when a photo was
     * uploaded; the reply returns to onSuccess as TAG_SIGN_ACCEPT.
     */
    private void onAccept() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (isItseft){
            params.put("isSelf", "1");
        }else {
            // A proxy sign with an empty name stops here with a toast asking for the signer, and
            // nothing is posted.
            if (TextUtils.isEmpty(edDaiqian.getText().toString())){
                ToastUtil.showLongToast("请填写代签人");
                return;
            }
            sign_man = edDaiqian.getText().toString();
            params.put("signMan", sign_man);
            params.put("isSelf","0");
        }
        if (icon_id!=null){
            params.put("signImgs", icon_id);
        }
        HttpUtil.getInstance().postContent(Constants.Url.LOCATION_DELIVERY_ACCEPT_SIGN, params, this,
                TAG_SIGN_ACCEPT);
    }

    /**
     * Posts a refusal with the id, reason and memo; its reply reaches onSuccess under
     * TAG_SIGN_REFUSE, which takes no further action.
     */
    private void onRefuse() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("reason", reason);
        params.put("memo", explain);
        HttpUtil.getInstance().postContent(Constants.Url.LOCATION_DELIVERY_REFUSE_SIGN, params, this,
                TAG_SIGN_REFUSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("IdentificationActivity: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
        // REQ_CODE_FROM_CAMERA reads a fixed save.jpg from external storage once a photo was taken.
        // REQ_CODE_FROM_ALBUM uses the Uri returned in data. Both end by converting the image into
        // sFileNeedUpload; a failure there clears the preview and the file.
        switch (requestCode) {
            case REQ_CODE_FROM_CAMERA:
                // A cancelled capture leaves the current preview and file unchanged.
                if (resultCode != RESULT_OK) break;
                // The camera is expected to have written save.jpg to the external storage root;
                // insertImage copies it into the media store to get a content Uri.
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "save.jpg");
                LogUtil.d("file:" + file);
                try {
                    String url = MediaStore.Images.Media.insertImage(
                            getContentResolver(), file.getAbsolutePath(), null, null);
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        LogUtil.d("uri:" + uri);
                        ivUploadPhoto.setImageURI(uri);
                        ivUploadPhoto.setVisibility(View.VISIBLE);
                        ivDelete.setVisibility(View.VISIBLE);
                        // The bitmap is decoded from the media store Uri and written out by
                        // saveBitmapFile; that file, not save.jpg, is what complete uploads.
                        sFileNeedUpload = saveBitmapFile(
                                MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ivUploadPhoto.setImageResource(R.drawable.amap_navi_lbs_sou12);
                    ivDelete.setVisibility(View.GONE);
                    sFileNeedUpload=null;
                }
                break;
            case REQ_CODE_FROM_ALBUM:
                // Returns when the picker handed back no Intent.
                if (null == data) {
                    return;
                }
                Uri uri = data.getData();
                if (uri != null) {
                    LogUtil.i("image uri:" + uri);
                    // The preview is set before the conversion, so a failure below has to reset
                    // it.
                    ivUploadPhoto.setImageURI(uri);
                    ivUploadPhoto.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                    try {
                        sFileNeedUpload = saveBitmapFile(
                                MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ivUploadPhoto.setImageResource(R.drawable.amap_navi_lbs_sou12);
                        ivDelete.setVisibility(View.GONE);
                        sFileNeedUpload=null;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        super.onSuccess(response, requestCode);
        LogUtil.json(response);
        switch (requestCode) {
            case TAG_SIGN_ACCEPT:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    // Boolean.valueOf is true only for the text true in any case, so a missing,
                    // empty or other result falls to the else branch. For example, result false
                    // with a reason shows that reason centred, and an empty reason shows nothing.
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        tipsDialog = DialogUtil.showSimpleDialog(this, R.string.text_sign_succeed,
                                R.color.color_333333, R.string.text_ok, this);
                        //不可取消
                        tipsDialog.setCancelable(false);
                    } else {
                        String reason = jsonObject.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TAG_SIGN_REFUSE:
                break;
        }
    }

    @Override
    public void onComplete(PutObjectRequest request, PutObjectResult result, boolean isSucceed) {
        super.onComplete(request, result, isSucceed);
        LogUtil.i("onComplete:request=" + request + ",result=" + result + ",isSucceed=" + isSucceed);
        // On success, a fixed storage host is joined with file_name by File.separator and the sign
        // is posted with that path. On failure the photo is dropped and no sign is posted, so
        // complete must be pressed again.
        if (isSucceed){
            icon_id="http://upload-bucket.storage.example"+File.separator+file_name;
            LogUtil.d("file path ="+icon_id);
            onAccept();
        }else {
            ivUploadPhoto.setImageResource(R.drawable.amap_navi_lbs_sou12);
            ivDelete.setVisibility(View.GONE);
            sFileNeedUpload=null;
        }
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... objects) {
        // Only the centre button acts: every activity in PublicWay.ScanList is finished, then this
        // one.
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            if (PublicWay.ScanList.size() > 0) {
                for (Activity activity : PublicWay.ScanList) {
                    activity.finish();
                }
            }
            finish();
        }
    }

}
