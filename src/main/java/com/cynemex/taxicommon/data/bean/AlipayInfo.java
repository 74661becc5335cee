package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;

/**
 * Reply of the Alipay trade request: data is the payment URL.
 */
public class AlipayInfo extends RequestBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
