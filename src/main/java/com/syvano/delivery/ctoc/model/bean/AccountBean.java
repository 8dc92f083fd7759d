/*
 * Gson model of the withdrawal-account reply. data is null when the JSON has no such field.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 我的提现账户（MY_ACCOUNT）
 */
public class AccountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 卡号或支付宝账号，空表示未绑定
         */
        private String bankCard;
        /**
         * "0" 银行卡, "1" 支付宝
         */
        private String cardType;
        private String bank;

        public String getBankCard() {
            return bankCard;
        }

        /**
         * A string code: compare it with "0" or "1" as text, not as a number.
         */
        public String getCardType() {
            return cardType;
        }

        public String getBank() {
            return bank;
        }
    }
}
