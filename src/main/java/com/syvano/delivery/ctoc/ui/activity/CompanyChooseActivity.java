/*
 * Lists the companies available to the logged-in account and returns the one the user taps.
 * onCreate binds an adapter to mListOfCompanyBean before sending the request. onSuccess then only
 * appends the parsed companies to that same list and notifies the adapter. A tap reads the company
 * from the same list by position, sets RESULT_OK with its name and id, and finishes. If the entry
 * at that position is null, the screen finishes without setting a result.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.CompanyBean;
import com.syvano.delivery.ctoc.ui.adapter.CompanyListAdapter;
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

public class CompanyChooseActivity extends BaseActivity implements HttpUtil.HttpCallback {

    /**
     * Tag sent with the company request; onSuccess does not check it, because this is the only
     * request.
     */
    private static  final int TAG_COMPANIES= 1;
    @BindView(R.id.lv_companies)
    ListView mLVCompanies;

    private String company_name;
    private String company_id;
    private List<CompanyBean.DataBean> mListOfCompanyBean = new ArrayList<CompanyBean.DataBean>();
    private CompanyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_choose);
        Intent intent = getIntent();
        // Both values from the launching intent are overwritten in onItemClick before they are
        // read anywhere.
        company_name = intent.getStringExtra("company_name");
        company_id = intent.getStringExtra("company_id");
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_company_choose, R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);

        // The adapter is built over the list instance itself. Appending to that same list and
        // calling notifyDataSetChanged is enough to refresh it, while assigning a new list would
        // leave the adapter showing the old one.
        adapter = new CompanyListAdapter(this, mListOfCompanyBean);
        mLVCompanies.setAdapter(adapter);

        getCompaniesList();
    }

    private void getCompaniesList(){
        String account = SPUtil.getString("account");
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        LogUtil.d("username=" + account);
        HttpUtil.getInstance().postContent(Constants.Url.COMPANY, params, this, TAG_COMPANIES);
    }


    @Override
    public void onSuccess( String result,  int requestTag) {
        LogUtil.json(result);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString returns an empty string when "result" is missing, so that case goes to the
            // reason branch without throwing. Boolean.valueOf accepts only "true" in any letter
            // case.
            String condition = jsonObject.optString("result");
            if(!TextUtils.isEmpty(condition) && Boolean.valueOf(condition)){
                CompanyBean companyBean = gson.fromJson(result, CompanyBean.class);
                List<CompanyBean.DataBean> data = companyBean.getData();
                if(data != null){
                    // Companies are appended, not replaced. This is enough because onCreate sends
                    // the request only once.
                    mListOfCompanyBean.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }else {
                String reason = jsonObject.optString("reason");
                if(!TextUtils.isEmpty(reason)){
                    ToastUtil.showShortToastCenter(reason);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed( String exception,  int requestTag) {

    }

    @Override
    public void onWrong( String errorInfo,  int requestTag) {

    }

    @OnItemClick(R.id.lv_companies)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mListOfCompanyBean directly, which matches the rows because the adapter
        // was constructed over this same list.
        CompanyBean.DataBean bean = mListOfCompanyBean.get(position);
        if(bean != null){
            company_name = bean.getName();
            company_id = bean.getId();
            Intent intent = new Intent();
            intent.putExtra("company_name", company_name);
            intent.putExtra("company_id", company_id);
            LogUtil.i("company_name=" + company_name + ",company_id=" + company_id);
            setResult(Activity.RESULT_OK, intent);
        }
        // Finishes even when no result was set, so the caller sees the default cancelled result.
        finish();
    }
}
