/*
 * Collects a courier's identity details (real name, ID-card number, company, site, user type and a
 * photo of them holding the ID card) and submits them for authentication. The two text watchers
 * keep name and idCardNumber in step with the inputs. Company and site come back from
 * CompanyChooseActivity and CityChooseActivity through onActivityResult. A camera or album photo
 * is saved to sFileNeedUpload and uploaded under a fresh file_name, and onComplete then records
 * its URL in icon_id. When tag is "修改资料", getAuthInfo asks for the stored details and onSuccess
 * fills the form, keeping the server's image URL in imagePath. Pressing the button runs
 * submitTips, then doAuth or doAuthAgain, and a true TAG_AUTH result moves on to
 * SubmitConfirmActivity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.AuthInfoResponse;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份验证的UI
 */
public class IdentificationActivity extends BaseUploadPhotoActivity {

    /**
     * Request code for the company chooser; onActivityResult tells the chooser results apart by
     * this value.
     */
    private static final int REQ_CODE_COMPANY_CHOOSE = 0x1000;
    /**
     * Defined as the company code plus one so the two chooser codes never collide.
     */
    private static final int REQ_CODE_CITY_CHOOSE = REQ_CODE_COMPANY_CHOOSE + 1;
    /**
     * Local file of the photo now shown. It is set by a camera or album pick and by the Glide load
     * of the server photo, and cleared by the delete button; submitTips requires it to be
     * non-null.
     */
    private File sFileNeedUpload;
    /**
     * Passed as the what argument to HttpUtil so that onSuccess can tell the auth-info reply from
     * the submit reply.
     */
    private static final int TAG_AUTH_INFO = 1;
    /**
     * Shared by doAuth and doAuthAgain, so both submit replies take the same branch in onSuccess.
     */
    private static final int TAG_AUTH = 3;
    @BindView(R.id.et_name)
    EditText mETName;
    @BindView(R.id.et_id_num)
    EditText mETIDNum;
    @BindView(R.id.et_company)
    TextView mETCompany;
    @BindView(R.id.et_site)
    TextView mETSite;
    @BindView(R.id.iv_photo_container)
    ImageView mIVPhoto;
    @BindView(R.id.iv_delete)
    ImageView mIVDelete;
    @BindView(R.id.btn_identify)
    Button mBtnAuth;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rb_ziying)
    RadioButton rbZiYing;
    @BindView(R.id.rb_zhongbao)
    RadioButton rbZhongBao;


    /**
     * idCardNumber holds the ID-card number, as typed or as sent back by auth info.
     */
    private String name, idCardNumber, company_id, company_name, site_id, site_name, icon_id, file_name, userType, tag;
    /**
     * Image URL from the auth-info reply. A new camera or album photo clears it, so it is used
     * only while the server's photo is still the current one.
     */
    private String imagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(
                this,
                R.string.title_id_info,
                R.color.color_008AF1,
                android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);

        // Starts as "1", which matches rbZiYing being checked below; a later auth-info reply may
        // replace it with the server's value.
        userType = "1";
        initData();
        mBtnAuth.setEnabled(true);
        // Auth info is only requested when a token_type is stored, and getAuthInfo further
        // requires the "修改资料" tag.
        if (!TextUtils.isEmpty(SPUtil.getString("token_type"))) {
            getAuthInfo();
        }
        // Runs before the asynchronous auth-info reply arrives, so a server userType of "2" still
        // ends with rbZhongBao checked. setChecked does not fire the click handler, so neither the
        // toast nor the userType assignment in onClick runs here.
        rbZiYing.setChecked(true);

    }

    //获取TAG
    private void initData() {
        // Null when the starter passes no "tag" extra; that case takes the first-submission path
        // everywhere tag is compared.
        tag = getIntent().getStringExtra("tag");
    }


    @OnTextChanged(R.id.et_name)
    public void onNameTextChanged(CharSequence s, int start, int before, int count) {
        // Also fires when onSuccess calls setText on this field, so the field and the input stay
        // equal either way.
        name = s.toString();

    }

    @OnTextChanged(R.id.et_id_num)
    public void onIdNumTextChanged(CharSequence s, int start, int before, int count) {
        idCardNumber = s.toString();
    }

    @OnClick({R.id.et_company, R.id.et_site, R.id.rb_ziying, R.id.rb_zhongbao, R.id.tv_upload_photo, R.id.iv_delete, R.id.btn_identify})
    public void onClick(View view) {

        int id = view.getId();
        // One Intent serves every case, but only the company and site branches launch it.
        Intent intent = new Intent();
        switch (id) {
            case R.id.et_company:
                intent.setClass(this,
                        CompanyChooseActivity.class);
                intent.putExtra("company_name", company_name);
                intent.putExtra("company_id", company_id);
                startActivityForResult(intent, REQ_CODE_COMPANY_CHOOSE);
                break;
            case R.id.et_site:
                intent.setClass(
                        this,
                        CityChooseActivity.class);
                // The site list is requested per company_id, so the chooser is not opened until a
                // company has been picked.
                if (TextUtils.isEmpty(company_id)) {
                    ToastUtil.showLongToast("请先选择一个公司");
                    return;
                }
                intent.putExtra("company_id", company_id);
                startActivityForResult(intent,
                        REQ_CODE_CITY_CHOOSE);
                break;
            case R.id.rb_ziying:
                ToastUtil.showLongToast("点击了自营");
                // userType is sent as-is in the userType request parameter; "1" and "2" are the
                // only values onSuccess maps back to a radio button.
                userType = "1";
                break;

            case R.id.rb_zhongbao:
                ToastUtil.showLongToast("点击了众包");
                userType = "2";

                break;
            case R.id.tv_upload_photo:
                //申请相机和存储权限
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA
                        , PermissionGroup.PERMISSION_CAMERA,
                        PermissionGroup.PERMISSION_READ_WRITE_STORAGE
                )) {
                    initPopupWindow();
                }
                break;
            // Clearing both the file and icon_id makes submitTips reject until a new photo is
            // taken and its upload has completed.
            case R.id.iv_delete:
                mIVDelete.setVisibility(View.GONE);
                mIVPhoto.setVisibility(View.GONE);
                sFileNeedUpload = null;
                icon_id = null;
                break;
            case R.id.btn_identify:
                if (submitTips()) {
                    // The tag chooses the endpoint: AUTH_AGAIN when editing existing details, AUTH
                    // for a first submission.
                    if ("修改资料".equals(tag)) {
                        doAuthAgain();
                    } else {
                        doAuth();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证信息回显
     */
    private void getAuthInfo() {
        //在修改资料界面要进行验证信息回显
        if ("修改资料".equals(tag)) {
            // Sends no parameters of its own; the reply comes back through onSuccess under
            // TAG_AUTH_INFO.
            HttpUtil.getInstance().postContent(Constants.Url.AUTH_INFO, this, TAG_AUTH_INFO);
        }
    }

    //修改资料的重新提交认证
    private void doAuthAgain() {
        // Builds the same fields as doAuth; only the image parameter and the URL differ.
        Map<String, String> params = new HashMap<>();
        String token = SPUtil.getString("token");
        params.put("token", token);
        params.put("realName", name);
        params.put("idCardNumber", idCardNumber);
        params.put("businessId", company_id);
        params.put("siteId", site_id);
        // icon_id is set only by a successful onComplete. Without a new photo, the image URL from
        // the auth-info response is sent instead.
        if (TextUtils.isEmpty(icon_id)) {
            params.put("imgPros", imagePath);
        } else {
            params.put("imgPros", icon_id);
        }
        // userType may have been overwritten by the auth-info reply, so it is checked again before
        // sending.
        if (TextUtils.isEmpty(userType)) {
            ToastUtil.showLongToast("请选择用户类型");
            return;
        } else {
            params.put("userType", userType);
        }
        HttpUtil.getInstance().postContent(Constants.Url.AUTH_AGAIN, params, this, TAG_AUTH);

    }

    //首次提交认证
    private void doAuth() {
        Map<String, String> params = new HashMap<>();
        String token = SPUtil.getString("token");
        params.put("token", token);
        params.put("realName", name);
        params.put("idCardNumber", idCardNumber);
        params.put("businessId", company_id);
        params.put("siteId", site_id);
        // Only the URL of the uploaded photo is sent here; there is no fallback to imagePath.
        params.put("imgPros", icon_id);


        if (TextUtils.isEmpty(userType)) {
            ToastUtil.showLongToast("请选择用户类型");
            return;
        } else {
            params.put("userType", userType);
        }
        HttpUtil.getInstance().postContent(Constants.Url.AUTH, params, this, TAG_AUTH);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("IdentificationActivity: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // REQ_CODE_FROM_CAMERA and REQ_CODE_FROM_ALBUM are inherited; the two chooser codes are
        // declared in this class.
        switch (requestCode) {
            case REQ_CODE_COMPANY_CHOOSE:
                // A null Intent, as when the chooser is backed out of, keeps the previous
                // selection and label.
                if (data != null) {
                    company_name = data.getStringExtra("company_name");
                    company_id = data.getStringExtra("company_id");
                    mETCompany.setText(company_name);
                }
                break;
            case REQ_CODE_CITY_CHOOSE:
                if (data != null) {
                    // The city chooser returns its result under the keys "name" and "id", not
                    // under site_name and site_id.
                    site_name = data.getStringExtra("name");
                    site_id = data.getStringExtra("id");
                    mETSite.setText(site_name);
                }
                break;
            // The camera writes to save.jpg in the external storage root. Inserting it into
            // MediaStore yields a content Uri for display and decoding. A cancelled capture
            // leaves the current photo, as save.jpg may still hold an earlier picture.
            case REQ_CODE_FROM_CAMERA:// 拍照返回
                if (resultCode != RESULT_OK) {
                    break;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "save.jpg");
                LogUtil.d("file:" + file);

                try {
                    //保存图片，将文件外部地址转换为Uri
                    String uriStr = MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), null, null);
                    Uri uri = Uri.parse(uriStr);

                    if (uri == null) {
                        return;
                    }
                    LogUtil.d("uri:" + uri);
                    mIVPhoto.setImageURI(uri);
                    mIVPhoto.setVisibility(View.VISIBLE);

                    //核心：将Uri转换为bitmap，然后将bitmap转换为file
                    // 从URI取图片
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    sFileNeedUpload = saveBitmapFile(bitmap);

                    sPBLoading.show();
                    // The new photo replaces the uploaded one and the server's until its own
                    // upload completes.
                    icon_id = null;
                    imagePath = null;
                    // Must be assigned before the upload starts, because onComplete builds icon_id
                    // from file_name.
                    file_name = generateRandomFileName();
                    // The camera upload runs on AsyncTask's thread pool; its result reaches this
                    // class through onComplete.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            upLoadPhoto(file_name, sFileNeedUpload.getPath());
                            return null;
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQ_CODE_FROM_ALBUM://取图片返回
                // A null Intent means nothing was picked; the method returns and the current photo
                // stays.
                if (data == null) {
                    return;
                }
                // 从URI取图片
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                LogUtil.i("image uri:" + uri);
                // The picked image is shown at once, before it is decoded or uploaded.
                mIVPhoto.setImageURI(uri);
                mIVPhoto.setVisibility(View.VISIBLE);

                //核心：将Uri转换为bitmap，然后将bitmap转换为file
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    sFileNeedUpload = saveBitmapFile(bitmap);

                    sPBLoading.show();
                    // As with the camera, the previous uploaded and server URLs are dropped until
                    // this upload completes.
                    icon_id = null;
                    imagePath = null;
                    file_name = generateRandomFileName();
                    // Unlike the camera case, the upload is started directly here rather than
                    // through an AsyncTask.
                    upLoadPhoto(file_name, sFileNeedUpload.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;

        }
    }

    /**
     * 判断信息是否完整可提交
     */
    private void canSubmit() {
        mBtnAuth.setEnabled(true);
        LogUtil.d("name=" + name + ",id=" + idCardNumber + ",company_name=" + company_name + ",site_name=" + site_name);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCardNumber) && !TextUtils.isEmpty(company_name)
                && !TextUtils.isEmpty(site_name) && mIVPhoto.getVisibility() == View.VISIBLE) {
            mBtnAuth.setEnabled(true);
        }
    }

    /**
     * 提交时进行信息确认
     */
    private boolean submitTips() {
        // Checks run in form order and stop at the first failure, so only one toast is shown at a
        // time.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToastCenter("请输入您的真实姓名");
            return false;
        }
        if (TextUtils.isEmpty(idCardNumber)) {
            ToastUtil.showShortToastCenter("请输入您的身份证号");
            return false;
        }
        // Format check on the ID number, made only after the empty check above has passed.
        if (!RegularUtil.isIDCard(idCardNumber)) {
            ToastUtil.showShortToastCenter("请输入正确的身份证号");
            return false;
        }

        if (TextUtils.isEmpty(company_name)) {
            ToastUtil.showShortToastCenter("请输入您所在的公司");
            return false;
        }
        if (TextUtils.isEmpty(site_name)) {
            ToastUtil.showShortToastCenter("请输入您所在的站点");
            return false;
        }
        // A chosen photo counts once its upload has completed (icon_id); the server's photo
        // (imagePath) counts while no new photo replaced it.
        if (sFileNeedUpload == null || TextUtils.isEmpty(icon_id) && TextUtils.isEmpty(imagePath)) {
            ToastUtil.showShortToastCenter("请上传手持身份证照片");
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess(String resultJson, int what) {
        // The base class sees every reply first; this class then dispatches on what.
        super.onSuccess(resultJson, what);
        LogUtil.json(resultJson);
        Gson gson = new Gson();
        switch (what) {
            case TAG_AUTH_INFO:
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    String result = jsonObject.optString("result");
                    // Boolean.valueOf is true only for "true" in any letter case, so any other
                    // value takes the failure branch.
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        AuthInfoResponse authInfo = gson.fromJson(resultJson, AuthInfoResponse.class);

                        // Each server value is copied into both its field and its view, so a
                        // resubmission without edits sends the stored details.
                        AuthInfoResponse.DataBean authData = authInfo.getData();
                        company_name = authData.getBusinessName();
                        company_id = authData.getBusinessId();
                        mETCompany.setText(company_name);

                        name = authData.getRealName();
                        mETName.setText(name);

                        idCardNumber = authData.getIdCardNumber();
                        mETIDNum.setText(idCardNumber);

                        site_name = authData.getSiteName();
                        mETSite.setText(site_name);

                        site_id = authData.getSiteId();

                        userType = authData.getUserType();
                        switch (userType) {
                            case "1":
                                rbZiYing.setChecked(true);
                                break;
                            case "2":
                                rbZhongBao.setChecked(true);
                                break;
                            default:
                                break;
                        }

                        // The URL is kept so doAuthAgain can resend it when no new photo is
                        // chosen.
                        imagePath = authData.getImgPros();

                        // Both views are hidden first. Only the photo is shown again, and only
                        // when a URL exists, so the delete icon stays hidden for the server photo.
                        mIVPhoto.setVisibility(View.GONE);
                        mIVDelete.setVisibility(View.GONE);

                        LogUtil.d("auth info image path -->" + imagePath);

                        if (!TextUtils.isEmpty(imagePath)) {
                            mIVDelete.setVisibility(View.GONE);
                            mIVPhoto.setVisibility(View.VISIBLE);

                            // Loads the server image in the background. Until onResourceReady
                            // saves it to sFileNeedUpload, submitTips still rejects a resubmission
                            // that has no new photo.
                            Glide.with(this).load(imagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    mIVPhoto.setImageBitmap(bitmap);
                                    try {
                                        sFileNeedUpload = saveBitmapFile(bitmap);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }

                    } else {

                        // A false result is handled as a lost session: the reason is shown, the
                        // login flag is set, the stored password is emptied and LoginActivity
                        // replaces this screen.
                        String reason = jsonObject.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }

                        Intent intent = new Intent(this, LoginActivity.class);
                        SPUtil.put("login", true);
                        SPUtil.put("password", "");
                        startActivity(intent);
                        finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TAG_AUTH:
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    String result = jsonObject.optString("result");
                    // Only a true result moves on; a false reply leaves the form as it was, with
                    // no message from this method.
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        startActivity(new Intent(this, SubmitConfirmActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }

    }


    @Override
    public void onComplete(PutObjectRequest request, PutObjectResult result, boolean isSuccess) {
        // Runs when an upload ends, whether it succeeded or failed; a successful upload is the
        // only place icon_id gets a value.
        super.onComplete(request, result, isSuccess);
        LogUtil.i("onComplete:request=" + request + ",result=" + result + ",isSucceed=" + isSuccess);
        if (isSuccess) {
            // The URL is the bucket address plus File.separator plus file_name. For example,
            // "abc.jpg" becomes that address followed by "/abc.jpg".
            icon_id = "http://photo-bucket.example" + File.separator + file_name;
            LogUtil.d("file path =" + icon_id);
        } else {
            // After a failed upload icon_id stays null and imagePath was already cleared, so
            // submitTips rejects until a new photo uploads.
            mIVDelete.setVisibility(View.GONE);
            mIVPhoto.setVisibility(View.GONE);
        }
    }
}
