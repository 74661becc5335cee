/*
 * Reply wrapper whose data field is typed as OrderInfo. OrderStatusBean reuses it by subclassing.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * Reply whose data is one order.
 */
public class OrderBean extends RequestBean {

    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }
}
