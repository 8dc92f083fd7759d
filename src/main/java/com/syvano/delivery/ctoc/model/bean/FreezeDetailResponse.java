/*
 * Maps one frozen-amount detail reply: a result, a reason and a single DataBean of settlement
 * fields. Every field is a string, and both the outer and the nested class have public setters and
 * a public no-arg constructor, so a setter-based parser can build them. The nested class is
 * static, so it can be created without an outer instance.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 冻结款详情（FREEZE_DETAIL），由fastjson解析
 */
public class FreezeDetailResponse {

    /**
     * The result and reason are stored exactly as sent; nothing here checks their values.
     */
    private String result;
    private String reason;
    /**
     * A single object rather than a list. It is null when the reply omits it.
     */
    private DataBean data;

    public FreezeDetailResponse() {
    }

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its settleStatus codes differ from those in FrozenBean's list entries, where the abnormal
     * case is "-1" rather than "2". The two classes therefore cannot share one status lookup.
     */
    public static class DataBean {
        /**
         * 金额（分）
         */
        private String settlePrice;
        /**
         * "0" 冻结中, "1" 已解冻, "2" 异常状态
         */
        private String settleStatus;
        private String settleTime;
        private String settleType;
        private String orderNumber;
        private String orderTime;
        private String completeTime;

        public DataBean() {
        }

        /**
         * Returns cents as text. To show yuan, parse the value and divide by 100: "1250" becomes
         * 12.50.
         */
        public String getSettlePrice() {
            return settlePrice;
        }

        public void setSettlePrice(String settlePrice) {
            this.settlePrice = settlePrice;
        }

        public String getSettleStatus() {
            return settleStatus;
        }

        public void setSettleStatus(String settleStatus) {
            this.settleStatus = settleStatus;
        }

        public String getSettleTime() {
            return settleTime;
        }

        public void setSettleTime(String settleTime) {
            this.settleTime = settleTime;
        }

        public String getSettleType() {
            return settleType;
        }

        public void setSettleType(String settleType) {
            this.settleType = settleType;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }
    }
}
