/*
 * Serializable payload with the paid order's id, a text message and the amount.
 */
package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Push data: an order was paid online.
 */
public class MsgPayInfo implements Serializable {

    private String orderId;
    private String message;
    /**
     * money is a boxed Double, so it is null when absent. Check it before unboxing or formatting.
     */
    private Double money;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}
