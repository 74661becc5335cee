/*
 * Holds app-wide login state in static fields: the login and home screen classes set at startup,
 * and a user name kept in memory only. The login check reads the token from SPUtil. The jump
 * methods start whatever class was set earlier, so the setters must run before them.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/** Login state (a stored token) and the login and home screens. */
public class LoginUtil {
    private static Class<? extends Activity> sLoginAty;
    private static Class<? extends Activity> sHomeAty;
    private static String sUserName;

    public static void setLoginAty(Class<? extends Activity> loginAty) {
        sLoginAty = loginAty;
    }

    public static void setHomeAty(Class<? extends Activity> homeAty) {
        sHomeAty = homeAty;
    }

    /** Nothing reads the role here: TaxiConfig keeps it (driverAppInit). */
    public static void setIsDriver(boolean isDriver) {
    }

    public static boolean isLogin() {
        // A missing token and an empty token both count as logged out.
        return !TextUtils.isEmpty(SPUtil.getInstance().getToken());
    }

    public static boolean isNotLogin() {
        return !isLogin();
    }

    /** isLogin(); when not logged in it also opens the login screen. */
    public static boolean isLoginWithJump(Activity a) {
        if (isLogin()) {
            return true;
        }
        jumpToLoginAty(a);
        return false;
    }

    public static void jumpToLoginAty(Activity a) {
        a.startActivity(new Intent(a, sLoginAty));
    }

    public static void jumpToHomeAty(Activity a) {
        a.startActivity(new Intent(a, sHomeAty));
    }

    public static void setUserName(String name) {
        // Kept in a static field only, so it is gone once the process ends.
        sUserName = name;
    }

    public static String getUserName() {
        return sUserName;
    }
}
