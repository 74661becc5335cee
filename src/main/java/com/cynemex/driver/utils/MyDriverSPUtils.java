/*
 * Stores driver preferences and the current shift's order count and income as strings through
 * SPUtil. Booleans are written as "1" or "0", and each getter picks its own default when nothing
 * is stored.
 */
package com.cynemex.driver.utils;

import android.content.Context;

import com.cynemex.base.utils.SPUtil;

import java.math.BigDecimal;

/**
 * 司机端本地设置与本次出车的订单数、收入
 */
public class MyDriverSPUtils {

    private static final String K_SCREEN_NO_SLEEP = "screenNoSleep";
    private static final String K_ORDER_IMME = "orderImme";
    private static final String K_ORDER_PRE = "orderPre";
    private static final String K_REALTIME_RANGE = "realtimeRange";
    private static final String K_RECEIVE_AFTER_WORK = "receiveAfterWork";
    private static final String K_ORDER_COUNT = "orderCount";
    private static final String K_ORDER_INCOME = "orderIncome";

    /**
     * All reads go through this method, and the isEmpty checks below need it to return a non-null
     * string.
     */
    private static String get(String key) {
        return SPUtil.getInstance().getData(key);
    }

    private static void set(String key, boolean value) {
        SPUtil.getInstance().setData(key, value ? "1" : "0");
    }

    public static boolean getScreenNoSleep(Context context) {
        // Only "1" counts as on, so an absent value means the screen may sleep.
        return "1".equals(get(K_SCREEN_NO_SLEEP));
    }

    public static void setScreenNoSleep(Context context, boolean noSleep) {
        set(K_SCREEN_NO_SLEEP, noSleep);
    }

    /**
     * {实时单, 预约单}，默认都接
     */
    public static Boolean[] getOrderSettings(Context context) {
        // Only "0" disables a type, so when nothing is stored both immediate (index 0) and
        // appointment (index 1) orders are accepted.
        return new Boolean[]{!"0".equals(get(K_ORDER_IMME)), !"0".equals(get(K_ORDER_PRE))};
    }

    public static void setOrderSettings(Context context, boolean imme, boolean pre) {
        set(K_ORDER_IMME, imme);
        set(K_ORDER_PRE, pre);
    }

    public static boolean ifShowOrder(Context context, boolean isImme) {
        // isImme true reads index 0 and false reads index 1.
        return getOrderSettings(context)[isImme ? 0 : 1];
    }

    /**
     * 实时单听单范围（公里）：3、5或10，默认10
     */
    public static int getRealtimeRange(Context context) {
        String range = get(K_REALTIME_RANGE);
        // An empty value yields 10; otherwise the stored text is parsed as written.
        return range.isEmpty() ? 10 : Integer.parseInt(range);
    }

    public static void setRealtimeRange(Context context, int range) {
        SPUtil.getInstance().setData(K_REALTIME_RANGE, String.valueOf(range));
    }

    public static boolean getIsReceiveAfterWork(Context context) {
        return "1".equals(get(K_RECEIVE_AFTER_WORK));
    }

    public static void setIsReceiveAfterWork(Context context, boolean receive) {
        set(K_RECEIVE_AFTER_WORK, receive);
    }

    public static String addOrderCount() {
        // Reads, increments and writes back, so with nothing stored the first call returns "1".
        String count = String.valueOf(Integer.parseInt(getStrOrderCount()) + 1);
        SPUtil.getInstance().setData(K_ORDER_COUNT, count);
        return count;
    }

    public static String getStrOrderCount() {
        String count = get(K_ORDER_COUNT);
        return count.isEmpty() ? "0" : count;
    }

    /**
     * 累加收入，最多两位小数，如 0 -> "0"，12.50 -> "12.5"
     */
    public static String addOrderIncome(Double money) {
        // A null money adds 0. For example, "12.5" plus 3.456 gives 15.956, which rounds half-up
        // to 15.96 and is stored as "15.96".
        BigDecimal total = new BigDecimal(getStrOrderIncome()).add(BigDecimal.valueOf(money == null ? 0 : money));
        String income = total.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        SPUtil.getInstance().setData(K_ORDER_INCOME, income);
        return income;
    }

    public static String getStrOrderIncome() {
        String income = get(K_ORDER_INCOME);
        return income.isEmpty() ? "0" : income;
    }

    public static void resetOrderInfo() {
        // Writes "0" instead of removing the keys, so both getters return "0" afterwards.
        SPUtil.getInstance().setData(K_ORDER_COUNT, "0");
        SPUtil.getInstance().setData(K_ORDER_INCOME, "0");
    }
}
