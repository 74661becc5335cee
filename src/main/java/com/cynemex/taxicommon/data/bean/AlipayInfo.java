package com.cynemex.taxicommon.data.bean;

/**
 * Reply of the Alipay trade request: data is the payment URL.
 */
public class AlipayInfo extends CommonReqBean {
}
