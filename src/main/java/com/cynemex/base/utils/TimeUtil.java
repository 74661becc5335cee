/*
 * Formats epoch milliseconds for display and counts calendar days between a time and now, using
 * the default time zone.
 */
package com.cynemex.base.utils;

import com.cynemex.taxicommon.utils.FormatUtils;

import java.util.Calendar;
import java.util.Date;

/** Time display; null gives "" (formats from taxicommon's FormatUtils). */
public class TimeUtil {
    /** Days from today to the day of time: 0 today, 1 tomorrow, 2 the day after. */
    public static int getDateType(Long time) {
        if (time == null) {
            // A null time also gives 0, the same as today.
            return 0;
        }
        // Comparing midnights ignores the hour, and rounding absorbs 23- or 25-hour days: tomorrow
        // 01:00 seen at 23:00 today gives 1, and past days give negative numbers.
        return (int) Math.round((startOfDay(time) - startOfDay(System.currentTimeMillis())) / 86400000d);
    }

    /** "MM月dd日 HH:mm" */
    public static String getDate(Long time) {
        return time == null ? "" : FormatUtils.df(time);
    }

    /** "yyyy/MM/dd" */
    public static String getStrTime2(Long time) {
        return time == null ? "" : FormatUtils.getDate(new Date(time));
    }

    /** Midnight that begins the day of time. */
    public static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
