/*
 * Holds build values in static fields that code outside this class fills at startup.
 */
package com.cynemex.base;

/** Build constants, copied from the app's BuildConfig at start. */
public class MyConfig {
    public static String PACKAGE_NAME = "";
    public static boolean DEBUG;
    public static String HOST = "";
    public static String DEBUG_HOST = "";
    public static boolean LOG_ENABLED;
    public static String CONTACT_US_PHONE = "";
    public static String IFLYTEK_APPID = "";
    public static String WX_APPID = "";
    public static String BUGLY_APPID = "";

    /** True for the HuLian brand builds. */
    public static boolean isHuLian() {
        // PACKAGE_NAME starts empty, so this returns false instead of failing before the name is
        // copied in.
        return PACKAGE_NAME.contains("hulian");
    }
}
