/*
 * Holds the server base address and every endpoint URL built from it. BASE_URL is read once from
 * the system property courier.server, with a built-in fallback, when the class initializes. Each
 * Url entry is that base followed by a fixed path. Because the values depend on a runtime lookup,
 * they are not compile-time constants; they are fixed when Constants.Url is first loaded, and a
 * later change to the property has no effect.
 */
package com.syvano.delivery.ctoc.constants;

/**
 * 常量
 */
public class Constants {

    /**
     * 服务器地址，取自设置 courier.server（默认指向本机）
     */
    public static final String BASE_URL = System.getProperty("courier.server", "http://127.0.0.1:8360/");

    /**
     * 接口地址
     */
    public static class Url {
        /**
         * Plain concatenation adds no separator, so the base must end with "/". A base ending in
         * "/api/" gives ".../api/login", while one ending in "/api" gives ".../apilogin".
         */
        public static final String LOGIN = BASE_URL + "login";
        public static final String LOGUP_GET_CODE = BASE_URL + "logup_get_code";
        public static final String LOGUP = BASE_URL + "logup";
        public static final String RESET_PWD = BASE_URL + "reset_pwd";
        public static final String MODIFY_PWD = BASE_URL + "modify_pwd";
        public static final String UPLOAD_PHOTO_TOKEN = BASE_URL + "upload_photo_token";
        public static final String AUTH = BASE_URL + "auth";
        public static final String AUTH_AGAIN = BASE_URL + "auth_again";
        public static final String AUTH_INFO = BASE_URL + "auth_info";
        public static final String COMPANY = BASE_URL + "company";
        public static final String CITY = BASE_URL + "city";
        public static final String SITE = BASE_URL + "site";
        public static final String MINE_INFO = BASE_URL + "mine_info";
        public static final String WORK_STATUS = BASE_URL + "work_status";
        public static final String HOMEPAGE_NUM = BASE_URL + "homepage_num";
        /**
         * The list, accept and refuse paths must match the server routes exactly, because nothing
         * here checks them.
         */
        public static final String WAIT_COLLECT_LIST = BASE_URL + "wait_collect_list";
        public static final String WAIT_COLLECT_ACCEPT = BASE_URL + "wait_collect_accept";
        public static final String WAIT_COLLECT_REFUSE = BASE_URL + "wait_collect_refuse";
        public static final String WAIT_DELIVERY_LIST = BASE_URL + "wait_delivery_list";
        public static final String WAIT_DELIVERY_ACCEPT = BASE_URL + "wait_delivery_accept";
        public static final String LOCATION_FETCH_COLLECT_LIST = BASE_URL + "location_fetch_collect_list";
        public static final String LOCATION_FETCH_DELIVERY_LIST = BASE_URL + "location_fetch_delivery_list";
        public static final String RECEIVE = BASE_URL + "receive";
        public static final String ARRIVE = BASE_URL + "arrive";
        public static final String LOCATION_DELIVER = BASE_URL + "location_deliver";
        public static final String LOCATION_DELIVERY_ACCEPT_SIGN = BASE_URL + "location_delivery_accept_sign";
        public static final String LOCATION_DELIVERY_REFUSE_SIGN = BASE_URL + "location_delivery_refuse_sign";
        public static final String REFUSE_REASON = BASE_URL + "refuse_reason";
        public static final String COMPLETE = BASE_URL + "complete";
        public static final String ORDER_DETAIL = BASE_URL + "order_detail";
        /**
         * Path spellings such as exception_juqian are route names and must stay exactly as
         * written.
         */
        public static final String EXCEPTION_JUQIAN = BASE_URL + "exception_juqian";
        public static final String EXCEPTION_SHENSU = BASE_URL + "exception_shensu";
        public static final String EXCEPTION_REASON = BASE_URL + "exception_reason";
        public static final String LOCATION_EXCEPTION = BASE_URL + "location_exception";
        public static final String MY_ACCOUNT = BASE_URL + "my_account";
        public static final String ADD_ACCOUNT = BASE_URL + "add_account";
        public static final String DEL_ACCOUNT = BASE_URL + "del_account";
        public static final String APPLY = BASE_URL + "apply";
        public static final String APPLY_HISTORY = BASE_URL + "apply_history";
        public static final String TRADE_LIST = BASE_URL + "trade_list";
        public static final String FROZEN_LIST = BASE_URL + "frozen_list";
        public static final String FREEZE_DETAIL = BASE_URL + "freeze_detail";
    }
}
