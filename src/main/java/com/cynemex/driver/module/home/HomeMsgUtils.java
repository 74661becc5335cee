/*
 * Singleton that loads the home message feed and keeps the resulting list. getHomeMsg posts a
 * request only when logged in and no request is marked as done. The response is passed to
 * dealWithHomeMsg, which records the after-work flag and runs MsgAsync. MsgAsync rebuilds
 * orderIds, merges the feed's lists into typed HomeMsgInfo entries, sorts them newest first,
 * replaces dataList and sends message 40 to the registered Handler if there is one. orderIds also
 * lets insertOrder reject duplicate ids from any later source.
 */
package com.cynemex.driver.module.home;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseAty;
import com.cynemex.base.request.RM;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.HomeMsgBean;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeMsgUtils {

    private List<HomeMsgInfo> dataList;
    private static HomeMsgUtils instance;
    public List<String> orderIds = new ArrayList<>();

    private HomeMsgUtils() {

    }

    /**
     * The instance is created on the first call; later calls return that same object.
     */
    public static HomeMsgUtils getInstance() {
        if (instance == null) {
            synchronized (HomeMsgUtils.class) {
                if (instance == null) {
                    instance = new HomeMsgUtils();
                }
            }
        }
        return instance;
    }

    Handler mHandler;

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void removeHandler() {
        mHandler = null;
    }

    public List<HomeMsgInfo> getDataList() {
        return dataList;
    }

    /**
     * Set true once a response is handled and false when logged out, so getHomeMsg requests again
     * only after a logout or an explicit reset.
     */
    boolean hasRequest;

    public void setHasRequest(boolean hasRequest) {
        this.hasRequest = hasRequest;
    }

    boolean isReceiveAfterWork;

    public void getHomeMsg(BaseAty aty) {

        if (LoginUtil.isNotLogin()) {
            setHasRequest(false);
        } else if (!hasRequest) {
            requestHomeMsg(aty);
        }
    }

    private void requestHomeMsg(BaseAty aty) {
        aty.requestDataWithoutLoading("HOMEMSG", Urls.home_msg(), RM.POST, HomeMsgBean.class, new HashMap<String, String>());
    }

    public void dealWithHomeMsg(HomeMsgBean bean, boolean isReceiveAfterWork) {
        // Stored before the task starts because doInBackground reads this field, not a parameter.
        this.isReceiveAfterWork = isReceiveAfterWork;
        setHasRequest(true);
        new MsgAsync().execute(bean);
    }

    /**
     * Returns true only for a non-null order of type 3, 4 or 5 whose non-empty id is new.
     * Inserting id "A" twice gives true and then false.
     */
    public boolean insertOrder(OrderInfo info) {
        boolean res = false;

        if (info != null && (info.getOrderType() == 3 || info.getOrderType() == 4 || info.getOrderType() == 5)) {
            String id = info.getId();
            if (!TextUtils.isEmpty(id) && !orderIds.contains(id)) {
                orderIds.add(id);
                res = true;
            }
        }

        return res;
    }

    public void removeOrder(OrderInfo info) {
        // Removing an id that is not in the list leaves it unchanged.
        String id = TypeUtil.getValue(info.getId());
        orderIds.remove(id);
    }

    class MsgAsync extends AsyncTask<HomeMsgBean, Void, Void> {

        @Override
        protected Void doInBackground(HomeMsgBean... params) {
            HomeMsgBean.HomeMsgList all = params[0].getData();

            List<HomeMsgInfo> list = new ArrayList<>();

            // Cleared first so the tracked ids reflect only this response and later inserts.
            orderIds.clear();

            List<String> orderList = all.getOrderList();
            if (orderList != null) {
                for (int i = 0; i < orderList.size(); i++) {
                    // Entries from the order list get type 8; an order with status 3 also posts a
                    // START_COUNT_SERVICE event carrying that order.
                    HomeMsgInfo item = new HomeMsgInfo(8, orderList.get(i));
                    list.add(item);

                    insertOrder(item.orderInfo);

                    if (item.orderInfo != null && item.orderInfo.getStatus() == 3) {
                        LogUtil.e("orderInfo = " + item.orderInfo.toString());
                        EventBus.getDefault().post(new UIEvent(UIEvent.START_COUNT_SERVICE, item.orderInfo));
                    }
                }
            }


            // New-order entries, type 1, are added only when the after-work flag passed to
            // dealWithHomeMsg was true.
            if (isReceiveAfterWork) {
                List<String> appointList = all.getNewOrderList();
                for (int i = 0; i < appointList.size(); i++) {
                    String data = appointList.get(i);
                    HomeMsgInfo item = new HomeMsgInfo(1, data);
                    list.add(item);
                    insertOrder(item.orderInfo);
                }
            }

            List<String> remindList = all.getAppointmentList();
            for (int i = 0; i < remindList.size(); i++) {
                String data = remindList.get(i);
                HomeMsgInfo item = new HomeMsgInfo(2, data);
                // Appointment entries, type 2, leave out car-pooling orders.
                if (!item.orderInfo.isCarPooling()) {
                    list.add(item);
                }
            }

            List<String> payList = all.getPayMsgList();
            for (int i = 0; i < payList.size(); i++) {
                String data = payList.get(i);
                HomeMsgInfo item = new HomeMsgInfo(3, data);
                list.add(item);
            }

            List<String> lostList = all.getLostArticleList();
            for (int i = 0; i < lostList.size(); i++) {
                String data = lostList.get(i);
                HomeMsgInfo item = new HomeMsgInfo(4, data);
                list.add(item);
            }

            List<String> sysList = all.getSysMsgList();
            for (int i = 0; i < sysList.size(); i++) {
                String data = sysList.get(i);
                HomeMsgInfo item = new HomeMsgInfo(5, data);
                list.add(item);
            }

            // Sorts by createTime in descending order, so the newest entry comes first whatever
            // list it came from.
            Collections.sort(list, new Comparator<HomeMsgInfo>() {
                @Override
                public int compare(HomeMsgInfo lhs, HomeMsgInfo rhs) {
                    return rhs.createTime.compareTo(lhs.createTime);
                }
            });

            // The list is replaced as a whole from the background thread before the Handler is
            // told, so a reader sees either the old list or the complete new one.
            dataList = list;

            if (mHandler != null) {
                mHandler.sendEmptyMessage(40);
            }

            return null;
        }
    }

    /**
     * Wraps a single order as a type 1 entry with its JSON form as data and the current time,
     * matching the entries built from the new-order list.
     */
    public static HomeMsgInfo orderChangeToInfo(OrderInfo order) {
        HomeMsgInfo info = new HomeMsgInfo();
        info.createTime = System.currentTimeMillis();
        info.orderInfo = order;
        info.setType(1);
        String data = JSON.toJSONString(order);
        info.setData(data);
        return info;
    }
}
