package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * Reply of the driver's unfinished order, or null data when there is none.
 */
public class OrderStatusBean extends RequestBean {

    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }
}
