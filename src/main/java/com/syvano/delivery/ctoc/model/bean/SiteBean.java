/*
 * Holds the site list reply as a list of entries, each a site id and site name as strings, filled
 * by matching field names.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 站点列表 (SITE) reply, read with Gson.
 */
public class SiteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String siteName;

        public String getId() {
            return id;
        }

        public String getSiteName() {
            return siteName;
        }
    }
}
