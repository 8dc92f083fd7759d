/*
 * Holds the refused-parcel list reply as a list of entries. Each entry has an id, an operate type,
 * the receiver's name, phone and address, a bill code and a take time, all as strings.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.util.List;

/**
 * 拒签件列表 (EXCEPTION_JUQIAN) reply, read with Gson.
 */
public class JuQianBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        /**
         * "0" 收, "1" 派.
         */
        private String operateType;
        private String collectMan;
        private String collectPhone;
        private String collectAddressName;
        private String billCode;
        private String takeTime;

        public String getId() {
            return id;
        }

        /**
         * The value is text, not an int, so compare it against the string literals "0" and "1". A
         * null or any other value matches neither.
         */
        public String getOperateType() {
            return operateType;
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
