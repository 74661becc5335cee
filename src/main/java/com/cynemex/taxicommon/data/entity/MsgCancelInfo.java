package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Push data: an order was cancelled.
 */
public class MsgCancelInfo implements Serializable {

    private String orderId;
    private String cancelMsg;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }
}
