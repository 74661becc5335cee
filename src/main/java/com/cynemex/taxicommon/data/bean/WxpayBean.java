/*
 * Reply wrapper whose data field is typed as WxpayInfo, so the reply carries the pay parameters as
 * one object.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.WxpayInfo;

/**
 * Reply of the WeChat pay request: the signed pay parameters.
 */
public class WxpayBean extends RequestBean {

    private WxpayInfo data;

    public WxpayInfo getData() {
        return data;
    }

    public void setData(WxpayInfo data) {
        this.data = data;
    }
}
