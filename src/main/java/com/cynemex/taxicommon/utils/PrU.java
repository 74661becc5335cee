package com.cynemex.taxicommon.utils;

import java.util.Date;

/**
 * Dates of the registration forms: shown as yyyy/MM/dd, sent as the number yyyyMMdd.
 */
public class PrU {

    public static String getDate(Date date) {
        return FormatUtils.getDate(date);
    }

    public static long s(long date) {
        return FormatUtils.toDateNumber(date);
    }

    public static long toDateNumber(long date) {
        return FormatUtils.toDateNumber(date);
    }
}
