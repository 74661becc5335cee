/*
 * Tells whether the active network reported by the system connectivity service exists and is
 * connected.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** App and device state. */
public class AppUtil {
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, as in airplane mode, and that gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
