/*
 * Holds the task code and two ids from a push extra, all kept as strings. isNewOrder and
 * getIntLostArticleId are the only derived views, and toString prints all three fields.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.taxicommon.data.MsgType;

/**
 * Extra of a JPush custom message: the task code (same codes as the socket types) and its ids.
 */
public class JPushMsgBean {

    private String task;
    private String orderId;
    private String lostArticleId;

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLostArticleId(String lostArticleId) {
        this.lostArticleId = lostArticleId;
    }

    /**
     * 0 when absent or not numeric.
     */
    public int getIntLostArticleId() {
        // Catching Exception covers both a null id and non-numeric text: "12" gives 12, while
        // "abc" or null gives 0.
        try {
            return Integer.parseInt(lostArticleId);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isNewOrder() {
        // The constant comes first, so a null task returns false instead of throwing.
        return MsgType.Dri.NewOrder.equals(task);
    }

    @Override
    public String toString() {
        return "JPushMsgBean{task='" + task + "', orderId='" + orderId + "', lostArticleId='" + lostArticleId + "'}";
    }
}
