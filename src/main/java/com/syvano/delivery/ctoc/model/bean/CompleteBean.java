/*
 * Holds one page of completed orders as Gson parses it. result and reason describe the call's
 * outcome, count gives the total, and data holds the orders on this page. Every value is a string,
 * so numbers such as count must be parsed by the caller. The setters let code build or adjust a
 * reply by hand.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 已完成订单（COMPLETE）的一页回复，由Gson按字段名解析；count为符合日期条件的总单数。
 */
public class CompleteBean {

    private String result;

    private String reason;

    private String count;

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

    /**
     * count is text, and Integer.parseInt throws on null or a non-numeric value. For example, with
     * count "45" and pages of 20, three pages are needed, because 45 divided by 20 rounds up to 3.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Null when the reply has no data field, and an empty list when the JSON holds [], so check
     * for both.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个已完成的订单。sendFlag "0"揽件（已送达站点），"1"派件（已签收）。
     */
    public static class DataBean {

        private String id;

        /**
         * Compared as text against "0" and "1"; any other value matches neither.
         */
        private String sendFlag;

        /**
         * The send and collect fields form two parallel groups, each with a person, a phone and an
         * address.
         */
        private String sendMan;

        private String sendPhone;

        private String sendAddressName;

        private String collectMan;

        private String collectPhone;

        private String collectAddressName;

        private String orderNumber;

        /**
         * orderNumber and billCode are separate strings, and neither is derived from the other
         * here.
         */
        private String billCode;

        /**
         * Kept as the raw string from the server; no date parsing happens here.
         */
        private String completeTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSendFlag() {
            return sendFlag;
        }

        public void setSendFlag(String sendFlag) {
            this.sendFlag = sendFlag;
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

        public String getCollectAddressName() {
            return collectAddressName;
        }

        public void setCollectAddressName(String collectAddressName) {
            this.collectAddressName = collectAddressName;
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

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }
    }
}
