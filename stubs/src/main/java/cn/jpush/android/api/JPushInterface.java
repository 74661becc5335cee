// Stand-in for the JPush client: no push service here; the constants keep the real SDK's values.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
    }

    // A stable id for this install's package.
    public static String getRegistrationID(Context context) {
        // Hash of the package name here, not the id JPush's server assigns.
        return Integer.toHexString(context.getPackageName().hashCode());
    }
}
