/*
 * Hosts a JuQianFragment tab titled 拒签件 and a ShenSuFragment tab titled 申诉件, and loads the data
 * for both. Every resume requests the first page of each list, and later pages are requested
 * through the two public "More" methods. Each reply returns to onSuccess, which parses it by
 * request tag. It then posts a JuQianMessageEvent or a ShenSuMessageEvent on the default EventBus,
 * tagged to show whether it is a fresh list or a further page. When the server reports failure,
 * the activity shows only a toast.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.JuQianBean;
import com.syvano.delivery.ctoc.model.bean.ShenSuBean;
import com.syvano.delivery.ctoc.model.event.JuQianMessageEvent;
import com.syvano.delivery.ctoc.model.event.ShenSuMessageEvent;
import com.syvano.delivery.ctoc.ui.fragment.JuQianFragment;
import com.syvano.delivery.ctoc.ui.fragment.ShenSuFragment;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 异常订单一级页面
 */

public class ExceptionOrderActivity extends BaseTabActivity implements  HttpUtil.HttpCallback {

    //标志  拒签件
    private static final int TAG_EXCEPTION_JUQIAN = 2;

    //标志  申诉件
    private static final int TAG_EXCEPTION_SHENSU = 1;

    //标志  申诉件-加载更多
    private static final int TAG_EXCEPTION_SHENSU_MORE = 4;

    //标志  拒签件-加载更多
    public static final int TAG_EXCEPTION_JUQIAN_MORE = 7;

    //eventbus  申诉件数据
    public static final int TAG_EVENT_EXCEPTION_SHENSU = 3;

    //eventbus  申诉件数据-加载更多
    public static final int TAG_EVENT_EXCEPTION_SHENSU_MORE = 5;

    //eventbus  拒签件数据
    public static final int TAG_EVENT_EXCEPTION_JU_QIAN = 6;

    //eventbus  拒签件数据-加载更多
    public static final int TAG_EVENT_EXCEPTION_JUQIAN_MORE = 8;


    private int page = 1;
    /**
     * The page size sent with every "More" request; the first-page requests send no paging
     * parameters at all.
     */
    private int rows = 10;


    /**
     * Rebuilt for each paged request.
     */
    private HashMap<String, String> parasMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleViewUtil.initTitleView(this,R.string.title_exception_order, R.color.color_008AF1, android.R.color.white,com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
    }


    @Override
    protected List<Fragment> getFragments() {
        // Kept in the same order as getTitles: index 0 is JuQianFragment under 拒签件, and index 1 is
        // ShenSuFragment under 申诉件.
        List<Fragment> list = new ArrayList<>();
        list.add(new JuQianFragment());
        list.add(new ShenSuFragment());
        return list;
    }


    @Override
    protected List<String> getTitles() {
        List<String> list = new ArrayList<>();
        list.add("拒签件");
        list.add("申诉件");
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both lists are reloaded without paging parameters each time the activity comes back to
        // the foreground, not only on first launch.
        getJuqianData();
        getShenSuData();
    }


    /**
        * 获取更多申诉件数据
        * @param page 加载第几页
        *
        */
    public void getShenSuDataMore(int page) {
        // The page argument is sent as given, so page 3 posts page "3" and rows "10"; the reply is
        // posted with TAG_EVENT_EXCEPTION_SHENSU_MORE.
        parasMap = new HashMap<>();
        parasMap.put("page", page + "");
        parasMap.put("rows", rows + "");
        HttpUtil.getInstance().postContent(Constants.Url.EXCEPTION_SHENSU, parasMap, this, TAG_EXCEPTION_SHENSU_MORE);
    }

    /**
     * 获取更多拒签件数据
     * @param page 加载第几页
     *
     */
    public void getJuQianDataMore(int page) {
        // Works the same way for the other list; for example, page 2 posts page "2" and rows "10",
        // and the reply is posted with TAG_EVENT_EXCEPTION_JUQIAN_MORE.
        parasMap = new HashMap<>();
        parasMap.put("page", page + "");
        parasMap.put("rows", rows + "");
        HttpUtil.getInstance().postContent(Constants.Url.EXCEPTION_JUQIAN, parasMap, this, TAG_EXCEPTION_JUQIAN_MORE);
    }


    //获取申诉件数据
    public void getShenSuData() {

        // Sends no page or rows; the reply is posted with TAG_EVENT_EXCEPTION_SHENSU.
        HttpUtil.getInstance().postContent(Constants.Url.EXCEPTION_SHENSU, this, TAG_EXCEPTION_SHENSU);
    }

    //获取拒签件数据
    protected void getJuqianData() {

        // Sends no page or rows; the reply is posted with TAG_EVENT_EXCEPTION_JU_QIAN.
        HttpUtil.getInstance().postContent(Constants.Url.EXCEPTION_JUQIAN, this, TAG_EXCEPTION_JUQIAN);
    }


    /**
     * This method will be invoked when the request was successful.
     *
     * @param json       response <code>json</code>
     * @param requestTag request identifier
     */
    @Override
    public void onSuccess(String json, int requestTag) {
        LogUtil.json(json);


        try {
            JSONObject obj = new JSONObject(json);
            String result = obj.optString("result");

            // A reply is used only when "result" parses as true, ignoring case; anything else goes
            // to the toast branch.
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                Gson gson = new Gson();
                // Request tags 1, 2, 4 and 7 map to event tags 3, 6, 5 and 8, so a subscriber can
                // tell a fresh list from an extra page. The two sets share no value, so an event
                // tag cannot be mistaken for a request tag.
                switch (requestTag) {

                    case TAG_EXCEPTION_SHENSU_MORE:
                        LogUtil.d("http:TAG_EXCEPTION_SHENSU");
                        LogUtil.json(json);
                        ShenSuBean shenSuBean = gson.fromJson(json, ShenSuBean.class);
                        // The parsed list is passed on unchanged; if the reply has no "data"
                        // field, subscribers receive a null list.
                        List<ShenSuBean.DataBean> shenSulist = shenSuBean.getData();
                        ShenSuMessageEvent shenSuMessageEvent = new ShenSuMessageEvent();
                        shenSuMessageEvent.setTag(TAG_EVENT_EXCEPTION_SHENSU_MORE);
                        shenSuMessageEvent.setList(shenSulist);
                        EventBus.getDefault().post(shenSuMessageEvent);
                        break;


                    case TAG_EXCEPTION_SHENSU:
                        LogUtil.d("http:TAG_EXCEPTION_SHENSU");
                        LogUtil.json(json);
                        ShenSuBean shenSuBean2 = gson.fromJson(json, ShenSuBean.class);
                        List<ShenSuBean.DataBean> shenSulist2 = shenSuBean2.getData();
                        ShenSuMessageEvent shenSuMessageEvent2 = new ShenSuMessageEvent();
                        shenSuMessageEvent2.setTag(TAG_EVENT_EXCEPTION_SHENSU);
                        shenSuMessageEvent2.setList(shenSulist2);
                        EventBus.getDefault().post(shenSuMessageEvent2);
                        break;


                    case TAG_EXCEPTION_JUQIAN_MORE:
                        LogUtil.d("http:TAG_EXCEPTION_JUQIAN");
                        LogUtil.json(json);
                        JuQianBean juQianBean = gson.fromJson(json, JuQianBean.class);
                        List<JuQianBean.DataBean> list = juQianBean.getData();
                        JuQianMessageEvent event = new JuQianMessageEvent();
                        event.setTag(TAG_EVENT_EXCEPTION_JUQIAN_MORE);
                        event.setList(list);
                        EventBus.getDefault().post(event);
                        break;

                    case TAG_EXCEPTION_JUQIAN:
                        LogUtil.d("http:TAG_EXCEPTION_JUQIAN");
                        LogUtil.json(json);
                        JuQianBean juQianBean2 = gson.fromJson(json, JuQianBean.class);
                        List<JuQianBean.DataBean> list2 = juQianBean2.getData();
                        JuQianMessageEvent event2 = new JuQianMessageEvent();
                        event2.setTag(TAG_EVENT_EXCEPTION_JU_QIAN);
                        event2.setList(list2);
                        EventBus.getDefault().post(event2);
                        break;

                }

            } else {
                // The toast is shown even when "reason" is missing, because optString then returns
                // an empty string.
                ToastUtil.showShortToastCenter(obj.optString("reason"));
            }
        } catch (Exception e) {
            // Any parse error or null in a reply ends here, so no event is posted for that
            // request.
            e.printStackTrace();
        }

    }


    /**
     * This method will be invoked when the request was failed.
     *
     * @param msg        error message
     * @param requestTag request identifier
     */
    @Override
    public void onFailed(String msg, int requestTag) {

    }

    /**
     * This method will be invoked when the request was wrong.
     *
     * @param json       response <code>json</code>
     * @param requestTag request identifier
     */
    @Override
    public void onWrong(String json, int requestTag) {

    }
}
