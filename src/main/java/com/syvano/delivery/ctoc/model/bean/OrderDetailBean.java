/*
 * Models an order-detail response as four header strings (result, errcode, reason, count) plus one
 * nested DataBean that carries the order's own fields. Both classes only store values: every field
 * is a String or the nested bean, set through setters and read through getters. There is no
 * parsing, validation or default, so any field can be null. Weight, deduction and the
 * coordinate-named fields therefore reach callers as text and must be converted where they are
 * used.
 */
package com.syvano.delivery.ctoc.model.bean;

public class OrderDetailBean {

    private String result;

    /**
     * errcode and reason are plain text; this class does not map them to codes or messages.
     */
    private String errcode;

    private String reason;

    /**
     * count is text here, not an int, so a caller that compares it numerically has to parse it
     * first.
     */
    private String count;

    /**
     * Stays null until setData is called, so callers should check it before reading order fields
     * through getData.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Because this class is static nested, it can be created without an outer OrderDetailBean
     * instance and built on its own before being passed to setData.
     */
    public static class DataBean {
        /**
         * Kept as a String like every other amount, so arithmetic on it needs an explicit parse.
         */
        private String deduct;//罚钱

        public String getDeduct() {
            return deduct;
        }

        public void setDeduct(String deduct) {
            this.deduct = deduct;
        }

        /**
         * Declarations are interleaved with accessors: arriveTime, attPath, collectTime and
         * exceptionTime sit apart from the main block below. Placement has no effect on behaviour.
         */
        private String arriveTime;

        public String getAttPath() {
            return attPath;
        }

        public void setAttPath(String attPath) {
            this.attPath = attPath;
        }

        private String attPath;

        /**
         * Every order attribute is a String, including id and the number-like fields, so equality
         * checks must use equals rather than ==.
         */
        private String id;
        private String orderNumber;
        private String remarks;
        private String takeTime;
        private String deadlineSignTime;
        private String productName;
        private String dispatchSiteAddressName;
        /**
         * Each place is kept as three separate strings, a name plus an ...lng and ...lat pair.
         * Nothing ties the three together, so setting one never updates the others.
         */
        private String dispatchSiteAddresslng;
        private String dispatchSiteAddresslat;
        private String goods;
        /**
         * The send, collect, send-site and dispatch-site groups repeat the same name-plus-pair
         * layout, so code that handles one group can serve the others by swapping accessors.
         */
        private String sendMan;
        private String sendPhone;
        private String sendAddressName;
        private String sendAddresslng;
        private String sendAddresslat;
        private String collectMan;
        private String collectPhone;
        private String collectAddressName;
        private String collectAddresslng;
        private String collectAddresslat;
        private String sendSiteAddressName;
        private String sendSiteAddresslng;
        private String sendSiteAddresslat;
        /**
         * This class gives totalWeight no unit or format rule; whatever text is set is returned
         * unchanged.
         */
        private String totalWeight;
        private String billCode;
        private String orderStatusName;
        /**
         * exceptionReason is declared here, but its getter and setter are at the end of the class,
         * next to exceptionTime.
         */
        private String exceptionReason;

        public String getArriveTime() {
            return arriveTime;
        }

        public void setArriveTime(String arriveTime) {
            this.arriveTime = arriveTime;
        }

        /**
         * id and orderNumber are independent fields; nothing here checks that they refer to the
         * same order.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getTakeTime() {
            return takeTime;
        }

        public void setTakeTime(String takeTime) {
            this.takeTime = takeTime;
        }

        /**
         * takeTime and deadlineSignTime are stored as text in whatever format was supplied. No
         * date parsing happens here, so ordering or comparing them needs an explicit parse.
         */
        public String getDeadlineSignTime() {
            return deadlineSignTime;
        }

        public void setDeadlineSignTime(String deadlineSignTime) {
            this.deadlineSignTime = deadlineSignTime;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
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

        public String getSendAddresslng() {
            return sendAddresslng;
        }

        public void setSendAddresslng(String sendAddresslng) {
            this.sendAddresslng = sendAddresslng;
        }

        public String getSendAddresslat() {
            return sendAddresslat;
        }

        public void setSendAddresslat(String sendAddresslat) {
            this.sendAddresslat = sendAddresslat;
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

        public String getCollectAddresslng() {
            return collectAddresslng;
        }

        public void setCollectAddresslng(String collectAddresslng) {
            this.collectAddresslng = collectAddresslng;
        }

        public String getCollectAddresslat() {
            return collectAddresslat;
        }

        public void setCollectAddresslat(String collectAddresslat) {
            this.collectAddresslat = collectAddresslat;
        }

        public String getSendSiteAddressName() {
            return sendSiteAddressName;
        }

        public void setSendSiteAddressName(String sendSiteAddressName) {
            this.sendSiteAddressName = sendSiteAddressName;
        }

        public String getSendSiteAddresslng() {
            return sendSiteAddresslng;
        }

        public void setSendSiteAddresslng(String sendSiteAddresslng) {
            this.sendSiteAddresslng = sendSiteAddresslng;
        }

        public String getSendSiteAddresslat() {
            return sendSiteAddresslat;
        }

        public void setSendSiteAddresslat(String sendSiteAddresslat) {
            this.sendSiteAddresslat = sendSiteAddresslat;
        }

        public String getDispatchSiteAddressName() {
            return dispatchSiteAddressName;
        }

        public void setDispatchSiteAddressName(String dispatchSiteAddressName) {
            this.dispatchSiteAddressName = dispatchSiteAddressName;
        }

        public String getDispatchSiteAddresslng() {
            return dispatchSiteAddresslng;
        }

        public void setDispatchSiteAddresslng(String dispatchSiteAddresslng) {
            this.dispatchSiteAddresslng = dispatchSiteAddresslng;
        }

        public String getDispatchSiteAddresslat() {
            return dispatchSiteAddresslat;
        }

        public void setDispatchSiteAddresslat(String dispatchSiteAddresslat) {
            this.dispatchSiteAddresslat = dispatchSiteAddresslat;
        }

        /**
         * The status is a free string, so any branch on it depends on the exact text received.
         */
        public String getOrderStatusName() {
            return orderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        /**
         * collectTime's field is declared after its accessors, which Java permits for instance
         * fields used inside methods.
         */
        public String getCollectTime() {
            return collectTime;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        private String collectTime;

        public String getExceptionTime() {
            return exceptionTime;
        }

        public void setExceptionTime(String exceptionTime) {
            this.exceptionTime = exceptionTime;
        }

        private String exceptionTime;

        public String getExceptionReason() {
            return exceptionReason;
        }

        public void setExceptionReason(String exceptionReason) {
            this.exceptionReason = exceptionReason;
        }


    }
}
