package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;

/**
 * Reply of the position upload: data is the running fare of the special order, or null.
 */
public class PositionBean extends RequestBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
