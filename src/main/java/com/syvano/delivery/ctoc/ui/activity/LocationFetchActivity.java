/*
 * Shows two tabs of courier orders, one for items waiting to be collected and one for items
 * waiting to be delivered, each backed by a cached fragment placed in one container. On every
 * resume it posts both list requests through HttpUtil, each with its own tag. onSuccess parses the
 * reply with fastjson, puts the list on EventBus as a sticky event for the fragments, and writes
 * the count into the matching tab label. Location fixes arriving in onLocationChanged are posted
 * the same way, as sticky events carrying latitude and longitude. The isQuhuo flag, set by tab
 * clicks, decides which fragment onResume puts back.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.LFCollectBean;
import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;
import com.syvano.delivery.ctoc.model.event.LFCollectMessageEvent;
import com.syvano.delivery.ctoc.model.event.LFDeliveryMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.ui.fragment.LFCollectFragment;
import com.syvano.delivery.ctoc.ui.fragment.LFDeliveryFragment;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LocationFetchActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener {
    /**
     * Public tags set on each posted event so subscribers can tell the three event kinds apart.
     */
    public static final int TAG_EVENT_SIMPLE = 20771;
    public static final int TAG_EVENT_LF_COLLECT = 20772;
    public static final int TAG_EVENT_LF_DELIVERY = 20773;
    /**
     * Request tags passed to postContent and handed back to onSuccess, where they pick the parser
     * for the reply.
     */
    private static final int TAG_LOCATION_COLLECT = 1;// 待取货tag
    private static final int TAG_LOCATION_DELIVERY = 2;// 待送达tag
    private RadioGroup rgTcsj;
    private RadioButton rbDaiquhuo;
    private RadioButton rbDaisongda;
    private FrameLayout contentLayout;

    private LFCollectFragment lfCFragment;//待取货Fragment
    private LFDeliveryFragment lfDfragment;//待送达Fragment

    /**
     * Counts kept as strings for the tab labels; both start at "0" and are overwritten by each
     * successful reply.
     */
    private String collect_number = "0";
    private String delivery_number = "0";

    private int mIndex;
    /**
     * Index 0 holds the collect fragment and index 1 the delivery fragment; onClick and onResume
     * rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True while the collect tab is chosen; onResume reads it to restore the same tab after the
     * user returns to the screen.
     */
    private boolean isQuhuo = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_fetch);

        TitleViewUtil.initTitleView(LocationFetchActivity.this,
                R.string.title_locate_fetch, R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        obtainAMapLocationData();

        initView();
        // initFragment must run after initView because it sets the text colors of the radio
        // buttons found there.
        initFragment();
    }

    private void initView() {
        rgTcsj = (RadioGroup) findViewById(R.id.rg_tcsj);
        rbDaiquhuo = (RadioButton) findViewById(R.id.rb_daiquhuo);
        rbDaisongda = (RadioButton) findViewById(R.id.rb_daisongda);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        rbDaiquhuo.setOnClickListener(this);
        rbDaisongda.setOnClickListener(this);
    }

    private void initFragment() {
        //创建Fragment
        lfCFragment = new LFCollectFragment();
        lfDfragment = new LFDeliveryFragment();

        fragments.add(lfCFragment);
        fragments.add(lfDfragment);

        // The collect tab is shown first, matching the initial isQuhuo value of true.
        replaceFragment(R.id.content_layout, fragments.get(0));// 默认领取

        rbDaiquhuo.setTextColor(getResources().getColor(R.color.text_color_select));
        rbDaisongda.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * fragment之间切换
     *
     * @param targetId 容器id
     * @param fragment 被切换的fragment
     */
    private void replaceFragment(int targetId, Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace removes whatever fragment is in the container and adds the given one; the same
        // two instances from the list are reused on every switch.
        fragmentTransaction.replace(targetId, fragment);
        // Allowing state loss keeps the commit from throwing when it runs after the activity state
        // is saved, at the cost that such a commit can be dropped on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are fetched again on every resume, so the counts and fragment data refresh
        // after returning from another screen.
        getCollectData();
        getDeliveryData();
        // Restores the fragment for the last chosen tab; the label colors are not changed here.
        if (isQuhuo) {
            //领取
            replaceFragment(R.id.content_layout, fragments.get(0));
        } else {
            //送达
            replaceFragment(R.id.content_layout, fragments.get(1));
        }
    }

    @Override
    public void onClick(View v) {
        // A tab tap sets isQuhuo, swaps the fragment and moves the highlight color to the tapped
        // button.
        switch (v.getId()) {
            case R.id.rb_daiquhuo:
                // 领取
                isQuhuo = true;
                replaceFragment(R.id.content_layout, fragments.get(0));
                rbDaiquhuo.setTextColor(getResources().getColor(R.color.text_color_select));
                rbDaisongda.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            case R.id.rb_daisongda:
                // 送达
                isQuhuo = false;
                replaceFragment(R.id.content_layout, fragments.get(1));
                rbDaisongda.setTextColor(getResources().getColor(R.color.text_color_select));
                rbDaiquhuo.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求获取list
     */
    public void getCollectData() {
        // Sends no body parameters; the reply arrives in onSuccess with tag TAG_LOCATION_COLLECT,
        // and the delivery request below works the same way with its own tag.
        HttpUtil.getInstance().postContent(Constants.Url.LOCATION_FETCH_COLLECT_LIST, this, TAG_LOCATION_COLLECT);
    }

    public void getDeliveryData() {
        HttpUtil.getInstance().postContent(Constants.Url.LOCATION_FETCH_DELIVERY_LIST, this, TAG_LOCATION_DELIVERY);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        // Error code 0 marks a usable fix; a null location or any other code is only logged.
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);

            SimpleMessageEvent simpleMessageEvent = new SimpleMessageEvent();
            simpleMessageEvent.setTag(TAG_EVENT_SIMPLE);
            simpleMessageEvent.setLat(latitude);
            simpleMessageEvent.setLng(longitude);
            // Sticky posting keeps the latest fix on EventBus, so a fragment that registers after
            // the fix still receives it.
            EventBus.getDefault().postSticky(simpleMessageEvent);
            LogUtil.d("send event");
        }
    }


    @Override
    public void onSuccess(final String response, int tag) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            // Boolean.valueOf gives true only for the text "true" in any letter case, so "false",
            // "1" or a missing field fall to the else branch and show the reason as a toast.
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                switch (tag) {
                    case TAG_LOCATION_COLLECT:
                        LogUtil.d("http:TAG_LOCATION_COLLECT");
                        LogUtil.json(response);
                        LFCollectBean lfCollectBean = JSON.parseObject(response, LFCollectBean.class);
                        String lfResult = JSON.toJSONString(lfCollectBean);
                        LogUtil.e("fastjson lfCollectBean" + lfResult);
                        List<LFCollectBean.DataBean> collectList = lfCollectBean.getData();
                        //EventBus
                        LFCollectMessageEvent lfCollectMessageEvent = new LFCollectMessageEvent();
                        lfCollectMessageEvent.setTag(TAG_EVENT_LF_COLLECT);
                        lfCollectMessageEvent.setList(collectList);
                        // Sticky so the fragment gets the list even if it subscribes after the
                        // reply, for example when its tab is opened later.
                        EventBus.getDefault().postSticky(lfCollectMessageEvent);

                        // The count is the list size, so a reply with three entries labels the tab
                        // "待取货(3)".
                        collect_number = collectList.size() + "";
                        rbDaiquhuo.setText("待取货(" + collect_number + ")");
                        break;
                    case TAG_LOCATION_DELIVERY:
                        LogUtil.d("http:TAG_LOCATION_DELIVERY");
                        LogUtil.json(response);
                        LFDeliveryBean lfDeliveryBean = JSON.parseObject(response, LFDeliveryBean.class);
                        String lfdResult = JSON.toJSONString(lfDeliveryBean);
                        LogUtil.e("fastjson lfDeliveryBean" + lfdResult);
                        List<LFDeliveryBean.DataBean> deliveryList = lfDeliveryBean.getData();
                        //EventBus
                        LFDeliveryMessageEvent lfDeliveryMessageEvent = new LFDeliveryMessageEvent();
                        lfDeliveryMessageEvent.setTag(TAG_EVENT_LF_DELIVERY);
                        lfDeliveryMessageEvent.setList(deliveryList);
                        EventBus.getDefault().postSticky(lfDeliveryMessageEvent);

                        // Same pattern for deliveries: two entries give the label "待送达(2)".
                        delivery_number = deliveryList.size() + "";
                        rbDaisongda.setText("待送达(" + delivery_number + ")");
                        break;
                    default:
                        break;
                }
            } else {
                String msg = jsonObject.optString("reason");
                ToastUtil.showShortToastCenter(msg);
            }
        } catch (Exception e) {
            // Any parse error, including a reply that is not JSON, is only printed; no toast
            // appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String response, int tag) {
        // The tag is ignored, so a failure of either request gives the same toast.
        ToastUtil.showShortToastCenter("服务器连接失败");
    }

    @Override
    public void onWrong(String response, int tag) {
        // Like onFailed, the tag is ignored and one toast covers both requests.
        ToastUtil.showShortToastCenter("服务器出错");
    }


}
