/*
 * Holds the to-dispatch list reply: a result, a reason and a list of task records. Each record is
 * a standalone class, not a subclass of the pick-up task. It carries the dispatch site's and
 * receiver's addresses with text coordinates, the receiver's contact, goods, weight, remarks, the
 * minutes left and a deadline. Fields have setters as well as getters, so code can build or adjust
 * a record by hand.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 待派件列表（WAIT_DELIVERY_LIST）的回复，由Gson按字段名解析。
 */
public class WFDeliveryBean {

    /**
     * Kept as text; nothing here decides whether the reply succeeded.
     */
    private String result;

    private String reason;

    /**
     * Null when the reply has no data key, so check it before iterating.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个待派件任务：从派件站点送到收件人。boxSite为"false"时才能在列表里勾选领取。
     */
    public static class DataBean {

        /**
         * Gson matches these fields by their declared names. Renaming a field without changing the
         * reply key leaves it silently null after parsing.
         */
        private String id;

        private String billCode;

        private String orderNumber;

        /**
         * Text, not a boolean, so compare it with the string "false". The to-deliver bean names
         * its flag isBoxSite instead, so code handling both kinds of task must call different
         * getters.
         */
        private String boxSite;

        private String deduct;

        private String dispatchSiteAddressName;

        /**
         * Dispatch-site and receiver coordinates are two separate pairs of text values. A route
         * from the site to the receiver needs all four parsed, and a null or empty one fails the
         * parse.
         */
        private String dispatchSiteAddresslat;

        private String dispatchSiteAddresslng;

        private String collectAddressName;

        private String collectAddresslat;

        private String collectAddresslng;

        private String collectMan;

        private String collectPhone;

        private String goods;

        private String totalWeight;

        private String remarks;

        /**
         * Integer text. Parse it before comparing or sorting, because compared as strings "9"
         * sorts after "45".
         */
        private String surplusMinutes;

        private String deadlineSignTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        /**
         * Returns the raw text, which may be null when the reply omitted it.
         */
        public String getBoxSite() {
            return boxSite;
        }

        public void setBoxSite(String boxSite) {
            this.boxSite = boxSite;
        }

        public String getDeduct() {
            return deduct;
        }

        public void setDeduct(String deduct) {
            this.deduct = deduct;
        }

        public String getDispatchSiteAddressName() {
            return dispatchSiteAddressName;
        }

        public void setDispatchSiteAddressName(String dispatchSiteAddressName) {
            this.dispatchSiteAddressName = dispatchSiteAddressName;
        }

        public String getDispatchSiteAddresslat() {
            return dispatchSiteAddresslat;
        }

        public void setDispatchSiteAddresslat(String dispatchSiteAddresslat) {
            this.dispatchSiteAddresslat = dispatchSiteAddresslat;
        }

        public String getDispatchSiteAddresslng() {
            return dispatchSiteAddresslng;
        }

        public void setDispatchSiteAddresslng(String dispatchSiteAddresslng) {
            this.dispatchSiteAddresslng = dispatchSiteAddresslng;
        }

        public String getCollectAddressName() {
            return collectAddressName;
        }

        public void setCollectAddressName(String collectAddressName) {
            this.collectAddressName = collectAddressName;
        }

        public String getCollectAddresslat() {
            return collectAddresslat;
        }

        public void setCollectAddresslat(String collectAddresslat) {
            this.collectAddresslat = collectAddresslat;
        }

        public String getCollectAddresslng() {
            return collectAddresslng;
        }

        public void setCollectAddresslng(String collectAddresslng) {
            this.collectAddresslng = collectAddresslng;
        }

        public String getCollectMan() {
            return collectMan;
        }

        public void setCollectMan(String collectMan) {
            this.collectMan = collectMan;
        }

        public String getCollectPhone() {
            return collectPhone;
        }

        public void setCollectPhone(String collectPhone) {
            this.collectPhone = collectPhone;
        }

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getSurplusMinutes() {
            return surplusMinutes;
        }

        public void setSurplusMinutes(String surplusMinutes) {
            this.surplusMinutes = surplusMinutes;
        }

        public String getDeadlineSignTime() {
            return deadlineSignTime;
        }

        public void setDeadlineSignTime(String deadlineSignTime) {
            this.deadlineSignTime = deadlineSignTime;
        }
    }
}
