/*
 * Public-field holder for a result/errcode/reason header and a DataBean with shareUserRegisterUrl
 * and shareRiderRegisterUrl strings.
 */
package com.syvano.delivery.ctoc.model.bean;

public class ShareUrlBean {

    public String result;
    public String errcode;
    public String reason;
    public DataBean data;

    public static class DataBean {

        public String shareUserRegisterUrl;
        public String shareRiderRegisterUrl;
    }
}
