/*
 * Runs a barcode scanner in one of two modes, chosen by the "index" extra. In mode 0 (dispatch), a
 * scanned bill code is matched against pending deliveries fetched at start, and a match opens
 * ScanResultActivity. In mode 1 (pickup), codes are matched against a waiting-pickup list, and
 * matches are collected into an on-screen list that is accepted in one request. The camera opens
 * through CameraManager once the preview surface exists; decoded text arrives in handleDecode, and
 * the camera is restarted 800 ms after each handled result. All network replies go to one callback
 * keyed by request tag, and typed codes arrive as an "inputText" broadcast.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DeliveryBean;
import com.syvano.delivery.ctoc.model.bean.WFDeliveryBean;
import com.syvano.delivery.ctoc.ui.adapter.DrawDataListAdapter;
import com.syvano.delivery.ctoc.ui.zxing.camera.CameraManager;
import com.syvano.delivery.ctoc.ui.zxing.decoding.CaptureActivityHandler;
import com.syvano.delivery.ctoc.ui.zxing.decoding.InactivityTimer;
import com.syvano.delivery.ctoc.ui.zxing.view.ViewfinderView;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Scanning QR code class;
 */

public class ScanActivity extends Activity implements SurfaceHolder.Callback, AMapLocationListener,
    DialogUtil.OnDialogButtonClickListener {
  /**
   * Request codes for the permission dialogs; LOCATION_TAG covers the five location, storage and
   * phone permissions together.
   */
  private static final int LOCATION_TAG = 66;
  private static final int CAMERA_TAG = 55;
  private static final int REQUEST_CODE_MANUAL_INPUT = 99;
  /**
   * Tags passed with each HttpUtil request so that hcb can tell the three responses apart.
   */
  private static final int TAG_TO_SEND = 11;
  private static final int TAG_TO_TAKE = 22;
  private static final int TAG_DELIVERY_ACCEPT = 33;


  /**
   * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
   * the camera now and waiting for the surface callback.
   */
  private boolean hasSurface;
  /**
   * Created only by initCamera when null, and cleared in onPause after quitSynchronously, so each
   * resume builds a fresh decode handler.
   */
  private CaptureActivityHandler handler;
  private ViewfinderView viewfinderView;

  /**
   * Reset to null on every onResume and passed as-is to CaptureActivityHandler together with
   * characterSet.
   */
  private Vector<BarcodeFormat> decodeFormats;
  /**
   * charset
   */
  private String characterSet;
  /**
   * 待派件与待领件列表
   */
  private List<DeliveryBean.DataBean> sendList;
  /**
   * Filled by the TAG_TO_TAKE response; while it is still null, pickup scans match nothing and
   * just restart the camera.
   */
  private List<WFDeliveryBean.DataBean> takeList;
  /**
   * 倒计时类
   */
  private InactivityTimer inactivityTimer;
  /**
   * result Location information
   */
  public AMapLocationClient mLocationClient = null;
  private HashMap<String, String> parasMap;
  /**
   * 0 is dispatch and 1 is pickup, read from the launch intent with 0 as the default; the
   * inputText broadcast can replace it later.
   */
  private int index;
  /**
   * 扫描的玩意儿
   */
  private String resultString;
  //消息handler
  private Handler mHandler = new Handler();
  private ImageView ivback;
  private ListView lv_draw_list;
  private TextView tv_draw_draw;
  /**
   * Bills collected in pickup mode, newest first; it is shared with the adapter, so every change
   * is followed by notifyDataSetChanged and a count refresh.
   */
  private List<WFDeliveryBean.DataBean> list = new ArrayList<>();
  private DrawDataListAdapter adapter;
  private Dialog tipsDialog;
  /**
   * Rebuilt on every dialog confirm, holding comma-joined ids and bill codes of the collected
   * list.
   */
  private StringBuilder sbid;
  private StringBuilder sb;
  /**
   * "tag" extra: in dispatch mode, true hides linearLayout instead of wiring the pickup entry.
   */
  private boolean tag;

  /**
   * Row delete in the pickup list: removes the entry, updates the count, then restarts scanning
   * after 800 ms.
   */
  private DrawDataListAdapter.OnMyClickListener omcl = new DrawDataListAdapter.OnMyClickListener() {

    @Override
    public void onClick(int position) {
      list.remove(position);
      adapter.notifyDataSetChanged();
      tv_draw_draw.setText(getString(R.string.draw_count, list.size()));
      mHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          restartCamera();
        }
      }, 800);
    }
  };
  /**
   * One click handler shared by the buttons of both layouts, which is why each case checks the
   * current mode.
   */
  private View.OnClickListener ocl = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent;
      switch (v.getId()) {
        /**
         * 进行领取操作
         */
        case R.id.tv_draw_draw:
          // Nothing to accept, so no confirmation dialog is shown; this also guarantees
          // onDialogButtonClick sees a non-empty list.
          if (list.size() == 0) {
            return;
          }
          tipsDialog = DialogUtil.showCustomDialog(ScanActivity.this, R.string.text_tips_title, R.string.text_lingqu,
              R.color.color_FF6600, R.string.cancle, ScanActivity.this, R.string.text_confirm, ScanActivity.this);
          break;
        case R.id.iv_back:
          // The back icon closes the screen only in pickup mode.
          if (index == 1) {
            finish();
          }
          break;
        case R.id.iv_scan_back:
          finish();
          break;
        // Opens a second ScanActivity in pickup mode on top of the dispatch scanner; the dispatch
        // one stays in the back stack.
        case R.id.ll_scan_draw:
          if (index == 0) {
            intent = new Intent(ScanActivity.this, ScanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            intent.putExtras(bundle);
            startActivity(intent);
          }
          break;
      }

    }


  };

  /**
   * Shared response handler. A reply counts as successful only when its "result" field parses as
   * true; otherwise the server's "reason" is toasted and nothing changes.
   */
  private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
    @Override
    public void onSuccess(String result, int requestTag) {
      LogUtil.i(result);
      Gson gson = new Gson();
      try {
        JSONObject obj = new JSONObject(result);
        String rs = obj.optString("result");
        // Boolean.valueOf is true only for "true" in any letter case, so values such as "1" or
        // "yes" are treated as failure.
        if (TextUtils.isEmpty(rs) || !Boolean.valueOf(rs)) {
          ToastUtil.showShortToastCenter(obj.optString("reason"));
          return;
        }
        switch (requestTag) {
          case TAG_TO_SEND:
            try {
              // A parse failure is swallowed here and leaves sendList as it was, which is null
              // before the first success.
              DeliveryBean bean = gson.fromJson(result, DeliveryBean.class);
              sendList = bean.getData();
            } catch (Exception e) {
              e.printStackTrace();
            }

            break;
          case TAG_TO_TAKE:

            // Parse errors here reach the outer catch, leaving takeList unchanged.
            WFDeliveryBean wfbean = gson.fromJson(result, WFDeliveryBean.class);
            takeList = wfbean.getData();
            break;
          case TAG_DELIVERY_ACCEPT:
            ToastUtil.showLongToast("已领取");
            //领取结束
            list.removeAll(list);
            tv_draw_draw.setText(getString(R.string.draw_count, list.size()));
            adapter.notifyDataSetChanged();
            break;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Failures are ignored, so the lists simply stay null or unchanged.
    @Override
    public void onFailed(String error, int requestTag) {

    }

    @Override
    public void onWrong(String msg, int requestTag) {

    }
  };

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    tag = getIntent().getBooleanExtra("tag", false);
    index = getIntent().getIntExtra("index", 0);
    // Registers this screen in the shared PublicWay.ScanList, as ScanResultActivity also does.
    PublicWay.ScanList.add(this);
    //index == 0, dispatch
    if (index == 0) {
      LogUtil.i("index=" + index);
      setContentView(R.layout.activity_scan);
    }
    //index == 1, Pickup
    else if (index == 1) {
      LogUtil.i("index=" + index);
      // Only the pickup layout listens for typed bill codes; onDestroy unregisters under the same
      // index == 1 test.
      setContentView(R.layout.activity_draw);
      //生成过滤器
      IntentFilter intentFilter = new IntentFilter();
      //添加接收的Action
      intentFilter.addAction("inputText");
      //注册广播
      registerReceiver(mBroadcastReceiver, intentFilter);
    }
    // Must run after setContentView, because init looks up views in whichever layout was just set.
    init(index);
    // The camera permission is only requested, never awaited. Location starts at once only if all
    // five permissions are already granted.
    cameraPermission();
    checkAMapPermission();

  }


  /**
   * 获地理位置信息
   */
  private void configAMapGetLocation() {
    // Each call (onCreate and every onResume) replaces the client, so the previous one is released.
    if (null != mLocationClient) {
      mLocationClient.onDestroy();
    }
    mLocationClient = new AMapLocationClient(getApplicationContext());

    // High-accuracy fixes every 5 minutes (1000*60*5 = 300000 ms), mock locations allowed, 30 s
    // network timeout.
    AMapLocationClientOption option = new AMapLocationClientOption();
    option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    option.setInterval(1000 * 60 * 5);
    option.setMockEnable(true);
    option.setHttpTimeOut(30 * 1000);
    mLocationClient.setLocationOption(option);
    mLocationClient.setLocationListener(this);
    mLocationClient.startLocation();
    LogUtil.d("开始获得经纬度");

  }

  /**
   * 检查定位权限
   */
  private void checkAMapPermission() {
    // Below Android 6.0, permissions are granted at install time, so location starts directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int coarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission
          .ACCESS_COARSE_LOCATION);
      int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission
          .ACCESS_FINE_LOCATION);
      int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
      int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
      int phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
      if (coarseLocation == PackageManager.PERMISSION_GRANTED && fineLocation == PackageManager.PERMISSION_GRANTED
          && writeStorage == PackageManager.PERMISSION_GRANTED
          && readStorage == PackageManager.PERMISSION_GRANTED && phone == PackageManager.PERMISSION_GRANTED) {
        configAMapGetLocation();
      } else {
        ActivityCompat.requestPermissions(ScanActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, LOCATION_TAG);
      }
    } else {
      configAMapGetLocation();
    }
  }

  private void cameraPermission() {
    int check = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    if (check != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_TAG);
    }

  }


  /**
   * Called from onResume, so location restarts on every resume; onStop stops it again.
   */
  private void initData() {
    configAMapGetLocation();
  }


  /**
   * 获取经纬度
   *
   * @param aMapLocation
   */
  @Override
  public void onLocationChanged(AMapLocation aMapLocation) {
    if (aMapLocation != null) {
      // An AMap error code of 0 means the fix succeeded; only then are the coordinates read.
      if (aMapLocation.getErrorCode() == 0) {
//可在其中解析amapLocation获取相应内容。
        String latitude = String.valueOf(aMapLocation.getLatitude());//获取纬度
        String longitude = String.valueOf(aMapLocation.getLongitude());//获取经度

      }
    }
  }


  /**
   * 初始化
   *
   * @param index
   */
  private void init(int index) {
    // Each mode binds its own views from its own layout and starts the list request its matching
    // relies on.
    switch (index) {
      case 0:
        if (tag) {
          findViewById(R.id.linearLayout).setVisibility(View.INVISIBLE);
        } else {
          findViewById(R.id.ll_scan_draw).setOnClickListener(ocl);

        }
        findViewById(R.id.iv_scan_back).setOnClickListener(ocl);
        //初始化镜头
        CameraManager.init(getApplication(), index);
        //viewfinder_view扫描线
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        getToSend();
        break;
      case 1:
        //初始化镜头
        CameraManager.init(getApplication(), index);
        tv_draw_draw = (TextView) findViewById(R.id.tv_draw_draw);
        //viewfinder_view扫描线
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        lv_draw_list = (ListView) findViewById(R.id.lv_draw_list);
        ivback = (ImageView) findViewById(R.id.iv_back);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        adapter = new DrawDataListAdapter(this, list);
        adapter.setOnMyClickListener(omcl);
        lv_draw_list.setAdapter(adapter);
        ivback.setOnClickListener(ocl);
        lv_draw_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          }
        });

        // The counter starts at zero because list starts empty.
        tv_draw_draw.setText(getString(R.string.draw_count, 0));
        tv_draw_draw.setOnClickListener(ocl);
        getTakeList();
        break;
    }
  }


  /**
   * 获取待派件
   */
  private void getToSend() {
    // The reply lands in hcb under TAG_TO_SEND and fills sendList.
    HttpUtil.getInstance().postContent(Constants.Url.LOCATION_DELIVER, hcb, TAG_TO_SEND);
  }

  /**
   * 获取待领取
   */
  private void getTakeList() {

    HttpUtil.getInstance().postContent(Constants.Url.WAIT_DELIVERY_LIST, hcb, TAG_TO_TAKE);
  }

  /**
   * onResume()
   */
  @Override
  protected void onResume() {
    LogUtil.d("index=" + index);
    super.onResume();
    initData();
    SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    // After a pause, the surface can still exist, so the camera reopens now; otherwise
    // surfaceCreated opens it.
    if (hasSurface) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
      // Push buffers are the surface type older Android versions need for a camera preview.
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    decodeFormats = null;
    characterSet = null;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Decoding is stopped before closeDriver so that no decode runs against a closed camera.
    if (handler != null) {
      handler.quitSynchronously();
      handler = null;
    }
    CameraManager.get().closeDriver();
  }

  @Override
  protected void onDestroy() {
    //destroy AMapLocation information
    if (null != mLocationClient) {
      mLocationClient.onDestroy();
    }
    // Both init branches create the timer, so it is non-null here for indexes 0 and 1.
    inactivityTimer.shutdown();
    if (index == 1) {
      //注销广播
      unregisterReceiver(mBroadcastReceiver);
    }
    super.onDestroy();
  }

  /**
   * Entry point for a decoded barcode: resets the inactivity timer, keeps the text in resultString
   * and routes it by mode.
   */
  public void handleDecode(Result obj, Bitmap barcode) {
    inactivityTimer.onActivity();
    resultString = obj.getText();
    //根据index参数判断当前是派件还是领件
    dealWithResult(resultString);
  }

  /**
   * 关于扫描的结果的处理
   *
   * @param strResult
   */
  private void dealWithResult(String strResult) {

    // Dispatch example: scanning "A1" when sendList holds a bean with bill code "A1" opens
    // ScanResultActivity and returns without restarting the camera. onResume reopens it when the
    // user comes back.
    switch (index) {

      //针对于派件
      case 0:

        if (strResult.equals("")) {
          Toast.makeText(ScanActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {

          Intent intent;
          Bundle bundle;
          intent = new Intent();
          bundle = new Bundle();
          bundle.putString("result", strResult);
          intent.putExtras(bundle);
          // Stores the scanned text as this activity's result; it only reaches a caller that
          // started the scanner for a result.
          ScanActivity.this.setResult(Activity.RESULT_OK, intent);
        }
        if (null != sendList) {
          for (DeliveryBean.DataBean sendBean : sendList) {
            if (strResult.equals(sendBean.getBillCode())) {
              Intent intent = new Intent(this, ScanResultActivity.class);
              intent.putExtra("scanBean", sendBean);
              startActivity(intent);
              return;
            }
          }
        }
        // No match, or sendList not loaded yet: scanning resumes after 800 ms and the user is
        // pointed to the pickup flow.
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            restartCamera();
          }
        }, 800);

        ToastUtil.toast(this, "派件中没有该运单，请尝试领件操作");
        break;

      // Pickup: a code found in takeList is added to the front of list if new. A repeat is moved
      // to the front by isHave and reported as existing.
      case 1:
        if (strResult.equals("")) {
          Toast.makeText(ScanActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
          if (null != takeList) {
            for (WFDeliveryBean.DataBean takeBean : takeList) {
              //查看是否有该运单
              if (strResult.equals(takeBean.getBillCode())) {
                // isHave has a side effect: when it returns true, it has already moved the
                // duplicate to position 0.
                if (!isHave(strResult)) {
                  //如果没有这个运单，就插入最前面
                  list.add(0, takeBean);
                  //刷新 数量
                  adapter.notifyDataSetChanged();
                  tv_draw_draw.setText(getString(R.string.draw_count, list.size()));
                } else {
                  ToastUtil.showLongToast("此单号已经存在");
                }
                // A match, new or repeated, resumes scanning after 800 ms.
                mHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    restartCamera();
                  }
                }, 800);
                return;
              }

            }
            // Only reached when takeList is loaded and has no matching bill code.
            ToastUtil.showLongToast("此单号不在待领件!");
          }

        }
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            restartCamera();
          }
        }, 800);
        break;
    }


  }

  /**
   * Returns true and moves the entry to index 0 when the code is already collected. For example,
   * [B, A] with "A" becomes [A, B]. It returns right after remove/add, so the for-each iterator is
   * never advanced over the modified list.
   */
  private boolean isHave(String strResult) {
    if (null == strResult) {
      return false;
    }
    if (list.size() == 0) {
      return false;
    }
    for (WFDeliveryBean.DataBean wfDeliveryBean : list) {
      if (strResult.equals(wfDeliveryBean.getBillCode())) {
        list.remove(wfDeliveryBean);
        list.add(0, wfDeliveryBean);
        LogUtil.d("add to 0");
        adapter.notifyDataSetChanged();
        return true;
      }
    }
    return false;
  }

  /**
   * 初始化Camera
   *
   * @param surfaceHolder
   */
  private void initCamera(SurfaceHolder surfaceHolder) {
    // If the camera cannot be opened, the method returns quietly, no handler is created and
    // nothing is decoded.
    try {
      CameraManager.get().openDriver(surfaceHolder);
    } catch (IOException ioe) {
      return;
    } catch (RuntimeException e) {
      return;
    }
    // An existing handler is kept, so restartCamera reuses it instead of creating a second one.
    if (handler == null) {
      handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
    }
  }

  /**
   * Opens the camera once per surface lifetime; the flag stops repeated callbacks from reopening
   * it.
   */
  public void surfaceCreated(SurfaceHolder holder) {
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  public void surfaceDestroyed(SurfaceHolder holder) {
    hasSurface = false;
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  public ViewfinderView getViewfinderView() {
    return viewfinderView;
  }

  public Handler getHandler() {
    return handler;
  }

  public void drawViewfinder() {
    viewfinderView.drawViewfinder();
  }

  /**
   * Used after every handled scan: reopens the driver if needed, then asks the handler to resume
   * preview and decoding.
   */
  private void restartCamera() {
    SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
    initCamera(holder);
    if (handler != null) {
      handler.restartPreviewAndDecode();
    }
  }

  /**
   * 监听back Button
   *
   * @param keyCode
   * @param event
   * @return void
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In pickup mode, back finishes explicitly; super still receives the key in both modes.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (index == 1) {
        finish();
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onStop() {
    //停止AMapLocation
    if (null != mLocationClient) {
      // Only stops updates; the client itself is released in onDestroy or replaced by
      // configAMapGetLocation.
      mLocationClient.stopLocation();
    }
    super.onStop();
  }

  @Override
  public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... obj) {
    // Confirm button. Example: ids 5 and 9 give sbid "5,9,", and the trailing comma is cut,
    // sending ids "5,9".
    if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
      sb = new StringBuilder();
      sbid = new StringBuilder();
      for (WFDeliveryBean.DataBean dataBean : list) {
        sb.append(dataBean.getBillCode() + ",");
        sbid.append(dataBean.getId() + ",");
      }
      sb.substring(0, sb.length() - 1);
      sbid.substring(0, sbid.length() - 1);
      String ids = sbid.toString().substring(0, sbid.length() - 1);
      LogUtil.d("click right");
      // Sent under the "ids" key; the reply is handled by hcb as TAG_DELIVERY_ACCEPT, which
      // empties the list.
      Map<String, String> paras = new HashMap<>();
      paras.put("ids", ids);
      HttpUtil.getInstance().postContent(Constants.Url.WAIT_DELIVERY_ACCEPT,
              paras, hcb, TAG_DELIVERY_ACCEPT);


    } else if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {

    }
  }

  /**
   * 扫码广播接收
   */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("inputText")) {
        //This is mainly for entering logistic number
        resultString = intent.getStringExtra("inputText");
        // The sender's index replaces the field. When the extra is absent it becomes -1, which
        // matches no case in dealWithResult.
        index = intent.getIntExtra("index", -1);
        LogUtil.d("text=" + resultString);
        // An empty or null typed code only shows a toast and is not processed.
        if (TextUtils.isEmpty(resultString)) {
          ToastUtil.toast(ScanActivity.this, "您未输入订单号！");
        } else {
          dealWithResult(resultString);
        }
      }
    }
  };
}
