package com.cynemex.taxicommon.data.bean;

/**
 * Reply of the position upload: data is the running fare of the special order, or null.
 */
public class PositionBean extends CommonReqBean {
}
