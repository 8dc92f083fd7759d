/*
 * Holds the to-collect list reply. Its entry type adds nothing, so every field and setter comes
 * from the pick-up task class.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 待揽件列表（WAIT_COLLECT_LIST）的回复，由fastjson解析。任务的字段与待取货任务相同。
 */
public class WFCollectBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends LFCollectBean.DataBean {
    }
}
