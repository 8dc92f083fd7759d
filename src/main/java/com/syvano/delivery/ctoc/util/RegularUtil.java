/*
 * Checks phone and ID strings against fixed patterns; null returns false instead of throwing.
 */
package com.syvano.delivery.ctoc.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtil {
    /**
     * 13912345678 passes; 12912345678 fails on the second digit.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 110101199003071234 passes (year 1990, month 03, day 07); its 17-character prefix fails.
     */
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$");

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 18位身份证号，末位可为X
     */
    public static boolean isIDCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }
}
