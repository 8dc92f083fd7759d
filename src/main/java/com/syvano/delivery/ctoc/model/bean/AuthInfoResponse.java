/*
 * Gson model that fills data with the courier's last submitted authentication fields: company and
 * site, each as a name and an id, identity details, courier type and a photo URL. Every field is a
 * string, and a missing field is null.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 认证信息 (AUTH_INFO) reply, read with Gson: what the courier submitted last.
 */
public class AuthInfoResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String businessName;
        private String businessId;
        private String realName;
        private String idCardNumber;
        private String siteName;
        private String siteId;
        /**
         * "1" 自营, "2" 众包.
         */
        private String userType;
        /**
         * URL of the hand-held ID photo.
         */
        private String imgPros;

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessId() {
            return businessId;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getSiteId() {
            return siteId;
        }

        /**
         * Compare with "1".equals(userType); this gives false instead of throwing when the value
         * is null.
         */
        public String getUserType() {
            return userType;
        }

        public String getImgPros() {
            return imgPros;
        }
    }
}
