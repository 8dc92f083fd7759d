/*
 * Holds the to-deliver list reply, whose entries inherit every pick-up task field and setter and
 * add one flag.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 待送达列表（LOCATION_FETCH_DELIVERY_LIST）的回复，由fastjson解析。
 */
public class LFDeliveryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个待送达站点的任务，字段与待取货任务相同，另有isBoxSite：为"false"时才能点确认送达。
     */
    public static class DataBean extends LFCollectBean.DataBean {

        /**
         * Text, not a boolean. Compare it with the literal "false"; null, "true" or any other text
         * does not match.
         */
        private String isBoxSite;

        public String getIsBoxSite() {
            return isBoxSite;
        }

        public void setIsBoxSite(String isBoxSite) {
            this.isBoxSite = isBoxSite;
        }
    }
}
