/*
 * Lets the user pick a city for a given company and then a site inside it, returning the chosen
 * site to the caller. onCreate starts a location lookup and a city-list request at the same time,
 * and their results arrive independently. dealWithData turns the response into the id-to-name map
 * sMapData and a pinyin-sorted list that backs the adapter, the letter side bar and the search
 * filter. A tap on the located-city label or on a row finds the city id by its name in sMapData
 * and opens SiteActivity for a result. When that result carries data, onActivityResult passes its
 * id and name back to the caller and closes this screen. The adapter stays null until the list has
 * loaded, so the side bar and search do nothing before then.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.ChooseCityBean;
import com.syvano.delivery.ctoc.model.bean.IdBean;
import com.syvano.delivery.ctoc.ui.widget.CharacterParser;
import com.syvano.delivery.ctoc.ui.widget.PinyinComparator;
import com.syvano.delivery.ctoc.ui.widget.SideBar;
import com.syvano.delivery.ctoc.ui.widget.SortAdapter;
import com.syvano.delivery.ctoc.ui.widget.SortModel;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CityChooseActivity extends BaseActivity implements HttpUtil.HttpCallback {

    /**
     * Request codes for activities started from this screen; REQ_CODE_SITE_CHOOSE is the one that
     * onActivityResult matches.
     */
    private static final int REQ_CODE_CITY_CHOOSE = 0x1001;
    private static final int REQ_CODE_SITE_CHOOSE = 0x1003;
    private static final int RESULT_CODE_SITE_CHOOSE = 0x1002;
    /**
     * Tag passed with the city request, so that onSuccess knows which response it is handling.
     */
    private static final int TAG_CITY = 1;

    @BindView(R.id.tv_location_city_value)
    TextView mTVLocation;
    @BindView(R.id.lv_cities)
    ListView mLVCities;
    @BindView(R.id.sb_nav)
    SideBar mSBNav;

    /**
     * City name from the last successful location fix. It stays null until then, and onClick shows
     * the "service not available" toast while it is null.
     */
    private String city;
    /**
     * Company id read from the launching intent. It is sent as "compId" in the city request and
     * forwarded to SiteActivity.
     */
    private String company_id;
    /**
     * Created in dealWithData once the city list arrives; it is null before that, and every user
     * of it checks for that.
     */
    private SortAdapter adapter;

    private CharacterParser sCharacterParser = CharacterParser.getInstance();
    /**
     * Full pinyin-sorted city rows. dealWithData replaces this list with the output of filledData,
     * and searchResult uses it to restore the list after a search is cleared.
     */
    private List<SortModel> sListOfData = new ArrayList<SortModel>();
    /**
     * Buffer reused for search hits; it is cleared at the start of each non-empty query.
     */
    private List<SortModel> sListOfFiltered = new ArrayList<SortModel>();
    private PinyinComparator sPYComparator = new PinyinComparator();

    /**
     * City id mapped to city name. Names are turned back into ids by scanning it linearly, so if
     * two ids share a name, whichever the HashMap yields first is used.
     */
    HashMap<String, String> sMapData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_choose);

        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_city_choose, R.color.color_008AF1,
                android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        company_id = getIntent().getStringExtra("company_id");
        // Placeholder status text that stays until onLocationChanged or the permission result
        // replaces it.
        mTVLocation.setText("定位中");
        obtainAMapLocationData();
        getCityList();
        mSBNav.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged( String s) {
                if (adapter !=null){
                    // The side bar passes the touched letter as a string, and its first character
                    // is looked up as a section. If no row has that sort letter, the result is -1
                    // and the list is not scrolled, for example when "Q" is touched but no city
                    // sorts under Q.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        mLVCities.setSelection(position);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the permission request with code 8192 is handled. The label switches to the
        // not-located text only when both checkPermission calls return false.
        if (requestCode == 8192) {
            if (!checkPermission(PermissionGroup.PERMISSION_LOCATION, Build.VERSION_CODES.M) &&
                    !checkPermission(PermissionGroup.PERMISSION_READ_WRITE_STORAGE,
                            Build.VERSION_CODES.M)) {
                mTVLocation.setText("未定位");
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        if (aMapLocation != null) {
            // In AMap an error code of 0 means a valid fix. Only then is the city stored for
            // onClick; on any other code, or a null location, city keeps its previous value.
            if (aMapLocation.getErrorCode() == 0) {
                String latitude = String.valueOf(aMapLocation.getLatitude());
                String longitude = String.valueOf(aMapLocation.getLongitude());
                city = aMapLocation.getCity();
                LogUtil.d("latitude:" + latitude + ",longitude:" + longitude + ",city:" + city);
                mTVLocation.setText(city);
            } else {
                LogUtil.d("location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                mTVLocation.setText("未定位");
            }
        } else {
            LogUtil.d("aMapLocation is null");
            mTVLocation.setText("未定位");
        }

    }

    private void getCityList() {
        Map<String, String> params = new HashMap<>();
        params.put("compId", company_id);
        // The logged-in account is read from shared preferences. The response comes back to
        // onSuccess tagged with TAG_CITY.
        params.put("username", SPUtil.getString("account"));
        HttpUtil.getInstance().postContent(Constants.Url.CITY, params, this, TAG_CITY);
    }

    @Override
    public void onSuccess( String result,  int requestTag) {
        LogUtil.json(result);

        if (requestTag == TAG_CITY) {
            try {
                JSONObject object = new JSONObject(result);
                // The "result" field is read as a string. Boolean.valueOf is true only for "true"
                // in any letter case, so any other value shows the server's "reason". A missing
                // key throws JSONException, which is caught below and leaves the list empty.
                String ok = object.getString("result");
                if (!TextUtils.isEmpty(ok) && Boolean.valueOf(ok)) {
                    dealWithData(result);
                } else {
                    ToastUtil.showShortToastCenter(object.getString("reason"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed( String exception,  int requestTag) {
    }

    @Override
    public void onWrong( String errorInfo,  int requestTag) {
    }

    @OnClick(R.id.tv_location_city_value)
    public void onClick(View v) {
        // Tracks whether any city matched, so the toast appears only when the scan ends without a
        // match.
        boolean flag = false;
        Set<Map.Entry<String, String>> entrySet = sMapData.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String city_id = next.getKey();
            String city_name = next.getValue();
            // A match needs exact string equality between the located city and a listed name. A
            // null or empty located city never matches and falls through to the toast.
            if (!TextUtils.isEmpty(city) && city.equals(city_name)) {
                Intent intent = new Intent(this, SiteActivity.class);
                intent.putExtra("city_id", city_id);
                intent.putExtra("city_name", city_name);
                intent.putExtra("company_id", company_id);
                startActivityForResult(intent, REQ_CODE_SITE_CHOOSE);
                flag = true;
                break;
            }
        }
        if (!flag) {
            ToastUtil.showShortCustomToastCenter("当前城市未开通该服务，请选\n取列表中的城市", com.amap.api.navi.R
                    .drawable.amap_navi_route_icon_input_delete_black, Color.BLACK);
        }
    }

    @OnTextChanged(R.id.et_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("onTextChanged:s=" + s);
        if (null != s) {
            String query = s.toString().trim();
            searchResult(query);
        }
    }

    @OnItemClick(R.id.lv_cities)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Set<Map.Entry<String, String>> entrySet = sMapData.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String city_id = next.getKey();
            String city_name = next.getValue();
            // The row is read through the adapter, not sListOfData, because position refers to
            // whatever list the adapter shows at the moment, which may be the filtered one. Its
            // name is then matched back to an id in sMapData.
            if (((SortModel)adapter.getItem(position)).getName().equals(city_name)) {
                Intent intent = new Intent(this, SiteActivity.class);
                intent.putExtra("city_id", city_id);
                intent.putExtra("city_name", city_name);
                intent.putExtra("company_id", company_id);
                startActivityForResult(intent, REQ_CODE_SITE_CHOOSE);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("CityChooseActivity: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        switch (requestCode) {
            case REQ_CODE_SITE_CHOOSE:
                // A cancelled or empty site choice leaves this screen open, so the user can pick
                // again.
                if (data == null) {
                    return;
                }
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                 // The intent only carries the result back to whoever started this activity. The
                 // component set on it is not launched here.
                 Intent intent = new Intent(this, IdentificationActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void searchResult(String filterStr) {
        // the city list has not been loaded yet
        if (adapter == null) {
            return;
        }
        // An empty or blank query (it is trimmed in onTextChanged) puts the full sorted list back.
        if (TextUtils.isEmpty(filterStr)) {
            adapter.updateListView(sListOfData);
            adapter.notifyDataSetChanged();
        } else {
            // With no cities loaded, a query changes nothing.
            if (sListOfData.size() > 0) {
                sListOfFiltered.clear();
                Iterator<SortModel> iterator = sListOfData.iterator();
                while (iterator.hasNext()) {
                    SortModel next = iterator.next();
                    // Plain case-sensitive substring test. For example, "Hang" keeps "Hangzhou"
                    // but not "hangzhou". The hits keep the pinyin order of sListOfData.
                    if (next.getName().contains(filterStr)) {
                        sListOfFiltered.add(next);
                    }
                }
                adapter.updateListView(sListOfFiltered);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void dealWithData(String result) {
        // The response is parsed with Gson into per-letter groups of IdBean. All groups are merged
        // into sMapData keyed by id, so an id that appears more than once ends up as one entry
        // holding its last name.
        ChooseCityBean bean = new Gson().fromJson(result, ChooseCityBean.class);
        // Each group is read only when it is present, so letters with no cities are skipped.
        if (bean.getData().getW() != null) {
            for (IdBean idBean : bean.getData().getW()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getA() != null) {
            for (IdBean idBean : bean.getData().getA()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getG() != null) {
            for (IdBean idBean : bean.getData().getG()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getS() != null) {
            for (IdBean idBean : bean.getData().getS()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getC() != null) {
            for (IdBean idBean : bean.getData().getC()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getB() != null) {
            for (IdBean idBean : bean.getData().getB()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getD() != null) {
            for (IdBean idBean : bean.getData().getD()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getE() != null) {
            for (IdBean idBean : bean.getData().getE()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getF() != null) {
            for (IdBean idBean : bean.getData().getF()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getH() != null) {
            for (IdBean idBean : bean.getData().getH()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getI() != null) {
            for (IdBean idBean : bean.getData().getI()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getJ() != null) {
            for (IdBean idBean : bean.getData().getJ()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getK() != null) {
            for (IdBean idBean : bean.getData().getK()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getL() != null) {
            for (IdBean idBean : bean.getData().getL()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getM() != null) {
            for (IdBean idBean : bean.getData().getM()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getN() != null) {
            for (IdBean idBean : bean.getData().getN()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getO() != null) {
            for (IdBean idBean : bean.getData().getO()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getP() != null) {
            for (IdBean idBean : bean.getData().getP()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getQ() != null) {
            for (IdBean idBean : bean.getData().getQ()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getR() != null) {
            for (IdBean idBean : bean.getData().getR()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getT() != null) {
            for (IdBean idBean : bean.getData().getT()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getU() != null) {
            for (IdBean idBean : bean.getData().getU()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getV() != null) {
            for (IdBean idBean : bean.getData().getV()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getW() != null) {
            for (IdBean idBean : bean.getData().getW()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getX() != null) {
            for (IdBean idBean : bean.getData().getX()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getY() != null) {
            for (IdBean idBean : bean.getData().getY()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        if (bean.getData().getZ() != null) {
            for (IdBean idBean : bean.getData().getZ()) {
                sMapData.put(idBean.getId(), idBean.getName());
            }
        }
        LogUtil.i("city counts=" + sMapData.size());
        // Names are collected in HashMap order, which is unordered; the sort below sets the
        // display order.
        List<String> data = new ArrayList<>();
        Set<Map.Entry<String, String>> entrySet = sMapData.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            data.add(iterator.next().getValue());
        }
        // With no names, sListOfData keeps its earlier contents, which start out empty. The
        // adapter is still created, so search and the side bar stop being ignored.
        if (data.size() > 0) {
            sListOfData = filledData(data);
        }
        if (sListOfData != null) {
            // Rows are sorted with PinyinComparator before the adapter is built. That puts rows
            // with the same sort letter next to each other, which getPositionForSection needs for
            // side-bar jumps.
            Collections.sort(sListOfData, sPYComparator);
            adapter = new SortAdapter(this, sListOfData);
            mLVCities.setAdapter(adapter);
        }
    }

    /**
     * 将名称转化为拼音
     *
     * @param data
     * @return
     */
    private List<SortModel> filledData(List<String> data) {
        // Each city name becomes a SortModel whose sort letter is the upper-cased first letter of
        // its pinyin. The result then feeds the sort and the side-bar sections.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (String string : data) {
            SortModel sortModel = new SortModel();
            sortModel.setName(string);
            // 汉字转换成拼音
            String pinyin = sCharacterParser.getSelling(string);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

}
