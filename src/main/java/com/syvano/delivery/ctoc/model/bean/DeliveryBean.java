/*
 * Maps the in-delivery list reply to a top-level list of DataBean items, each a flat set of string
 * fields for one parcel. Gson sets the private fields by matching their names to the reply's keys,
 * so renaming a field leaves it null after parsing. Only getters are exposed, so code outside the
 * parser cannot change an item. DataBean carries a fixed serialVersionUID so that an item put into
 * an Intent can be rebuilt on the receiving screen.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 派送中列表 (LOCATION_DELIVER) reply, read with Gson. Items travel between screens as Serializable
 * (ScanActivity → ScanResultActivity "scanBean").
 */
public class DeliveryBean {

    /**
     * Null when the reply has no data key, because Gson leaves absent fields unset.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Pinned to a fixed value. Without it, Java would derive the id from the class shape, and
         * that id changes with any field edit.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String billCode;
        private String orderNumber;
        private String collectMan;
        private String collectPhone;
        private String collectAddressName;
        /**
         * Coordinates arrive as text and must be parsed before use. A null or empty value fails a
         * numeric parse.
         */
        private String collectAddresslat;
        private String collectAddresslng;
        private String dispatchSiteAddresslat;
        private String dispatchSiteAddresslng;
        private String totalWeight;
        private String deduct;
        /**
         * Minutes left before the deadline, as integer text, or empty.
         */
        private String surplusMinutes;

        public String getId() {
            return id;
        }

        public String getBillCode() {
            return billCode;
        }

        public String getOrderNumber() {
            return orderNumber;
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

        public String getCollectAddresslat() {
            return collectAddresslat;
        }

        public String getCollectAddresslng() {
            return collectAddresslng;
        }

        public String getDispatchSiteAddresslat() {
            return dispatchSiteAddresslat;
        }

        public String getDispatchSiteAddresslng() {
            return dispatchSiteAddresslng;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public String getDeduct() {
            return deduct;
        }

        public String getSurplusMinutes() {
            return surplusMinutes;
        }
    }
}
