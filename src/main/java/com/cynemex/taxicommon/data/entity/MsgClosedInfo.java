/*
 * Serializable payload of two strings, the order id and a company phone, both null unless set.
 */
package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Push data: an order was closed by the company.
 */
public class MsgClosedInfo implements Serializable {

    /**
     * orderId is kept as a String here, unlike the int orderId of OnGoingSpecialOrderInfo.
     */
    private String orderId;
    private String companyPhone;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }
}
