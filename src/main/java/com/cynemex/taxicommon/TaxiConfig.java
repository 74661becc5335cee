/*
 * Holds one static flag, false until driverAppInit sets it, and derives the role answers and the
 * request value "1" or "0" from it. Nothing resets the flag once set. The support phone comes from
 * the base MyConfig.
 */
package com.cynemex.taxicommon;

import com.cynemex.base.MyConfig;

/**
 * Role switch of the shared module: the driver app calls driverAppInit at start.
 */
public final class TaxiConfig {

    private static boolean sDriver;

    private TaxiConfig() {
    }

    public static void driverAppInit() {
        sDriver = true;
    }

    public static boolean isDriver() {
        return sDriver;
    }

    public static boolean isPassenger() {
        return !sDriver;
    }

    /**
     * Value of the isDriver request parameter.
     */
    public static String getIsDriver() {
        return sDriver ? "1" : "0";
    }

    public static String getCustomerServicePhone() {
        return MyConfig.CONTACT_US_PHONE;
    }
}
