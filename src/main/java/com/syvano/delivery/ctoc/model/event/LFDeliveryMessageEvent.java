/*
 * Carries a list of LFDeliveryBean.DataBean items as a BaseMessageEvent payload; setList stores
 * the given list reference and getList returns it unchanged.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;

import java.util.List;

public class LFDeliveryMessageEvent extends BaseMessageEvent {

    private List<LFDeliveryBean.DataBean> mList;

    public List<LFDeliveryBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<LFDeliveryBean.DataBean> list) {
        mList = list;
    }
}
