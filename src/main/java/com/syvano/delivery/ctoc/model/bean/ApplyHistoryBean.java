/*
 * Gson model of the withdrawal history reply: a result and a reason, plus one entry for each
 * withdrawal. Any field missing from the JSON stays null.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 提现明细（APPLY_HISTORY）
 */
public class ApplyHistoryBean {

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

    public static class DataBean {
        private String withdrawCode;
        /**
         * 金额（分）
         */
        private String withdrawPrice;
        private String withdrawTime;
        private String withdrawEndTime;
        /**
         * "0" 提现中, "1" 提现成功, "2" 提现失败
         */
        private String withdrawStatus;

        public String getWithdrawCode() {
            return withdrawCode;
        }

        /**
         * The amount in fen, as text. For example, "1250" means 12.50 yuan, so parse it and divide
         * by 100 for display.
         */
        public String getWithdrawPrice() {
            return withdrawPrice;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public String getWithdrawEndTime() {
            return withdrawEndTime;
        }

        /**
         * A string code, so compare with "1".equals(status) rather than as a number.
         */
        public String getWithdrawStatus() {
            return withdrawStatus;
        }
    }
}
