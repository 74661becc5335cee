/*
 * Mutable bean of four primitive values describing the running order: its id, distance, start time
 * stamp and remain. Nothing here fixes their units or checks their ranges.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * Progress of the ongoing special-car order, sent along with each position upload.
 */
public class OnGoingSpecialOrderInfo {

    /**
     * All four fields are primitives, so any value never set reads as 0 rather than null.
     */
    private int orderId;
    private double distance;
    private long startTimeStamp;
    private double remain;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public double getRemain() {
        return remain;
    }

    public void setRemain(double remain) {
        this.remain = remain;
    }
}
