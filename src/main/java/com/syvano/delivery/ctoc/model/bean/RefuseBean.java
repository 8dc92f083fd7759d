/*
 * Holds the refusal-reason reply as a list of entries, each an id string paired with a name
 * string, filled by matching field names.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 拒签原因列表 (REFUSE_REASON) reply, read with Gson.
 */
public class RefuseBean {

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
