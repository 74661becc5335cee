package com.cynemex.taxicommon.data;

/**
 * Compare these codes only for equality. The numbers don't follow trip order; for example,
 * ARRIVE_END_SPECIAL is 55 while COMPLETE is 11.
 */
public interface OrderStatus {

    /*达到目的地*/
    int ARRIVE_END_SPECIAL = 55;
    /*达到目的地*/
    int ARRIVE_END = 5;
    /*已支付*/
    int PAYED = 10;
    /*出发*/
    int BEGIN = 4;
    /*达到出发地*/
    int ARRIVE_START = 3;
    /*等待应答*/
    int MAKE_SURE = 2;
    /*等待接单*/
    int WAITING = 1;
    /*未知状态*/
    int ERROR = 0;
    /*完成*/
    int COMPLETE = 11;
    /*取消定单: 在短时间进行取消*/
    int CANCEL_BEFORE = 21;
    /*取消定单: 在出发后取消*/
    int CANCEL_AFTER = 22;
    /*关闭-乘客*/
    int CLOSED = 23;
    /*关闭-司机*/
    int CLOSEDDRIVER = 24;
}
