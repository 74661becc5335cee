/*
 * Rounds numbers half up through BigDecimal for display.
 */
package com.cynemex.base.utils;

import java.math.BigDecimal;

/** Number rounding (half up) for display. */
public class MathUtil {
    /** At most scale decimals, trailing zeros dropped: 12.50 gives "12.5". */
    public static String getPriceValue(double v, int scale) {
        // stripTrailingZeros followed by toPlainString keeps whole numbers plain: 100 with scale 2
        // becomes 100.00, then 1E+2, then "100".
        return round(v, scale).stripTrailingZeros().toPlainString();
    }

    /** Exactly scale decimals: 2.345 with 1 gives "2.3". */
    public static String getStrValue(double v, int scale) {
        return round(v, scale).toPlainString();
    }

    public static float getFloatValue(float v, int scale) {
        return round(v, scale).floatValue();
    }

    private static BigDecimal round(double v, int scale) {
        // Building from String.valueOf uses the decimal text of the double, so 2.345 rounds half
        // up to 2.35 at scale 2.
        return new BigDecimal(String.valueOf(v)).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }
}
