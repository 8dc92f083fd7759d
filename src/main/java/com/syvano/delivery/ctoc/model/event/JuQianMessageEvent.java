/*
 * Carries a list of JuQianBean.DataBean items as a BaseMessageEvent payload; setList stores the
 * given list reference and getList returns it.
 */
package com.syvano.delivery.ctoc.model.event;

import com.syvano.delivery.ctoc.model.bean.JuQianBean;

import java.util.List;

public class JuQianMessageEvent extends BaseMessageEvent {

    private List<JuQianBean.DataBean> mList;

    public List<JuQianBean.DataBean> getList() {
        return mList;
    }

    public void setList(List<JuQianBean.DataBean> list) {
        mList = list;
    }
}
