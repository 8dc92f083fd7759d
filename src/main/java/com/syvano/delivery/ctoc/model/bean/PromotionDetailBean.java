/*
 * Public-field model that nests a header, a DataBean of three balance strings, and a Detail
 * holding a total and a list of Row records, each row a set of transaction strings.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

public class PromotionDetailBean {

    public String result;
    public String errcode;
    public String reason;
    /**
     * count is an int here, unlike the total in Detail and every amount, which all stay strings.
     */
    public int count;
    public DataBean data;

    public static class DataBean {

        public String balance;
        public String settleBalance;
        public String withdrawingBalance;
        public Detail detail;

    }

    public static class Detail {

        public String total;
        /**
         * May be null when no rows were set, since nothing here initializes it.
         */
        public List<Row> rows;

    }

    public static class Row {

        public String id;
        public String itemName;
        public String orderNumber;
        public String tradeNo;
        public String amount;
        public String balance;
        public String bank;
        public String createdTime;
        public String ewbNo;
        public String hedgeFlag;
        public String chargeItemId;
        public String businessName;
        public String accountId;
        public String accountCode;
        public String accountName;
        public String tradeType;

    }
}
