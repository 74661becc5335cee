/*
 * Lets order pages read and replace the current order, get its id and status, ask for a fresh load
 * and send actions to the host.
 */
package com.cynemex.taxicommon.module.order;

import com.cynemex.base.IAction;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * What the order pages ask of their host; action() takes the tags OrderDetailAty handles.
 */
public interface IOrderDetail extends IAction {

    OrderInfo getOrderInfo();

    void setOrderInfo(OrderInfo info);

    String getOrderId();

    int getOrderStatus();

    void requestOrderInfo();
}
