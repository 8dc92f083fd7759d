/*
 * Formats and parses day strings and builds remaining-time labels. Each call creates its own
 * SimpleDateFormat with Locale.CHINA, so no formatter is shared between threads.
 */
package com.syvano.delivery.ctoc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * @return 今天，格式yyyy-MM-dd
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * @param date yyyy-MM-dd 格式的日期
     * @return 该日零点的毫秒数
     */
    public static long parseCurrentDateToMS(String date) throws ParseException {
        // The result is midnight in the default time zone; malformed input throws ParseException
        // to the caller.
        return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).parse(date).getTime();
    }

    /**
     * 按给定格式解析时间，解析失败返回当前时间
     */
    public static Date getTimeFromString(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            LogUtil.e(e);
            return new Date();
        }
    }

    /**
     * @param minutes 剩余分钟数
     * @return 如"剩余1小时5分钟"，已超时返回"已超时"
     */
    public static String getTimeInterval(long minutes) {
        if (minutes <= 0) {
            return "已超时";
        }
        // For example, 65 gives 剩余1小时5分钟, 45 gives 剩余45分钟, and 0 or less gives 已超时.
        long hours = minutes / 60;
        return hours > 0 ? "剩余" + hours + "小时" + minutes % 60 + "分钟" : "剩余" + minutes + "分钟";
    }
}
