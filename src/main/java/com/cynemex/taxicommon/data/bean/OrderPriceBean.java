/*
 * Reply wrapper whose data field is typed as OrderPrice, holding the price details of one order.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.OrderPrice;

/**
 * Reply whose data is the price of an order.
 */
public class OrderPriceBean extends RequestBean {

    private OrderPrice data;

    public OrderPrice getData() {
        return data;
    }

    public void setData(OrderPrice data) {
        this.data = data;
    }
}
