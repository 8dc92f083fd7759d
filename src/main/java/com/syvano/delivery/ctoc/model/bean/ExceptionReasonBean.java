/*
 * Holds the exception-reason reply as a list of entries, each carrying only a name string, filled
 * by matching field names.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 异常原因列表 (EXCEPTION_REASON) reply, read with Gson.
 */
public class ExceptionReasonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
