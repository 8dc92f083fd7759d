/*
 * Lets the user pick a delivery site. The city and company ids from the launching intent are
 * posted to the site endpoint, and the returned sites fill a list. Text typed in the search box
 * narrows the list to sites whose name contains that text. Tapping a row returns its id and name
 * to the caller with RESULT_OK and closes the screen. A reply whose result is not true sends the
 * user to the login screen instead.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.SiteBean;
import com.syvano.delivery.ctoc.ui.adapter.SiteListAdapter;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SiteActivity extends BaseActivity implements HttpUtil.HttpCallback {

    /**
     * Request code handed to HttpUtil; onSuccess does not check it.
     */
    private static final int TAG_SITE_INFO = 1;

    @BindView(R.id.lv_sites)
    ListView mLVSites;
    @BindView(R.id.et_search)
    EditText mETSearch;

    private SiteListAdapter adapter;
    /**
     * The full list from the server and the current search matches. The adapter shows one or the
     * other, and onItemClick must index the same one.
     */
    private List<SiteBean.DataBean> sListOfSites = new ArrayList<>();
    private List<SiteBean.DataBean> sListOfSitesFiltered = new ArrayList<>();

    private boolean isFiltering;
    private String company_id;
    private String city_name;
    private String city_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site);
        company_id=getIntent().getStringExtra("company_id");
        city_name=getIntent().getStringExtra("city_name");
        city_id=getIntent().getStringExtra("city_id");
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_site_choose, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // The adapter starts on the full list, which stays empty until the reply arrives.
        adapter = new SiteListAdapter(this,sListOfSites);
        mLVSites.setAdapter(adapter);
        getSiteInfo();
    }

    private void getSiteInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("cityId", city_id);
        params.put("compId", company_id);
        HttpUtil.getInstance().postContent(Constants.Url.SITE, params, this,
                TAG_SITE_INFO);
    }

    @OnItemClick(R.id.lv_sites)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CityChooseActivity.class);
        // Uses the same trimmed-empty test as searchResult, so position indexes the list the
        // adapter is showing. For example, search text of only spaces counts as empty and picks
        // from the full list.
        if (TextUtils.isEmpty(mETSearch.getText().toString().trim())){
            intent.putExtra("id",sListOfSites.get(position).getId());
            intent.putExtra("name",sListOfSites.get(position).getSiteName());
        }else {
            intent.putExtra("id",sListOfSitesFiltered.get(position).getId());
            intent.putExtra("name",sListOfSitesFiltered.get(position).getSiteName());
        }
        setResult(RESULT_OK,intent);
        finish();
    }

    @OnTextChanged(R.id.et_search)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.d("onTextChanged:s=" + s);
        if(s != null){
            String searchStr = s.toString().trim();
            searchResult(searchStr);
        }
    }

    //搜索功能
    private void searchResult(String searchStr) {
        // Empty text restores the full list.
        if (TextUtils.isEmpty(searchStr)) {
            isFiltering = false;
            adapter.updateListView(sListOfSites);
            adapter.notifyDataSetChanged();
            return;
        }
        isFiltering = true;
        // With no sites loaded, the filtered list and the adapter are left untouched.
        if (sListOfSites.size() > 0) {
            // 清空原有数据
            sListOfSitesFiltered.clear();
            for (SiteBean.DataBean site : sListOfSites) {
                // contains is a case-sensitive substring test: with sites North Hub and South Hub,
                // Hub matches both and north matches neither.
                if (site.getSiteName().contains(searchStr)) {
                    sListOfSitesFiltered.add(site);
                }
            }
            adapter.updateListView(sListOfSitesFiltered);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        LogUtil.json(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultFlag = jsonObject.optString("result");
            if (!TextUtils.isEmpty(resultFlag) && Boolean.valueOf(resultFlag)) {
                Gson gson = new Gson();
                SiteBean result = gson.fromJson(response, SiteBean.class);
                // Clearing first makes a repeated reply replace the sites rather than add to them.
                sListOfSites.clear();

                sListOfSites.addAll(result.getData());

                // Text typed before the sites arrived is applied now, so the rows shown are the
                // list a click indexes.
                searchResult(mETSearch.getText().toString().trim());

            } else {
                // Any other result shows the reason, sets the login flag, blanks the saved
                // password, opens LoginActivity and closes this screen.
                ToastUtil.showShortToastCenter(jsonObject.optString("reason"));
                Intent intent=new Intent(SiteActivity.this, LoginActivity.class);
                SPUtil.put("login",true);
                SPUtil.put("password","");
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed and wrong replies are ignored, so the list stays as it was.
     */
    @Override
    public void onFailed(String response, int requestCode) {

    }

    @Override
    public void onWrong(String response, int requestCode) {

    }

}
