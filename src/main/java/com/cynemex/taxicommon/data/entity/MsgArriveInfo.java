package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Push data: the driver has arrived at the pickup point. The driver app reads none of it.
 */
public class MsgArriveInfo implements Serializable {
}
