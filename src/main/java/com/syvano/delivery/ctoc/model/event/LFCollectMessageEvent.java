/*
 * Carries a list of LFCollectBean.DataBean items as a BaseMessageEvent payload; setList stores the
 * given list reference and getList returns it unchanged.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.LFCollectBean;

import java.util.List;

public class LFCollectMessageEvent extends BaseMessageEvent {

    private List<LFCollectBean.DataBean> mList;

    public List<LFCollectBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<LFCollectBean.DataBean> list) {
        mList = list;
    }
}
