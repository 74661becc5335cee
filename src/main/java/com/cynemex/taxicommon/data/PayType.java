/*
 * Payment-type codes kept as strings; isPayOffline compares the TypeUtil.getValue result of a code
 * with PAY_OFFLINE.
 */
package com.cynemex.taxicommon.data;

import com.cynemex.base.utils.TypeUtil;

public class PayType {
    public static final String PAY_OFFLINE = "0";// 线下付款
    public static final String PAY_ALIPAY = "1";// 支付宝支付
    public static final String PAY_WEXIN = "2";// 微信支付
    public static final String PAY_YIZHIFU = "3";// 易智付

    public static final boolean isPayOffline(String payType) {
        return TypeUtil.getValue(payType).equals(PAY_OFFLINE);
    }
}
