/*
 * Vibrates once for 400 ms through the system vibrator service.
 */
package com.cynemex.base.utils;

import android.content.Context;
import android.os.Vibrator;

/** Vibration. */
public class VibratorUtil {
    public static void vibatorOnce(Context c) {
        ((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
    }
}
