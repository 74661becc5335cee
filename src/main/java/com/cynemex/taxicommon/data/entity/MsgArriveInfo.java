package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Push data: the driver has arrived at the pickup point.
 */
public class MsgArriveInfo implements Serializable {

    private String orderId;
    private String message;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
