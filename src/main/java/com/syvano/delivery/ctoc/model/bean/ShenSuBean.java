/*
 * Holds the appeal list reply as a list of entries. Each entry carries both the sender's and the
 * receiver's name, phone and address, plus a bill code and a take time. Because both sides are
 * always present, operateType decides which set a screen reads.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 申诉件列表 (EXCEPTION_SHENSU) reply, read with Gson.
 */
public class ShenSuBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        /**
         * "0" 收 (shows the sender), "1" 派 (shows the receiver).
         */
        private String operateType;
        private String sendMan;
        private String sendPhone;
        private String sendAddressName;
        private String collectMan;
        private String collectPhone;
        private String collectAddressName;
        private String billCode;
        private String takeTime;

        public String getId() {
            return id;
        }

        /**
         * A text code. Compare it as a string, because anything other than "0" or "1", including
         * null, matches neither side.
         */
        public String getOperateType() {
            return operateType;
        }

        public String getSendMan() {
            return sendMan;
        }

        public String getSendPhone() {
            return sendPhone;
        }

        public String getSendAddressName() {
            return sendAddressName;
        }

        public String getCollectMan() {
            return collectMan;
        }

        public String getCollectPhone() {
            return collectPhone;
        }

        public String getCollectAddressName() {
            return collectAddressName;
        }

        public String getBillCode() {
            return billCode;
        }

        public String getTakeTime() {
            return takeTime;
        }
    }
}
