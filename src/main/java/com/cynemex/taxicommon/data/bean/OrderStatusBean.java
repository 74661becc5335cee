package com.cynemex.taxicommon.data.bean;

/**
 * Reply of the driver's unfinished order, or null data when there is none.
 */
public class OrderStatusBean extends OrderBean {
}
