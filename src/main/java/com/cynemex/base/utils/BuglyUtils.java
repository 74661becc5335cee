/*
 * Sets up crash reporting and upgrade prompts through Bugly. initDefault configures the Beta
 * upgrade module and then starts Bugly, with debug mode taken from MyConfig.DEBUG. checkUpdate
 * asks for an upgrade check on demand, so it belongs after initDefault.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Context;

import com.cynemex.base.MyConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

/** Crash reporting and upgrade checks (Tencent Bugly). */
public class BuglyUtils {
    /** The upgrade notice uses largeIconRes and shows only on upgradeActivity. */
    public static void initDefault(Context app, String appId, int largeIconRes, Class<? extends Activity> upgradeActivity) {
        Beta.largeIconId = largeIconRes;
        Beta.canShowUpgradeActs.add(upgradeActivity);
        // The Beta fields are set before this call, so they are in place when Bugly starts.
        Bugly.init(app, appId, MyConfig.DEBUG);
    }

    public static void checkUpdate() {
        Beta.checkUpgrade();
    }
}
