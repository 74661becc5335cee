package com.cynemex.taxicommon.module.order;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.OrderPrice;

/**
 * Reply of findOrderValuation: the valued price of a special-car order.
 */
public class FindOrderBean extends RequestBean {

    private OrderPrice data;

    public OrderPrice getData() {
        return data;
    }

    public void setData(OrderPrice data) {
        this.data = data;
    }
}
