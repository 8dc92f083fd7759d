/*
 * Holds the to-pick-up list reply as a list of task records. Each record describes the sender, the
 * sender's address and site with text coordinates, the goods and weight, remarks, a deadline, and
 * either one order number or a list of them. DataBean is public, static and not final, and other
 * list replies extend it. Any field added here therefore also appears in LFDeliveryBean and
 * WFCollectBean entries.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 待取货列表（LOCATION_FETCH_COLLECT_LIST）的回复，由fastjson解析，所以要有无参构造和setter。
 */
public class LFCollectBean {

    /**
     * Null when the reply omits the data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个待取货任务。dataType "0"单个订单，"1"多个订单（orderNumberList）；surplusMinutes为剩余分钟数。
     */
    public static class DataBean {

        private String id;

        private String dataType;

        /**
         * Filled when dataType is "1". For a single-order task, the lone number sits in
         * orderNumber instead and this list may be null, so callers must check the type before
         * reading either field.
         */
        private List<OrderNumber> orderNumberList;

        private String sendMan;

        private String sendPhone;

        private String sendAddressName;

        /**
         * The sender's and site coordinates come as text and must be parsed before use. A null or
         * empty value fails a numeric parse.
         */
        private String sendAddresslat;

        private String sendAddresslng;

        private String sendSiteAddressName;

        private String sendSiteAddresslat;

        private String sendSiteAddresslng;

        private String goods;

        private String totalWeight;

        private String deduct;

        private String remarks;

        /**
         * Integer text such as "45". Parse it before comparing or sorting, because compared as
         * strings "9" sorts after "45".
         */
        private String surplusMinutes;

        private String deadlineSignTime;

        private String orderNumber;

        private String billCode;

        private String collectMan;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        /**
         * Returns the held list, not a copy, so callers that modify it also change this task.
         */
        public List<OrderNumber> getOrderNumberList() {
            return orderNumberList;
        }

        public void setOrderNumberList(List<OrderNumber> orderNumberList) {
            this.orderNumberList = orderNumberList;
        }

        public String getSendMan() {
            return sendMan;
        }

        public void setSendMan(String sendMan) {
            this.sendMan = sendMan;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public void setSendPhone(String sendPhone) {
            this.sendPhone = sendPhone;
        }

        public String getSendAddressName() {
            return sendAddressName;
        }

        public void setSendAddressName(String sendAddressName) {
            this.sendAddressName = sendAddressName;
        }

        public String getSendAddresslat() {
            return sendAddresslat;
        }

        public void setSendAddresslat(String sendAddresslat) {
            this.sendAddresslat = sendAddresslat;
        }

        public String getSendAddresslng() {
            return sendAddresslng;
        }

        public void setSendAddresslng(String sendAddresslng) {
            this.sendAddresslng = sendAddresslng;
        }

        public String getSendSiteAddressName() {
            return sendSiteAddressName;
        }

        public void setSendSiteAddressName(String sendSiteAddressName) {
            this.sendSiteAddressName = sendSiteAddressName;
        }

        public String getSendSiteAddresslat() {
            return sendSiteAddresslat;
        }

        public void setSendSiteAddresslat(String sendSiteAddresslat) {
            this.sendSiteAddresslat = sendSiteAddresslat;
        }

        public String getSendSiteAddresslng() {
            return sendSiteAddresslng;
        }

        public void setSendSiteAddresslng(String sendSiteAddresslng) {
            this.sendSiteAddresslng = sendSiteAddresslng;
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

        public String getDeduct() {
            return deduct;
        }

        public void setDeduct(String deduct) {
            this.deduct = deduct;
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

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getBillCode() {
            return billCode;
        }

        public void setBillCode(String billCode) {
            this.billCode = billCode;
        }

        public String getCollectMan() {
            return collectMan;
        }

        public void setCollectMan(String collectMan) {
            this.collectMan = collectMan;
        }
    }
}
