/*
 * Carries an order's id, its OrderInfo and an elapsed-time value, and can travel in a Parcel. The
 * constructor takes the id from the order, but the setters change each field on its own, so the id
 * and the info can disagree.
 */
package com.cynemex.driver.module.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * 计时
 */
public class CountTimeEvent implements Parcelable {

    /**
     * Stays null when the constructor receives a null OrderInfo.
     */
    private String mOrderId;
    private OrderInfo mOrderInfo;
    private long mPastTime;

    public CountTimeEvent(OrderInfo orderInfo, long pastTime) {
        mOrderInfo = orderInfo;
        if (mOrderInfo != null) {
            mOrderId = mOrderInfo.getId();
        }

        mPastTime = pastTime;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
    }

    public long getPastTime() {
        return mPastTime;
    }

    public void setPastTime(long pastTime) {
        mPastTime = pastTime;
    }

    @Override
    public String toString() {
        return "CountTimeEvent{" +
                "mOrderId='" + mOrderId + '\'' +
                ", mOrderInfo=" + mOrderInfo +
                ", mPastTime=" + mPastTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, serializable, long) must match the read order in the Parcel
        // constructor.
        dest.writeString(this.mOrderId);
        dest.writeSerializable(this.mOrderInfo);
        dest.writeLong(this.mPastTime);
    }

    public static final Creator<CountTimeEvent> CREATOR = new Creator<CountTimeEvent>() {
        @Override
        public CountTimeEvent createFromParcel(Parcel source) {
            return new CountTimeEvent(source);
        }

        @Override
        public CountTimeEvent[] newArray(int size) {
            return new CountTimeEvent[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them, and OrderInfo comes back
     * through Java serialization.
     */
    protected CountTimeEvent(Parcel in) {
        this.mOrderId = in.readString();
        this.mOrderInfo = (OrderInfo) in.readSerializable();
        this.mPastTime = in.readLong();
    }
}
