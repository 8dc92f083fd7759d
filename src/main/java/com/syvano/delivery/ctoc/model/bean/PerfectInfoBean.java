/*
 * Public-field holder for a result/errcode/reason/count header and a DataBean with token and
 * expires_in strings.
 */
package com.syvano.delivery.ctoc.model.bean;

public class PerfectInfoBean {

    public String result;
    public String errcode;
    public String reason;
    public String count;
    public DataBean data;

    public static class DataBean {

        public String token;
        public String expires_in;
    }
}
