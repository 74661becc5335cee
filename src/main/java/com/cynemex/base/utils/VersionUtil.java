/*
 * Passes both calls straight through with no caching or formatting, so results are exactly what
 * VersionUtils returns.
 */
package com.cynemex.base.utils;

import android.content.Context;

import com.cynemex.taxicommon.utils.VersionUtils;

/** App and OS versions (through taxicommon's VersionUtils). */
public class VersionUtil {
    public static String getVersionName(Context c) {
        return VersionUtils.getVersionName(c);
    }

    public static String getOsVersion() {
        return VersionUtils.getSystemVersionName();
    }
}
