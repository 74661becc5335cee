/*
 * Wraps android.util.Log so that every level writes only when MyConfig.LOG_ENABLED is set; the
 * forms without a tag use "LogUtil".
 */
package com.cynemex.base.utils;

import android.util.Log;

import com.cynemex.base.MyConfig;

/** android.util.Log, written only when MyConfig.LOG_ENABLED. */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (MyConfig.LOG_ENABLED) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (MyConfig.LOG_ENABLED) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (MyConfig.LOG_ENABLED) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (MyConfig.LOG_ENABLED) Log.w(TAG, String.valueOf(msg));
    }
}
