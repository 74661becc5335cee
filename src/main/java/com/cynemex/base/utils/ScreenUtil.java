/*
 * Display-metric helpers.
 */
package com.cynemex.base.utils;

import android.content.Context;

/** Screen sizes and units. */
public class ScreenUtil {
    public static int dip2px(float dp, Context c) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which gives 5 px.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWitdh(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }
}
