package com.cynemex.taxicommon.module.order;

import com.cynemex.taxicommon.data.bean.OrderPriceBean;

/**
 * Reply of findOrderValuation: the valued price of a special-car order.
 */
public class FindOrderBean extends OrderPriceBean {
}
