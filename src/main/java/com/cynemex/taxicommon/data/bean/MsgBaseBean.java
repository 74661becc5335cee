/*
 * Turns a push message into typed fields. A caller sets type and data (a JSON string), then calls
 * parseData, which uses the type code to choose one target field and parses data into it with
 * fastjson. getStrReport then builds a display line from orderInfo and report, and toString dumps
 * everything. The isNormal flag is only set from outside through setNormal.
 */
package com.cynemex.taxicommon.data.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.taxicommon.data.MsgType;
import com.cynemex.taxicommon.data.entity.ForceDutyInfo;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.data.entity.MsgArriveInfo;
import com.cynemex.taxicommon.data.entity.MsgCancelInfo;
import com.cynemex.taxicommon.data.entity.MsgClosedInfo;
import com.cynemex.taxicommon.data.entity.MsgPayInfo;
import com.cynemex.taxicommon.data.entity.MyIncomeInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.data.entity.OrderPrice;

import java.io.Serializable;

/**
 * Push message wrapper. The type code decides which public fields parseData fills from the data
 * JSON; the other parsed fields stay null.
 */
public class MsgBaseBean implements Serializable {
    private static final long serialVersionUID = 1609330082663588198L;

    public OrderInfo orderInfo;
    public OrderPrice mOrderPrice;    //价格
    public MsgArriveInfo arriveInfo;// 司机到达出发地通知
    public MsgClosedInfo closedInfo;// 行程关闭
    public MyIncomeInfo.PaymentListEntity payInfo;// 支付成功
    public MsgCancelInfo cancelInfo;//取消订单
    public ForceDutyInfo dutyInfo;//强制下线
    public LostInfo lostInfo;//失物招领
    public String orderId;
    public String message;
    public String url;
    private String type;
    private String data;
    private String report;
    /**
     * Package-private and not derived from type or data; it only changes through setNormal or
     * direct access from this package.
     */
    boolean isNormal;

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isUnNormal() {
        return !isNormal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the report through TypeUtil.getValue rather than the raw field, and getStrReport
     * does the same.
     */
    public String getReport() {
        return TypeUtil.getValue(report);
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    /**
     * Needs data and type set first. Returns false for empty data or for any exception while
     * parsing; returns true for APPROVED and for unknown codes even though nothing is filled.
     * Fields set by an earlier call are not cleared, so reusing one bean for several messages can
     * leave stale values.
     */
    public boolean parseData() {
        if (TextUtils.isEmpty(data)) {
            LogUtil.e("MsgBaseBean --- data为空！");
            return false;
        }
        try {
            // A string switch compares with equals, so the type must match a MsgType value
            // exactly: "01" does not match NewOrder "1".
            switch (TypeUtil.getValue(type)) {
                // APPROVED parses nothing; data only has to be non-empty to reach this point.
                case MsgType.Dri.APPROVED:
                    break;
                // Four codes share one target: accept success, new order and both appointment
                // reminders all fill orderInfo.
                case MsgType.Pass.GrabSuccess:// 司机接单完成
                case MsgType.Dri.NewOrder:// 有新订单 -等待应答
                case MsgType.Dri.Remind30:// 预约订单 30分钟提示
                case MsgType.Dri.Remind10:// 预约订单 10分钟提示
                    orderInfo = JSON.parseObject(data, OrderInfo.class);
                    break;
                case MsgType.Dri.CancelOrder:// 取消订单 --乘客取消+客服取消（不需要提示） -取消接单
                    cancelInfo = JSON.parseObject(data, MsgCancelInfo.class);
                    break;
                case MsgType.Pass.ArriveStart:// 司机到达出发地通知
                    arriveInfo = JSON.parseObject(data, MsgArriveInfo.class);
                    break;
                case MsgType.Pass.GetOn:// 通知司机乘客已上车
                    // Only the orderId key is kept; fastjson's getString gives null when the key
                    // is absent, so orderId can be null with a true result.
                    orderId = JSON.parseObject(data).getString("orderId");
                    break;
                case MsgType.Dri.ArriveEnd:// 达到目的地
                    mOrderPrice = JSON.parseObject(data, OrderPrice.class);
                    break;
                case MsgType.Dri.PayOrder:// 订单支付成功 -自动通知司机
                    MsgPayInfo pInfo = JSON.parseObject(data, MsgPayInfo.class);
                    // payInfo is assigned before the order id is converted. A non-numeric orderId
                    // therefore leaves an empty payInfo while parseData returns false.
                    payInfo = new MyIncomeInfo.PaymentListEntity();
                    // Integer.valueOf turns the string id into the int field of PaymentListEntity,
                    // so "42" becomes 42.
                    payInfo.setOrderId(Integer.valueOf(pInfo.getOrderId()));
                    payInfo.setMessage(pInfo.getMessage());
                    payInfo.setMoney(pInfo.getMoney());
                    break;
                case MsgType.Comm.Closed:
                    closedInfo = JSON.parseObject(data, MsgClosedInfo.class);
                    break;
                case MsgType.Dri.FORCE:
                    dutyInfo = JSON.parseObject(data, ForceDutyInfo.class);
                    break;
                case MsgType.Dri.Lost:
                    lostInfo = JSON.parseObject(data, LostInfo.class);
                    break;
                case MsgType.Dri.SysMsg:
                    // The system message keeps just the message and url keys; other keys in the
                    // JSON are dropped.
                    JSONObject json = JSON.parseObject(data);
                    message = json.getString("message");
                    url = json.getString("url");
                    break;

                default:
                    // Unknown codes are only logged; the method still returns true.
                    LogUtil.e("MsgBaseBean --- 其它类型：type = " + type);
            }
        } catch (Exception e) {
            LogUtil.e("MsgBaseBean --- 解析出现异常：\n" + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * For example, a non-appointment order with distance "1.2公里" and report "R" gives
     * "实时,距您1.2公里,R". An empty distance gives "实时,R". An appointment or a missing orderInfo gives
     * just the report.
     */
    public String getStrReport() {
        String str = "";
        // Needs parseData to have filled orderInfo; for codes that do not, the else branch returns
        // only the report.
        if (orderInfo != null && !orderInfo.isAppoint()) {// 预约单没有实时
            String strDis = orderInfo.getStrDistance();
            if (TextUtils.isEmpty(strDis)) {
                str = "实时," + TypeUtil.getValue(report);
            } else {
                str = "实时,距您" + strDis + "," + TypeUtil.getValue(report);
            }
        } else {
            str = TypeUtil.getValue(report);
        }
        return str;
    }

    @Override
    public String toString() {
        // Includes the raw data string and every parsed field, null or not.
        return "MsgBaseBean{" +
                "isNormal=" + isNormal +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", report='" + report + '\'' +
                ", arriveInfo=" + arriveInfo +
                ", orderInfo=" + orderInfo +
                ", cancelInfo=" + cancelInfo +
                ", payInfo=" + payInfo +
                ", dutyInfo=" + dutyInfo +
                ", orderId='" + orderId + '\'' +
                ", lostInfo=" + lostInfo +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", closedInfo=" + closedInfo +
                ", mOrderPrice=" + mOrderPrice +
                '}';
    }
}
