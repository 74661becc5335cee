/*
 * Holds a driver's income summary: three totals, a list of five-income integers and a list of
 * payment entries, with getters that format the totals as text. Each formatter uses DecimalFormat
 * "#.##", so at most two decimals and no trailing zeros, and a null total gives "0" or "0元".
 * PaymentListEntity is also filled by MsgBaseBean from a pay push and parsed by HomeMsgInfo for
 * Pay messages.
 */
package com.cynemex.taxicommon.data.entity;

import com.cynemex.base.utils.TimeUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MyIncomeInfo {
    private Double incomeSum;
    private Double incomeMon;
    private Double incomeExt;
    private List<Integer> fiveIncome;
    /**
     * Elements are the static nested PaymentListEntity, which can be created without an income
     * object.
     */
    private List<PaymentListEntity> paymentList;

    public Double getIncomeSum() {
        return incomeSum;
    }

    public String getIncomeSumStr() {
        return getMoneyFormat(incomeSum);
    }

    public void setIncomeSum(Double incomeSum) {
        this.incomeSum = incomeSum;
    }

    public Double getIncomeMon() {
        return incomeMon;
    }

    public String getIncomeMonStr() {
        return getMoneyFormat(incomeMon);
    }

    public void setIncomeMon(Double incomeMon) {
        this.incomeMon = incomeMon;
    }

    public Double getIncomeExt() {
        return incomeExt;
    }

    public String getIncomeExtStr() {
        return getMoneyFormat(incomeExt);
    }

    /**
     * Same as getIncomeExtStr but without the 元 suffix.
     */
    public String getIncomeExtStr1() {
        return getMoneyStr(incomeExt);
    }

    public void setIncomeExt(Double incomeExt) {
        this.incomeExt = incomeExt;
    }

    public List<Integer> getFiveIncome() {
        return fiveIncome;
    }

    public void setFiveIncome(List<Integer> fiveIncome) {
        this.fiveIncome = fiveIncome;
    }

    public List<PaymentListEntity> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<PaymentListEntity> paymentList) {
        this.paymentList = paymentList;
    }

    private String getMoneyStr(Double money) {
        if (money == null) {
            return "0";
        }
        // For example 3.0 gives "3", 12.5 gives "12.5" and 7.456 gives "7.46"; a new DecimalFormat
        // is built per call with the default locale's symbols.
        return new DecimalFormat("#.##").format(money);
    }

    /**
     * Appends 元 to the same format, so 12.5 gives "12.5元" and null gives "0元".
     */
    private String getMoneyFormat(Double money) {
        if (money == null) {
            return "0元";
        }
        return new DecimalFormat("#.##").format(money) + "元";
    }

    /**
     * One payment record, with int ids and boxed money and time fields, so id values default to 0
     * and the boxed ones to null when absent.
     */
    public static class PaymentListEntity {

        private int id;
        private int userId;
        /**
         * An int, so MsgBaseBean has to convert the pushed string id with Integer.valueOf before
         * setting it.
         */
        private int orderId;
        private int cashInId;
        private Double money;
        /**
         * HomeMsgInfo uses this value as the sort time for Pay messages.
         */
        private Long createdOn;
        private Long updatedOn;
        private Long updatedBy;
        private String message;

        /**
         * moneyStr and typeName are not derived from money or any other field; they only hold what
         * was set.
         */
        private String moneyStr;
        private String typeName;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Returns the same typeName as getTypeName.
         */
        public String getTypeStr() {
            return typeName;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public int getCashInId() {
            return cashInId;
        }

        public void setCashInId(int cashInId) {
            this.cashInId = cashInId;
        }

        public Double getMoney() {
            return money;
        }

        public String getTimeStr() {
            // createdOn is passed to TimeUtil.getDate as the boxed Long.
            return TimeUtil.getDate(createdOn);
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public Long getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(Long createdOn) {
            this.createdOn = createdOn;
        }

        public Long getUpdatedOn() {
            return updatedOn;
        }

        public void setUpdatedOn(Long updatedOn) {
            this.updatedOn = updatedOn;
        }

        public Long getUpdatedBy() {
            return updatedBy;
        }

        public void setUpdatedBy(Long updatedBy) {
            this.updatedBy = updatedBy;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMoneyStr() {
            return moneyStr;
        }

        public void setMoneyStr(String moneyStr) {
            this.moneyStr = moneyStr;
        }
    }
}
