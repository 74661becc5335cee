/*
 * Serializable holder for an order's price breakdown: the price, surcharge, fare and money
 * figures, the chosen coupon id and cash back. It also carries two public flags that record the
 * passenger's coupon choice and whether a coupon covers the whole amount. The nullable wrappers
 * are exposed raw, apart from helpers that turn cash back into a primitive and decide whether a
 * coupon is chosen.
 */
package com.cynemex.taxicommon.data.entity;

import com.cynemex.base.utils.TypeUtil;

import java.io.Serializable;

public class OrderPrice implements Serializable {

    /**
     * Pinned so the serialized form stays compatible as fields change.
     */
    private static final long serialVersionUID = 8109046423032097618L;

    private String newCashBack;
    private Double price;
    private Double surcharge;
    public boolean notUseCoupon;//是否选择不使用优惠券
    private Integer couponId;
    private Double money;
    private Double fare;
    public boolean isAllPayByCoupon;//是否全额抵扣

    private String orderId;
    private Double cashBack;

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(Double surcharge) {
        this.surcharge = surcharge;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Double getCashBack() {
        return cashBack;
    }

    public void setCashBack(Double cashBack) {
        this.cashBack = cashBack;
    }

    /**
     * Primitive view of cashBack for arithmetic, routed through TypeUtil.getValue instead of
     * unboxing the raw field.
     */
    public double getDoubleCashBack() {
        return TypeUtil.getValue(cashBack);
    }

    public String getNewCashBack() {
        return newCashBack;
    }

    public void setNewCashBack(String newCashBack) {
        this.newCashBack = newCashBack;
    }

    public boolean hasSelectCoupon() {
        // Both a null id and an id of 0 mean no coupon is chosen.
        return couponId != null && couponId != 0;
    }

    @Override
    public String toString() {
        // Leaves out the public flags notUseCoupon and isAllPayByCoupon.
        return "OrderPrice{" +
                "newCashBack='" + newCashBack + '\'' +
                ", price=" + price +
                ", surcharge=" + surcharge +
                ", couponId=" + couponId +
                ", money=" + money +
                ", fare=" + fare +
                ", orderId='" + orderId + '\'' +
                ", cashBack=" + cashBack +
                '}';
    }
}
