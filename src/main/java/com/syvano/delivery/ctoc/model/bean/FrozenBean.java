/*
 * Holds the frozen-amount list reply: a result, a reason and a list of settlement entries. Each
 * entry has a status, a price in cents, a type, an order number and two time strings. Fields have
 * getters only and are filled by matching field names.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 冻结款列表（FROZEN_LIST）
 */
public class FrozenBean {

    private String result;
    private String reason;
    /**
     * Null when the reply omits the data key.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * "-1" 异常, "0" 冻结中, "1" 已解冻
         */
        private String settleStatus;
        /**
         * 金额（分）
         */
        private String settlePrice;
        private String orderNumber;
        private String settleTime;
        private String settleEndTime;
        /**
         * "1" 揽件提成, "2" 派件提成, "3" 奖励提成, "4" 账号冻结
         */
        private String settleType;

        public String getId() {
            return id;
        }

        public String getSettleStatus() {
            return settleStatus;
        }

        /**
         * Cents as text, so "500" stands for 5.00 yuan once it is parsed and divided by 100.
         */
        public String getSettlePrice() {
            return settlePrice;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getSettleTime() {
            return settleTime;
        }

        public String getSettleEndTime() {
            return settleEndTime;
        }

        public String getSettleType() {
            return settleType;
        }
    }
}
