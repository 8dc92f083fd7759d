/*
 * Holds the profile reply as a single DataBean with account, site, work-status and balance
 * strings. It exposes getters only.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 我的模块信息（MINE_INFO）
 */
public class MineInfoBean {

    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String realName;
        private String username;
        /**
         * "0" 收工, "1" 开工
         */
        private String workStatus;
        private String id;
        private String siteName;
        /**
         * 可提现金额（元）
         */
        private String withdrawable;
        /**
         * 冻结金额（元）
         */
        private String settle;

        public String getRealName() {
            return realName;
        }

        public String getUsername() {
            return username;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public String getId() {
            return id;
        }

        public String getSiteName() {
            return siteName;
        }

        /**
         * This amount is in yuan, while the frozen-amount beans give cents. Comparing the two
         * requires scaling one side by 100.
         */
        public String getWithdrawable() {
            return withdrawable;
        }

        public String getSettle() {
            return settle;
        }
    }
}
