/*
 * An outer class that holds no data of its own and only scopes the nested AddressData. AddressData
 * is a serializable plain bean of address text, a city and a latitude/longitude pair, with a
 * getter and a setter for each.
 */
package com.cynemex.taxicommon.data.bean;

import java.io.Serializable;

/**
 * Holder of AddressData, a server address (the origin and destination of an order).
 */
public class AddressBean {

    /**
     * Implements Serializable, so any field added here must be serializable too.
     */
    public static class AddressData implements Serializable {

        private String address;
        private String city;
        /**
         * lat and lng are primitive doubles, so a coordinate that was never set reads as 0.0
         * rather than null.
         */
        private double lat;
        private double lng;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
