/*
 * Response bean for the home-screen messages: its data field holds one HomeMsgList, which carries
 * the driver's total trip record string and six lists of strings, one per kind of notice.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * The bean adds a single data field to RequestBean; the getter returns whatever was last set, so
 * it is null until setData runs.
 */
public class HomeMsgBean extends RequestBean {

    private HomeMsgBean.HomeMsgList data;

    public HomeMsgBean.HomeMsgList getData() {
        return data;
    }

    public void setData(HomeMsgBean.HomeMsgList data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so by the language rules every HomeMsgList instance is bound to an
     * enclosing HomeMsgBean instance and cannot be created without one.
     */
    public class HomeMsgList implements Serializable {

        /**
         * The trip record is kept as one string, not a number.
         */
        private String lastDrivingRecord;               //司机的总行程
        /**
         * Each list holds raw strings as received; nothing here parses them into typed entities,
         * and each getter returns the stored list unchanged, null if never set.
         */
        private List<String> appointmentList;           //预约订单
        private List<String> payMsgList;                //支付通知
        private List<String> newOrderList;              //抢单信息通知
        private List<String> lostArticleList;           //失物招领信息
        private List<String> sysMsgList;                //系统管理员发送的消息
        /**
         * Unlabelled list; like the others it is a plain holder with no defaults.
         */
        private List<String> orderList;

        public String getLastDrivingRecord() {
            return lastDrivingRecord;
        }

        public void setLastDrivingRecord(String lastDrivingRecord) {
            this.lastDrivingRecord = lastDrivingRecord;
        }

        public List<String> getAppointmentList() {
            return appointmentList;
        }

        public void setAppointmentList(List<String> appointmentList) {
            this.appointmentList = appointmentList;
        }

        public List<String> getPayMsgList() {
            return payMsgList;
        }

        public void setPayMsgList(List<String> payMsgList) {
            this.payMsgList = payMsgList;
        }

        public List<String> getNewOrderList() {
            return newOrderList;
        }

        public void setNewOrderList(List<String> newOrderList) {
            this.newOrderList = newOrderList;
        }

        public List<String> getLostArticleList() {
            return lostArticleList;
        }

        public void setLostArticleList(List<String> lostArticleList) {
            this.lostArticleList = lostArticleList;
        }

        public List<String> getSysMsgList() {
            return sysMsgList;
        }

        public void setSysMsgList(List<String> sysMsgList) {
            this.sysMsgList = sysMsgList;
        }

        public List<String> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<String> orderList) {
            this.orderList = orderList;
        }
    }

}
