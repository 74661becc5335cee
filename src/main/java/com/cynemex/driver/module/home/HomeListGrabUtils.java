/*
 * Grabs an order from the home list and turns the result into list entries. grabOrder records the
 * item in a shared static slot and posts the order id. getConfig stores the id in the request
 * Config's Intent extra "PARAMS", so a response handler can recover it with getOrderId.
 * grabSuccess and grabFail build new entries of type 6 and 7, stamped with the current time, and
 * clear empties the slot.
 */
package com.cynemex.driver.module.home;

import android.content.Intent;
import android.text.TextUtils;

import com.cynemex.base.BaseAty;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;

import java.util.HashMap;

public class HomeListGrabUtils {
    /**
     * A single static slot shared by every caller; a new grab or setGrabItem overwrites the
     * previous item.
     */
    private static HomeMsgInfo grabItem;

    public static HomeMsgInfo getRemoveItem() {
        return grabItem;
    }

    public static void clear() {
        grabItem = null;
    }

    public static void grabOrder(BaseAty aty, HomeMsgInfo item) {
        String orderId = item.getOrderId();
        // An empty id returns before grabItem is touched, so any earlier item stays recorded and
        // no request is sent.
        if (TextUtils.isEmpty(orderId)) {
            LogUtil.e("HomeListGrabUtils --- orderId为空！");
            return;
        }

        grabItem = item;

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        Config config = getConfig(orderId);

        aty.requestData("GRAB_ORDER_FROM_LIST", Urls.order_grab(), RM.POST, OrderBean.class, params, config);
    }

    public static void setGrabItem(HomeMsgInfo item) {
        grabItem = item;
    }

    public static Config getConfig(String orderId) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", orderId);
        return new Config().setIntent(intent);
    }

    /**
     * Reads the same "PARAMS" key that getConfig writes, so it only works on a Config built by
     * getConfig.
     */
    public static String getOrderId(Config config) {
        return config.getIntent().getStringExtra("PARAMS");
    }

    public static HomeMsgInfo grabFail(RequestBean bean) {
        HomeMsgInfo item = new HomeMsgInfo();
        item.setType(7);
        item.setData(TypeUtil.getValue(bean.getMessage()));
        item.createTime = System.currentTimeMillis();
        return item;
    }

    public static HomeMsgInfo grabSuccess(RequestBean bean) {
        // The request must have been made with OrderBean.class, as grabOrder does; any other bean
        // type fails this cast.
        OrderInfo info = ((OrderBean) bean).getData();
       return grabSuccess(info);
    }

    public static HomeMsgInfo grabSuccess(OrderInfo info) {

        HomeMsgInfo item = new HomeMsgInfo();
        String strTime = info.getStrPreTime(0);

        item.orderInfo = info;
        item.setType(6);
        item.setData("抢单成功，请在预约时间(" + strTime + ")前到达上车地点！");
        item.createTime = System.currentTimeMillis();
        return item;
    }
}
