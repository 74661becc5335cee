// Stand-in for the Baidu map SDK's engine start: there is no native engine here, so it does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
