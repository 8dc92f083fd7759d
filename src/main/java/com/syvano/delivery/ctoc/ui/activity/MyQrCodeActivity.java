/*
 * Shows a QR code image fetched from the server and lets the user share a snapshot of the share
 * area. Each onResume calls getImage, which requests share URLs through ApiService on an IO
 * thread, stores both in the ShareUrlUtil singleton, and loads the user-register URL image into
 * qrCode with Glide. The right title icon calls shareUMMin: it renders rlShare to a bitmap,
 * compresses it via NativeUtil on an IO thread, and opens an Umeng share panel on the main thread.
 * saveQrCode writes the qrCode view to external storage, asking for the storage permission first.
 * The isSaving and isShare flags block repeat runs while work is under way.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.syvano.delivery.ctoc.constants.ShareUrlUtil;
import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.ShareUrlBean;
import com.syvano.delivery.ctoc.util.BitmapSaveUtils;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.bither.util.NativeUtil;

public class MyQrCodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the storage permission; onRequestPermissionsResult resumes saving only for
     * this code.
     */
    public static final int REQUEST_CODE = 200;
    private ImageView qrCode;
    /**
     * Folder and file name used by saveQrCode and quoted back in its success toast.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.syvano.delivery.ctoc/pic";
    private String fileName = "qrCode.jpg";
    /**
     * Re-entry guards: each is set true inside the background work and reset in onNext, so a click
     * during that work returns early.
     */
    private boolean isSaving = false;
    private boolean isShare = false;
    /**
     * Value of the launching intent's "id" extra, or null if it is absent.
     */
    private String id;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        ButterKnife.bind(this);
        // iv_qr_code is looked up by hand rather than bound like the fields above.
        qrCode = (ImageView) findViewById(R.id.iv_qr_code);
        initShareData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the image and the stored URLs are refreshed each time the
        // screen comes back to the front.
        getImage();
    }

    private void initShareData() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
    }

    private void getImage() {
        // Empty map, passed to getHeaderSign as the parameters to sign, since this request carries
        // none.
        HashMap<String, String> params = new HashMap<>();
        // The network call runs on the IO scheduler, and results are delivered on the main thread,
        // where Glide and view updates take place.
        RetrofitUtil.getInstance().getRetrofit().create(ApiService.class).
                getShareUrl(HttpUtil.getInstance().getHeaderSign(params),
                        HttpUtil.getInstance().getHeaderAuthorization())
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ShareUrlBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareUrlBean bean) {
                        try {
                            // Only a "true" result string changes anything; a null result or data
                            // throws, and the catch below just logs it and leaves the previous
                            // image in place.
                            if (bean.result.equals("true")) {
                                ShareUrlUtil.getInstance().setShareRiderRegisterUrl(bean.data.shareRiderRegisterUrl);
                                ShareUrlUtil.getInstance().setShareUserRegisterUrl(bean.data.shareUserRegisterUrl);
                                // DiskCacheStrategy.NONE means each resume downloads the image
                                // again; the error and placeholder drawables come from the
                                // navigation library's resources.
                                Glide.with(MyQrCodeActivity.this).load(ShareUrlUtil.getInstance().getShareUserRegisterUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).
                                        error(com.amap.api.navi.R.drawable.amap_navi_lbs_navi_circle_bg).
                                        placeholder(com.amap.api.navi.R.drawable.amap_navi_lbs_pass_custtexture).into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        // SimpleTarget hands over the drawable, and the code sets
                                        // it on qrCode itself.
                                        qrCode.setImageDrawable(resource);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initData() {
        String content = "syvaNo://@" + getIntent().getStringExtra("name") + "@" + getIntent().getStringExtra("account");
        qrCode.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }

    @Override
    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onClick(View view) {
        // iv_left closes the screen; iv_right starts a share.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                shareUMMin();
                break;
        }
    }

    private void saveQrCode() {
        // Without the write permission, asks for it and stops; onRequestPermissionsResult calls
        // back into this method once the permission is granted.
        if (ContextCompat.checkSelfPermission(MyQrCodeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MyQrCodeActivity.this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            return;
        }
        if (isSaving) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                isSaving = true;
                qrCode.setDrawingCacheEnabled(true);
                // The cached bitmap is copied before the cache is turned off, because disabling
                // the drawing cache destroys the cached bitmap.
                Bitmap cache = qrCode.getDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(cache);
                qrCode.setDrawingCacheEnabled(false);
                // Emits the boolean from saveImageToGallery, which onNext turns into a success or
                // failure toast.
                e.onNext(BitmapSaveUtils.saveImageToGallery(MyQrCodeActivity.this, path, fileName, bitmap));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean saved) {
                        // Reset before the toast so the next save request can proceed.
                        isSaving = false;
                        if (saved) {
                            ToastUtil.showShortToast("二维码已保存到" + path + "/" + fileName);
                        } else {
                            ToastUtil.showShortToast("二维码保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void shareUMMin() {
        // Returns at once while a share bitmap is still being prepared.
        if (isShare) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                isShare = true;
                // createShareBitmap draws rlShare and compresses it; the whole step runs on the IO
                // scheduler.
                e.onNext(createShareBitmap());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The same bitmap serves as both the shared image and its thumbnail.
                        UMImage umImage = new UMImage(MyQrCodeActivity.this, bitmap);//bitmap文件
                        umImage.setThumb(new UMImage(MyQrCodeActivity.this, bitmap));
                        // The share panel offers only the two WEIXIN targets; the callbacks log
                        // the platform as JSON, and errors also show their message in a toast.
                        new ShareAction(MyQrCodeActivity.this).withMedia(umImage).
                                setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).
                                setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA platform) {
                                        MyLogUtils.e("shareUMMin onStart", JSON.toJSONString(platform));
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA platform) {
                                        MyLogUtils.e("shareUMMin onResult", JSON.toJSONString(platform));
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA platform, Throwable t) {
                                        MyLogUtils.e("shareUMMin onError", t.getMessage());
                                        ToastUtil.showShortToast(t.getMessage());
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA platform) {
                                        MyLogUtils.e("shareUMMin onCancel", JSON.toJSONString(platform));
                                    }
                                }).open();
                        // isShare is cleared once the panel has been opened, not when sharing
                        // ends, so another share can start while the panel is up.
                        isShare = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are empty when the permission request was interrupted
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Retries the save now that the permission is held; a denial or another request code
            // does nothing.
            saveQrCode();
        }
    }

    /**
     * Launch helper; name, account and id become extras, which initData and initShareData read.
     */
    public static void callMe(Context context, String name, String account, String id) {
        Intent intent = new Intent(context, MyQrCodeActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("account", account);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private Bitmap createShareBitmap() {
        // The snapshot of rlShare goes to NativeUtil.mixCompress with a path under external
        // storage and quality 100; the bitmap it returns is what gets shared.
        return NativeUtil.mixCompress(convertViewToBitmap(rlShare),
                Environment.getExternalStorageDirectory().getPath() + "/xz1.jpg",
                100);
    }

    public Bitmap convertViewToBitmap(View view) {
        // Bitmap.createBitmap rejects a zero width or height, so this throws if the view has not
        // been laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // draw paints the view and its children onto a canvas backed by the new bitmap, giving a
        // snapshot at its laid-out size.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
