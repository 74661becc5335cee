/*
 * Serializable driver record of strings and nullable boxed numbers, plus four derived helpers.
 * getIncomeStr formats income and getLocation builds a map point from lat and lng. inAudit reads
 * auditStatus, and isNull detects an empty record. The helpers marked JSONField(serialize = false)
 * are left out when fastjson writes the object, so they never become extra JSON keys.
 */
package com.cynemex.taxicommon.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.taxicommon.utils.FormatUtils;

import java.io.Serializable;

/**
 * The driver's profile; inside an order it also carries the driver's position.
 */
public class DriverInfo implements Serializable {

    /**
     * id is a primitive int, so an id that was never set reads as 0, which isNull relies on.
     */
    private int id;
    private String name;
    private String mobile;
    private String plateNum;
    private String companyName;
    private String userPic;
    /**
     * The boxed numbers here and below stay null until set, so unboxing them directly can throw.
     * The helpers in this class either pass them through TypeUtil.getValue or check for null
     * first.
     */
    private Double score;
    private Integer successNum;
    private Double income;
    private String userToken;
    private String isfirst;
    private String address;
    private String licenseId;
    private Integer auditStatus;
    private Double lat;
    private Double lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
    }

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double income) {
        this.income = income;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(String isfirst) {
        this.isfirst = isfirst;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Integer auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * Not serialized, so the formatted text is never written out as an incomeStr key.
     */
    @JSONField(serialize = false)
    public String getIncomeStr() {
        // income is passed through TypeUtil.getValue before formatting, so a null income is never
        // unboxed directly here.
        return FormatUtils.formatPrice(TypeUtil.getValue(income));
    }

    /**
     * auditStatus other than 0: the account is still under review.
     */
    public boolean inAudit() {
        // A null auditStatus also goes through TypeUtil.getValue before the comparison, rather
        // than being unboxed directly.
        return TypeUtil.getValue(auditStatus) != 0;
    }

    /**
     * Not serialized, so the LatLng object never enters the JSON output.
     */
    @JSONField(serialize = false)
    public LatLng getLocation() {
        // Both coordinates are needed: if either one is null the result is null, not a point at 0,
        // so callers must check for null before using it on a map.
        return lat == null || lng == null ? null : new LatLng(lat, lng);
    }

    @JSONField(serialize = false)
    public boolean isNull() {
        // Both conditions must hold. With id 0 and an empty name the result is true; with id 7 and
        // an empty name, or id 0 and any non-empty name, it is false.
        return id == 0 && TextUtils.isEmpty(name);
    }
}
