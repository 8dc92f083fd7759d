/*
 * Carries a list of WFDeliveryBean.DataBean items as a BaseMessageEvent payload; setList stores
 * the given list reference and getList returns it unchanged.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.WFDeliveryBean;

import java.util.List;

public class WFDeliveryMessageEvent extends BaseMessageEvent {

    private List<WFDeliveryBean.DataBean> mList;

    public List<WFDeliveryBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<WFDeliveryBean.DataBean> list) {
        mList = list;
    }
}
