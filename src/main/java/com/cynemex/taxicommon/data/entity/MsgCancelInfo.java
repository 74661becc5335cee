package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Push data: an order was cancelled. The driver app reads none of it (HomeAty parses the
 * same data itself).
 */
public class MsgCancelInfo implements Serializable {
}
