/*
 * Holds the transaction list reply: a result, a reason and a list of records. Each record has a
 * trade number, a creation time, a type, a charge item, an order number, an amount and a balance,
 * all as strings.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交易明细（TRADE_LIST）
 */
public class TransactionBean {

    private String result;
    private String reason;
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

    /**
     * 作为Intent的Serializable extra传给交易详情
     */
    public static class DataBean implements Serializable {
        private String id;
        private String tradeNo;
        private String createdTime;
        /**
         * "1" 收入, "2" 支出
         */
        private String tradeType;
        private String chargeItemName;
        private String orderNumber;
        private String amount;
        private String balance;

        public String getId() {
            return id;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        /**
         * A text code compared as a string. Only "1" and "2" have a meaning given, so other values
         * need a fallback when displayed.
         */
        public String getTradeType() {
            return tradeType;
        }

        public String getChargeItemName() {
            return chargeItemName;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getAmount() {
            return amount;
        }

        public String getBalance() {
            return balance;
        }
    }
}
