/*
 * Turns nullable boxed values and strings into their empty defaults so callers can use them
 * without null checks.
 */
package com.cynemex.base.utils;

/** Null-safe unboxing: null gives "" or 0. */
public class TypeUtil {
    public static String getValue(String s) {
        return s == null ? "" : s;
    }

    public static int getValue(Integer i) {
        return i == null ? 0 : i;
    }

    public static long getValue(Long l) {
        return l == null ? 0 : l;
    }

    public static double getValue(Double d) {
        return d == null ? 0 : d;
    }
}
