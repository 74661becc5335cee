/*
 * Serializable plain bean for one place: an id, a name and street text, three administrative
 * levels, and a coordinate pair. Every field is an object type, so any of them, the coordinates
 * included, can be null when unset.
 */
package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * An address picked on the device: address is the place name, detail the street address.
 */
public class AddressInfo implements Serializable {

    private String uid;
    private String address;
    private String detail;
    private String province;
    private String city;
    private String district;
    /**
     * lat and lng are boxed Doubles. Unboxing either into a double throws a NullPointerException
     * when it was never set, so check for null first.
     */
    private Double lat;
    private Double lng;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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
}
