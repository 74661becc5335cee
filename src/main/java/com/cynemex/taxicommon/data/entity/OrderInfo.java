/*
 * Serializable order record shared by the driver and passenger sides, holding the trip's status,
 * type, timing, fares, parties and endpoints as nullable wrapper fields that are filled through
 * setters. Beyond plain accessors it derives display values: type and status checks, readable
 * times, the distance from the current device location to the pickup, and spoken-style summaries
 * built from string resources or literal Chinese text. The distance methods read a location
 * singleton and write the last result into the public distance field. This makes getLocalReport
 * and getStrDistance depend on where the device is when they are called.
 */
package com.cynemex.taxicommon.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cynemex.base.utils.LocationUtils;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.data.OrderStatus;
import com.cynemex.taxicommon.data.bean.AddressBean;
import com.cynemex.taxicommon.utils.DriLocationUtils;
import com.cynemex.taxicommon.utils.MyTimeUtil;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    /**
     * Pinned so serialized instances stay readable when fields are added or reordered.
     */
    private static final long serialVersionUID = -8050400662146691415L;
    private String id;
    private Integer status;
    private Integer passengerCom;
    private Integer driverCom;
    private String type;
    private Double fare;
    private Long departTime;
    private Long createdOn;
    private PassengerInfo passenger;
    private DriverInfo driver;
    private AddressBean.AddressData origin;
    private AddressBean.AddressData dest;
    private OrderComment comment;
    private String surcharge;
    private String remarks;
    private String cancelmsg;
    private Double price;//价格
    private Double couponPrice;//抵用金额
    private String payType;
    private Integer peopleNum;//人数
    /**
     * Read as milliseconds: getIntCountdown divides it by 1000 to get seconds.
     */
    private Long countdown;
    private String overTime;//是否超时 1超时
    private Long waitTime;//等待时间
    private Integer orderType;
    private String goodsdescription;//物品描述
    private String userphone;
    private String username;
    private Integer source;//订单来源
    private int expressstatus;
    /**
     * Last pickup distance in metres, written only by getStrDistance(); it stays 0 until that has
     * run with both locations known.
     */
    public double distance;
    public int getExpressstatus() {
        return expressstatus;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGoodsdescription() {
        return goodsdescription;
    }

    public void setGoodsdescription(String goodsdescription) {
        this.goodsdescription = goodsdescription;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public void setExpressstatus(int expressstatus) {
        this.expressstatus = expressstatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public Long getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Long departTime) {
        this.departTime = departTime;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    public PassengerInfo getPassenger() {
        return passenger;
    }

    public void setPassenger(PassengerInfo passenger) {
        this.passenger = passenger;
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public LatLng getDriverPosition() {
        // Null when no driver is attached yet, so callers must check before drawing the driver
        // marker.
        return driver == null ? null : driver.getLocation();
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public AddressBean.AddressData getOrigin() {
        return origin;
    }

    public void setOrigin(AddressBean.AddressData origin) {
        this.origin = origin;
    }

    public AddressBean.AddressData getDest() {
        return dest;
    }

    public void setDest(AddressBean.AddressData dest) {
        this.dest = dest;
    }

    public OrderComment getComment() {
        return comment;
    }

    public void setComment(OrderComment comment) {
        this.comment = comment;
    }

    public String getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


    public String getCancelmsg() {
        return cancelmsg;
    }

    public void setCancelmsg(String cancelmsg) {
        this.cancelmsg = cancelmsg;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * The next three getters pass the raw field through TypeUtil.getValue instead of returning it
     * as stored, unlike most other getters here.
     */
    public Integer getPassengerCom() {
        return TypeUtil.getValue(passengerCom);
    }

    public void setPassengerCom(Integer passengerCom) {
        this.passengerCom = passengerCom;
    }

    public Integer getDriverCom() {
        return TypeUtil.getValue(driverCom);
    }

    public void setDriverCom(Integer driverCom) {
        this.driverCom = driverCom;
    }

    public Double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(Double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public Long getCountdown() {
        return TypeUtil.getValue(countdown);
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }


    @Override
    public String toString() {
        // Lists every field except goodsdescription, userphone, username and expressstatus, so
        // those never show up in logs built from it.
        return "OrderInfo{" +
                "id='" + id + '\'' +
                ", status=" + status +
                ", passengerCom=" + passengerCom +
                ", driverCom=" + driverCom +
                ", type='" + type + '\'' +
                ", fare=" + fare +
                ", departTime=" + departTime +
                ", createdOn=" + createdOn +
                ", passenger=" + passenger +
                ", driver=" + driver +
                ", origin=" + origin +
                ", dest=" + dest +
                ", comment=" + comment +
                ", surcharge='" + surcharge + '\'' +
                ", remarks='" + remarks + '\'' +
                ", cancelmsg='" + cancelmsg + '\'' +
                ", price=" + price +
                ", couponPrice=" + couponPrice +
                ", payType='" + payType + '\'' +
                ", peopleNum=" + peopleNum +
                ", countdown=" + countdown +
                ", overTime='" + overTime + '\'' +
                ", waitTime=" + waitTime +
                ", orderType=" + orderType +
                ", source='" + source + '\'' +
                ", distance=" + distance +
                '}';
    }

    public int getIntStatus() {
        return TypeUtil.getValue(status);
    }

    public boolean isAppoint() {
        // type "1" marks a booked trip and "0" an immediate one; any other value, or an unset
        // type, makes both checks false.
        return TypeUtil.getValue(type).equals("1");
    }

    public boolean isImme() {
        return TypeUtil.getValue(type).equals("0");
    }

    public boolean isWaiting() {
        return TypeUtil.getValue(status) == OrderStatus.WAITING;
    }

    public boolean isCancel() {
        int intStatus = TypeUtil.getValue(status);
        // Both cancel states count, whether the cancel came before or after the driver took the
        // order.
        return intStatus == OrderStatus.CANCEL_BEFORE || intStatus == OrderStatus.CANCEL_AFTER;
    }

    public String getStartAddr() {
        return origin == null ? "" : TypeUtil.getValue(origin.getAddress());
    }

    public String getEndAddr() {
        return dest == null ? "" : TypeUtil.getValue(dest.getAddress());
    }

    public String getStrTime(int strType) {
        // Booked trips show when they depart; immediate ones show when they were created. strType
        // is passed straight to MyTimeUtil to pick the format.
        long time;
        if (isAppoint()) {
            time = TypeUtil.getValue(departTime);
        } else {
            time = TypeUtil.getValue(createdOn);
        }

        return MyTimeUtil.getTimeString(time, strType);
    }

    public long getPreTime(int min) {
        long time = TypeUtil.getValue(getDepartTime());
        // Counts back min minutes from the departure time, e.g. min = 15 gives departTime − 900000
        // ms, for reminders before a booked trip.
        return time - min * 60 * 1000;
    }

    public String getStrPreTime(int min) {
        return MyTimeUtil.getTimeString(getPreTime(min), 0);
    }

    //获取加价
    public int getIntSurcharge() {
        int intSurcharge = 0;
        try {
            // A null, empty or non-numeric surcharge throws here and the catch leaves 0. The cast
            // truncates toward zero, so "12.8" gives 12 and "-3.5" gives -3.
            float sur = Float.valueOf(surcharge);
            intSurcharge = (int) sur;
        } catch (Exception e) {

        }
        return intSurcharge;
    }

    public String getStrRemarks() {
        return TypeUtil.getValue(remarks);
    }

    public LatLng getOriginLL() {
        // Builds a new LatLng on each call, so callers get their own copy. It is null when there
        // is no origin.
        return origin == null ? null : new LatLng(origin.getLat(), origin.getLng());
    }

    public LatLng getDestLL() {
        return dest == null ? null : new LatLng(dest.getLat(), dest.getLng());
    }

    private String getStrDistance(double distance) {
        // Below 1000 m it truncates to whole metres, e.g. 850.7 → "850米". From 1000 up it passes
        // kilometres with 1 digit to MathUtil.getStrValue, e.g. 2345 m → 2.345 → "公里" text.
        return distance < 1000 ? (int) distance + "米" : MathUtil.getStrValue(distance / 1000, 1) + "公里";
    }

    public String getStrDistance() {
        LatLng originLL = getOriginLL();
        // An empty result means no distance could be computed, either because there is no pickup
        // point or because there is no current fix. getLocalReport then leaves out the distance
        // phrase.
        if (originLL == null) {
            return "";
        }
        LatLng currentLL;
        // The driver app and the passenger app keep their own location singletons, so the source
        // depends on which side this build runs as.
        if (TaxiConfig.isDriver()) {
            currentLL = DriLocationUtils.getInstance().getMyLocation();
        } else {
            currentLL = LocationUtils.getInstance().getMyLocation(null);
        }

        if (currentLL == null) {
            return "";
        }
        // The result is also stored in the public distance field as a side effect, in metres.
        distance = DistanceUtil.getDistance(originLL, currentLL);
        return getStrDistance(distance);
    }

    public String getSuccessReport(Context context) {
        // Immediate orders put the pickup address into the format string. Every other type gets
        // the fixed booked-trip message, with no arguments.
        return isImme() ? context.getString(R.string.sh_grab_success_imme, getStartAddr()) : context.getString(R.string.sh_grab_success_pre);
    }

    public boolean isOverTime() {
        return TypeUtil.getValue(overTime).equals("1");
    }

    public int getIntCountdown() {
        int seconds = 0;
        try {
            // Integer division drops the sub-second part, e.g. 65999 ms → 65 s. Any exception
            // leaves 0.
            seconds = (int) (TypeUtil.getValue(countdown) / 1000L);
        } catch (Exception e) {

        }
        return seconds;
    }

    public String getDriPhone() {
        return driver == null ? null : driver.getMobile();
    }

    public String getPassPhone() {
        return passenger == null ? null : passenger.getMobile();
    }

    /**
     * 判断是否超时
     */
    public boolean getIsOverTime() {
        // Same test as isOverTime, written without TypeUtil: only the exact string "1" counts, and
        // null or empty is false.
        if (!TextUtils.isEmpty(overTime) && overTime.equals("1")) {
            return true;
        }

        return false;
    }


    public String getLocalReport() {
        // Builds the order announcement in a fixed order: the type with distance or departure
        // time, then the surcharge, then the route, then remarks, then the seat count. Each part
        // ends in "，" so the next part can follow.
        StringBuilder builder = new StringBuilder();
        //第一部分
        if (isImme()) {
            builder.append("实时，");
            // Calls the location-dependent distance method, so the same order can produce
            // different text and also updates the distance field.
            String strDistance = getStrDistance();
            if (!TextUtils.isEmpty(strDistance)) {
                builder.append("距您");
                builder.append(strDistance);
                builder.append("，");
            }
        } else {
            builder.append("预约，");
            builder.append(MyTimeUtil.getReportTime(departTime));
            builder.append("，");
        }

        //第二部分 空驶费
        int intSurcharge = getIntSurcharge();
        // Only a whole-yuan surcharge above zero is mentioned; a fraction below 1 truncates to 0
        // and is dropped.
        if (intSurcharge > 0) {
            builder.append("空驶费");
            builder.append(intSurcharge);
            builder.append("元，");
        }
        //第三部分
        builder.append("从");
        builder.append(origin.getAddress());
        builder.append("到");
        builder.append(dest.getAddress());

        //第四部分 备注
        if(!TextUtils.isEmpty(remarks)){
            builder.append("，");
            builder.append(remarks);
        }

        // The passenger count is announced only for orderType 3, not for 4, even though
        // isCarPooling treats both as car-pooling.
        if(orderType == 3 && TypeUtil.getValue(peopleNum) > 0){
            builder.append("，");
            builder.append(peopleNum+"人乘车");
        }

        return builder.toString();
    }


    public boolean isSpecial() {
        // orderType 1, 2, 3 and 4 are told apart by these checks; the raw Integer is unboxed for
        // the comparison.
        return orderType == 2;
    }

    public boolean isCarPooling() {
        return orderType == 3 || orderType == 4;
    }

    public boolean isTaxi() {
        return orderType == 1;
    }

    public Integer getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(Integer peopleNum) {
        this.peopleNum = peopleNum;
    }

    public Long getWaitTime() {
        // A missing wait time reads as 0 so callers can do arithmetic on it directly.
        return waitTime == null ? 0 : waitTime;
    }

    public void setWaitTime(Long waitTime) {
        this.waitTime = waitTime;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }


    /**
     * 订单是否来源于后台
     */
    public boolean isCreateByRemote(){
        return source != null && source == 3;
    }
}
