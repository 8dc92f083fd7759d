/*
 * Shows the courier's home screen: a grid of six tiles, each opening one order or statistics
 * screen, with badge counts fetched from the server. onCreate registers the activity in
 * PublicWay.exitActivity, binds views, sets up the title bar, starts LocationService and builds
 * the grid, and onDestroy stops that service. Each onResume posts the stored account name, and
 * onSuccess writes the returned counts into the tiles' number fields. Clicks on the title icons
 * and on the tiles all reach onClick, which picks the target screen by view id or by the tile's
 * position in sListOfItemView.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvano.delivery.ctoc.component.LocationService;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, HttpUtil.HttpCallback {
    /**
     * Request tag passed to HttpUtil and checked in onSuccess to recognise the home-count reply.
     */
    private static final int TAG_HOMEPAGE_NUM = 1;
    /**
     * Tile icons, one per tile: index i matches sResIntBg[i], the i-th name in mSArrayMName and
     * case i in onClick.
     */
    private int[] sResIntIcon = {
            com.amap.api.navi.R.drawable.amap_navi_multi_route_day_fast_toll_icon,
            com.amap.api.navi.R.drawable.amap_navi_multi_route_day_fast_traffic_lights_icon,
            com.amap.api.navi.R.drawable.amap_navi_multi_route_day_slow_toll_icon,
            com.amap.api.navi.R.drawable.amap_navi_multi_route_day_slow_traffic_lights_icon,
            com.amap.api.navi.R.drawable.amap_navi_navi_allview_light,
            com.amap.api.navi.R.drawable.amap_navi_navigation_close
    };

    /**
     * Tile backgrounds. Its length of six sets how many tiles initView builds, so sResIntIcon and
     * the name array need at least as many entries.
     */
    private int[] sResIntBg = {
            com.amap.api.navi.R.drawable.amap_navi_shape_textcursor,
            com.amap.api.navi.R.drawable.amap_navi_sou12,
            com.amap.api.navi.R.drawable.amap_navi_sou10,
            com.amap.api.navi.R.drawable.amap_navi_shape_textcursor,
            com.amap.api.navi.R.drawable.amap_navi_sou12,
            com.amap.api.navi.R.drawable.amap_navi_sou11
    };
    @BindView(R.id.gl_modules) GridLayout mGLModules;
    /**
     * Tile captions, read by index in initView.
     */
    @BindArray(R.array.modules_name) String[] mSArrayMName;

    /**
     * Tiles in the order they were added to the grid; onClick finds a clicked tile's index here by
     * object identity.
     */
    private List<View> sListOfItemView = new LinkedList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registering here lets MineActivity's logout finish this screen along with the other
        // activities in the list.
        PublicWay.exitActivity.add(this);
        ButterKnife.bind(this);
        // this is passed as the listener after each title icon, so clicks on those icons arrive in
        // onClick.
        TitleViewUtil.initTitleView(this, R.string.title_main, android.R.color.white, R.color.color_008AF1, com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway, this, com.amap.api.navi.R.drawable.amap_navi_navigation_close_black, this);
        // 开启定位服务
        Intent intent = new Intent(this, LocationService.class);
        startService(intent);

        initView();
    }

    @Override protected void onResume() {
        // The counts are fetched on every resume, so they refresh after returning from any tile's
        // screen.
        getNewCount();
        super.onResume();
    }

    @Override protected void onDestroy() {
        try {
            // Stops the service started in onCreate; any exception is printed and destruction
            // continues.
            Intent i = new Intent(this, LocationService.class);
            stopService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Clearing both the grid and the list first keeps them the same length and order if
        // initView runs again.
        mGLModules.removeAllViewsInLayout();
        sListOfItemView.clear();

        for (int i = 0; i < sResIntBg.length; i++) {
            RelativeLayout rl_item = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.include_grid_item_main, null);
            sListOfItemView.add(rl_item);
            rl_item.setBackgroundResource(sResIntBg[i]);

            TextView tv_module = (TextView) rl_item.findViewById(R.id.tv_module);
            tv_module.setText(mSArrayMName[i]);
            Drawable drawable = getResources().getDrawable(sResIntIcon[i]);
            // Shrinks the icon to 1/1.2 of its intrinsic size: a 72 by 72 px icon gets 60 by 60 px
            // bounds. setCompoundDrawables draws with these bounds as set.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.2), (int) (drawable.getIntrinsicHeight() / 1.2));
            tv_module.setCompoundDrawables(null, drawable, null, null);

            TextView tv_number = (TextView) rl_item.findViewById(R.id.tv_number);
            // The badge starts empty; onSuccess fills it later.
            tv_number.setText("");
            // 设置行列所占的权重
            GridLayout.Spec spec_row = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            GridLayout.Spec spec_column = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            GridLayout.LayoutParams param = new GridLayout.LayoutParams(spec_row, spec_column);
            // 设置布局大小
            param.height = width / 20;
            param.width = height / 30;
            param.setMargins(3, 3, 3, 3);
            rl_item.setLayoutParams(param);
            // Every tile shares this activity as its listener, and onClick tells tiles apart by
            // position, not by id.
            rl_item.setOnClickListener(this);

            mGLModules.addView(rl_item);
        }
        mGLModules.setPadding(2, 2, 2, 2);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        LogUtil.i("id=" + id);
        Intent intent = new Intent();
        if (id == R.id.iv_left) {
            intent.setClass(this, ScanActivity.class);
            intent.putExtra("index", 0);
            startActivity(intent);
        } else if (id == R.id.iv_right) {
            intent.setClass(this, MineActivity.class);
            startActivity(intent);
        }
        // This loop also runs for title-icon clicks, but those views are not in the list, so no
        // tile case matches them. A tile at index 0 to 5 opens the matching screen.
        for (int i = 0; i < sListOfItemView.size(); i++) {
            View item_v = sListOfItemView.get(i);
            if (v == item_v) {
                LogUtil.i("item v=" + item_v);
                switch (i) {
                    case 0:
                        intent.setClass(this, WaitFetchActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(this, LocationFetchActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(this, LocationDeliveryActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(this, ExceptionOrderActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(this, CompleteOrderActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent.setClass(this, StatisticsActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    private void getNewCount() {
        Map<String, String> map = new HashMap<>();
        // The value stored under "account" is sent as username; the reply comes back to onSuccess
        // with TAG_HOMEPAGE_NUM.
        map.put("username", SPUtil.getString("account"));
        HttpUtil.getInstance().postContent(Constants.Url.HOMEPAGE_NUM, map, this, TAG_HOMEPAGE_NUM);
    }

    @Override public void onSuccess(String content, int tag) {
        LogUtil.json(content);
        // Six slots, one per tile. Only the first four are filled from the reply, so the last two
        // tiles always show empty text.
        String[] array_num = new String[]{
                "", "", "", "", "", "",
        };
        if (tag == TAG_HOMEPAGE_NUM) {
            try {
                JSONObject obj_result = new JSONObject(content);
                String result = obj_result.optString("result");
                // Only a result that parses as true counts as success; an empty, missing or any
                // other value takes the else branch.
                if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                    JSONObject obj_data = obj_result.getJSONObject("data");
                    String toColl = obj_data.optString("toColl");//待取件
                    // An empty or "0" count becomes "" so the tile shows no badge instead of a
                    // zero. For example, toColl "3" shows 3 and "0" shows nothing.
                    if (TextUtils.isEmpty(toColl) || "0".equals(toColl)) {
                        toColl = "";
                    }
                    array_num[0] = toColl;
                    String txColl = obj_data.optString("txColl");//外出取件
                    if (TextUtils.isEmpty(txColl) || "0".equals(txColl)) {
                        txColl = "";
                    }
                    array_num[1] = txColl;
                    String txSend = obj_data.optString("txSend");//外出派件
                    if (TextUtils.isEmpty(txSend) || "0".equals(txSend)) {
                        txSend = "";
                    }
                    array_num[2] = txSend;
                    String allo = obj_data.optString("allo");//异常件
                    if (TextUtils.isEmpty(allo) || "0".equals(allo)) {
                        allo = "";
                    }
                    array_num[3] = allo;
                } else {
                    // On failure the server's reason, if any, is toasted, and the tiles keep their
                    // previous badges.
                    String reason = obj_result.optString("reason");
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtil.showShortToastCenter(reason);
                    }
                    return;
                }
                // Children are visited in the order initView added them, so child i gets slot i.
                for (int i = 0; i < mGLModules.getChildCount(); i++) {
                    View rl_item = mGLModules.getChildAt(i);
                    TextView tv_number = (TextView) rl_item.findViewById(R.id.tv_number);
                    tv_number.setText(array_num[i]);
                    tv_number.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A malformed reply or a missing data object ends up here before any tile is
                // touched.
                e.printStackTrace();
            }
        }
    }

    /**
     * Failed and wrong replies are ignored, so the badges keep their last values.
     */
    @Override public void onFailed(String content, int tag) {

    }

    @Override public void onWrong(String content, int tag) {

    }

}
