/*
 * Carries a list of WFCollectBean.DataBean items as a BaseMessageEvent payload; setList stores the
 * given list reference and getList returns it unchanged.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.WFCollectBean;

import java.util.List;

public class WFCollectMessageEvent extends BaseMessageEvent {

    private List<WFCollectBean.DataBean> mList;

    public List<WFCollectBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<WFCollectBean.DataBean> list) {
        mList = list;
    }
}
