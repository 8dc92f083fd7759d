/*
 * Gson model of the courier-company list. Each entry pairs an id with a display name, and data is
 * null when the reply has no such field.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 快递公司列表 (COMPANY) reply, read with Gson.
 */
public class CompanyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
