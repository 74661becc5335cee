/*
 * Formats epoch milliseconds as Chinese date texts. TimeUtil.getDateType supplies the relative
 * day, used here as an index into DAYS: 0 today, 1 tomorrow, 2 the day after.
 */
package com.cynemex.taxicommon.utils;

import com.cynemex.base.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of orders and shifts.
 */
public class MyTimeUtil {

    private static final String[] DAYS = {"今天", "明天", "后天"};

    /**
     * strType 0: "MM月dd日 HH:mm"; 1: "yyyy-MM-dd HH:mm"; 2: "今天/明天/后天 HH:mm", other days as type 0.
     */
    public static String getTimeString(long time, int strType) {
        if (strType == 1) {
            return format("yyyy-MM-dd HH:mm", time);
        }
        int day = TimeUtil.getDateType(time);
        // Any day value outside 0 to 2, including negative ones, falls through to FormatUtils.df.
        if (strType == 2 && day >= 0 && day < DAYS.length) {
            return DAYS[day] + " " + format("HH:mm", time);
        }
        return FormatUtils.df(time);
    }

    public static String getTimeString(long time) {
        return getTimeString(time, 1);
    }

    /**
     * Spoken time, e.g. "明天14点05分", or "6月1日14点05分" beyond the day after tomorrow.
     */
    public static String getReportTime(Long time) {
        if (time == null) {
            return "";
        }
        int day = TimeUtil.getDateType(time);
        String prefix = day >= 0 && day < DAYS.length ? DAYS[day] : format("M月d日", time);
        return prefix + format("H点mm分", time);
    }

    /**
     * e.g. "2小时5分钟", or "5分钟" under an hour.
     */
    public static String getDurationString(long millis) {
        long min = millis / 60000;
        // Integer division drops the remainder: 7,500,000 ms is 125 minutes, shown as "2小时5分钟",
        // and 59,999 ms gives "0分钟".
        return min >= 60 ? min / 60 + "小时" + min % 60 + "分钟" : min + "分钟";
    }

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is made per call, since that class is not thread-safe and no
        // instance is shared here.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
