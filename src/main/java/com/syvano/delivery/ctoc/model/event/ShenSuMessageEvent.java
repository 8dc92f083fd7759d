/*
 * Carries a list of ShenSuBean.DataBean items as a BaseMessageEvent payload; setList stores the
 * given list reference and getList returns it.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.ShenSuBean;

import java.util.List;

public class ShenSuMessageEvent extends BaseMessageEvent {

    private List<ShenSuBean.DataBean> mList;

    public List<ShenSuBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<ShenSuBean.DataBean> list) {
        mList = list;
    }
}
