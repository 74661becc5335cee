/*
 * Extends RequestBean with a single string data field. AlipayInfo and PositionBean reuse it by
 * subclassing.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;

/**
 * Reply whose data is plain text (lottery flag, forced on-duty details).
 */
public class CommonReqBean extends RequestBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
