/*
 * Wraps one home-screen message: the constructor or setDataType stores a HomeMsgStatus type with
 * its raw JSON, then parses the JSON into the typed field for that type and sets createTime from
 * it. The typed fields and createTime are public, so callers read them directly, and getOrderId
 * reads orderInfo.
 */
package com.cynemex.taxicommon.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.taxicommon.data.HomeMsgStatus;

import java.io.Serializable;

public class HomeMsgInfo implements Serializable {

    private static final long serialVersionUID = 6012055073476455926L;
    private String data;// 用于备份
    private Integer type;

    /**
     * Stays null for empty data, a failed parse, or a type with no case below, such as
     * GrabSuccess, GrabFail, BAO, XIAO or MORE.
     */
    public Long createTime;// 排序用的

    public OrderInfo orderInfo;
    public MyIncomeInfo.PaymentListEntity payMsgInfo;
    public LostInfo lostInfo;
    public SysMsgInfo sysMsgInfo;

    public HomeMsgInfo() {
    }

    /**
     * The Integer is unboxed into setDataType's int parameter, so a null type throws
     * NullPointerException here.
     */
    public HomeMsgInfo(Integer type, String data) {
        setDataType(type, data);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Type and data are stored before the empty check, so an empty message still keeps both.
     */
    public void setDataType(int type, String data) {
        setType(type);
        setData(data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // 解析失败时忽略，只保留原始数据
        switch (type) {
            case HomeMsgStatus.Appoint:
                try {
                    // If parsing yields null, the next getter throws, the empty catch swallows it
                    // and createTime stays null.
                    orderInfo = JSON.parseObject(data, OrderInfo.class);
                    createTime = orderInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;
            case HomeMsgStatus.AppointRemind:
                try {
                    orderInfo = JSON.parseObject(data, OrderInfo.class);
                    // A reminder sorts by orderInfo.getPreTime(30) rather than by the order's
                    // creation time.
                    createTime = orderInfo.getPreTime(30);
                } catch (Exception e) {
                }
                break;
            case HomeMsgStatus.Lost:
                try {
                    lostInfo = JSON.parseObject(data, LostInfo.class);
                    createTime = lostInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;
            case HomeMsgStatus.Pay:
                try {
                    payMsgInfo = JSON.parseObject(data, MyIncomeInfo.PaymentListEntity.class);
                    createTime = payMsgInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;

            case HomeMsgStatus.CAR_POOLING:
                try {
                    orderInfo = JSON.parseObject(data, OrderInfo.class);
                    // Sorts by the departure time plus the fixed constant 50065408; for example a
                    // departTime of 1000 gives 50066408.
                    createTime = orderInfo.getDepartTime() + 50065408L;
                } catch (Exception e) {
                }
                break;

            case HomeMsgStatus.SysMsg:
                try {
                    sysMsgInfo = JSON.parseObject(data, SysMsgInfo.class);
                    createTime = sysMsgInfo.getCreatedOn();
                } catch (Exception e) {
                }
                break;

        }
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getOrderId() {
        // Returns null when no order was parsed or set, otherwise the order id through
        // TypeUtil.getValue.
        return orderInfo == null ? null : TypeUtil.getValue(orderInfo.getId());
    }

    @Override
    public String toString() {
        return "HomeMsgInfo{" +
                "type=" + type +
                ", data='" + data + '\'' +
                ", createTime=" + createTime +
                ", orderInfo=" + orderInfo +
                ", payMsgInfo=" + payMsgInfo +
                ", lostInfo=" + lostInfo +
                ", sysMsgInfo=" + sysMsgInfo +
                '}';
    }
}
