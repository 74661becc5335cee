/*
 * Moves the caller's task to the back; true allows this from any activity of the task, not only
 * its root.
 */
package com.cynemex.base.utils;

import android.app.Activity;

/** Back-key helpers. */
public class BackUtils {
    /** Sends the app to the background without finishing it, as the home key does. */
    public static void pressHome(Activity a) {
        a.moveTaskToBack(true);
    }
}
