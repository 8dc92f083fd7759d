/*
 * Models a statistics response whose data is a list of series, each a list of x/y points held as
 * strings plus an Info title. Data points sort by parsing x with a single static yyyy-MM-dd
 * formatter that every comparison shares.
 */
package com.syvano.delivery.ctoc.model.bean;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StatisticDataBean {
    /**
     * The pattern has no time part, so two x values on the same day compare equal.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public String errcode;
    public String count;
    public String reason;
    public String result;
    public List<DataBean> data;

    public static class DataBean {
        public List<Data> data;
        public Info info;
    }

    public static class Data implements Comparable<Data> {

        public String y;
        public String x;

        // Orders points by the date held in x
        @Override
        public int compareTo(@NonNull Data data) {
            // If either x fails to parse, the stack trace is printed and 0 is returned, so that
            // pair is treated as equal.
            try {
                Date date = format.parse(this.x);
                Date date1 = format.parse(data.x);
                long thisTime = date.getTime();
                long dataTime = date1.getTime();
                if (thisTime > dataTime) {
                    return 1;
                } else if (thisTime == dataTime) {
                    return 0;
                } else {
                    return -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    public static class Info {

        public String title;
    }
}
