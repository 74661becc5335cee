/*
 * Stores the running Application in a static field during onCreate, so code that has no Context of
 * its own can still reach one.
 */
package com.cynemex.base;

import android.app.Application;
import android.content.Context;

/** Application base: keeps the application context for the base utils that take none. */
public class BaseApplication extends Application {
    private static Context sApp;

    public static Context getApp() {
        // Null until onCreate has run.
        return sApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
    }
}
