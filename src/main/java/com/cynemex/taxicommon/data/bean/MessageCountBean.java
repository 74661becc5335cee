/*
 * Reply wrapper whose data is a boxed Integer, so a missing count stays null instead of 0. Callers
 * must check it before unboxing.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;

/**
 * Reply of the unread message count.
 */
public class MessageCountBean extends RequestBean {

    private Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
