/*
 * Watches carpool orders in status 3 and cancels them on the server once the driver's wait reaches
 * CANCEL_ORDER_DURATION. Bound clients get the service through TimeBinder and register or drop
 * orders with add and remove; each order maps to a deadline timestamp in mStamps. A Handler
 * runnable started in onCreate calls checkStamp every second, and each order past its deadline is
 * re-fetched with doGetOrderInfo. The server's waitTime then decides whether doCancelOrder runs,
 * the deadline moves or the order is dropped. mDealing marks orders whose cancel request is in
 * flight.
 */
package com.cynemex.driver.module.home;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;

import java.util.HashMap;

/**
 * 专门用于处理订单的等待时间
 * 检测到15分钟，取消订单
 */

public class CountWaitTimeService extends Service {

    /**
     * 15 * 60 * 1000 = 900000 ms.
     */
    private final long CANCEL_ORDER_DURATION = 15 * 60 * 1000;
    private TimeBinder mBinder = new TimeBinder();

    /**
     * Key is the order id; value is the wall-clock time in ms at which that order's wait reaches
     * the limit.
     */
    private SparseArray<Long> mStamps = new SparseArray<>();//记录等待时间必须为15分钟的订单
    /**
     * Only the presence of a key matters; the stored 0L is never read.
     */
    private SparseArray<Long> mDealing = new SparseArray<>();//记录正在执行取消请求的订单

    public CountWaitTimeService() {
    }

    /**
     * Created during construction on the service's thread, so mRunnable and checkStamp run on that
     * looper.
     */
    private Handler mHandler = new Handler();

    private RequestQueue mRequestQueue;
    public static Integer mOrderId;

    @Override
    public void onCreate() {
        super.onCreate();
        mRequestQueue = Volley.newRequestQueue(this);
        // The first check runs one second after creation.
        mHandler.postDelayed(mRunnable, 1000);
        mOrderId = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue's threads are stopped, and with the queue nulled, doGetOrderInfo and
        // doCancelOrder return without sending.
        mRequestQueue.stop();
        mRequestQueue = null;
        mHandler.removeCallbacks(mRunnable);
        mOrderId = null;
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            checkStamp();
            // Reschedules itself after each check, so ticks continue about once a second until
            // onDestroy removes the callback.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        // Runs only if this service itself unbinds; a client unbinding does not reach it. It drops
        // every tracked order, but mDealing is left as it is.
        mStamps.clear();
    }

    public class TimeBinder extends Binder {
        public CountWaitTimeService getService() {
            return CountWaitTimeService.this;
        }
    }

    public void add(OrderInfo orderInfo) {
        // Orders that are not carpool or not in status 3 are ignored without error.
        if (orderInfo != null && orderInfo.isCarPooling() && orderInfo.getStatus() == 3) {
            int orderId = Integer.valueOf(orderInfo.getId());
            // Without a server wait time the deadline is now, so the next tick fetches details at
            // once. With waitTime 600000 (10 min): stamp = now - 600000 + 900000, i.e. 5 minutes
            // ahead.
            long stamp = System.currentTimeMillis();
            if (orderInfo.getWaitTime() > 0) {
                stamp = System.currentTimeMillis() - orderInfo.getWaitTime() + CANCEL_ORDER_DURATION;
            }
            mStamps.put(orderId, stamp);
        }
    }

    public void remove(int orderId) {
        // Removing an id that is not tracked has no effect.
        mStamps.remove(orderId);
    }

    private void checkStamp() {

        if (mStamps.size() == 0) {
            return;
        }

        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < mStamps.size(); i++) {
            int key = mStamps.keyAt(i);
            long stamp = mStamps.get(key);

            // An overdue order is fetched again on every tick until its stamp moves or it is
            // removed, so several detail requests for one order can be outstanding.
            if (currentTime >= stamp) {
                doGetOrderInfo(key);
            }
        }

    }

    private void doGetOrderInfo(final int orderId) {

        // Null after onDestroy, so late ticks or callbacks send nothing.
        if (mRequestQueue == null) {
            return;
        }
        LogUtil.e("订单等待超时，先获取订单详情：orderId ＝ " + orderId);
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("orderId", String.valueOf(orderId));
        RequestUtil.requestData(mRequestQueue, "REQUEST",
                Urls.order_detail(), RM.POST, OrderBean.class, options, new RequestCallback() {
                    @Override
                    public void requestSuccess(RequestBean requestBean, Config config) {
                        // The cast holds because OrderBean.class is passed as the response type.
                        OrderInfo orderInfo = ((OrderBean) requestBean).getData();
                        if (orderInfo != null) {
                            int fetchedOrderId = Integer.valueOf(orderInfo.getId());
                            if (orderInfo.isCarPooling() && orderInfo.getStatus() == 3) {
                                LogUtil.e("waitTime = " + orderInfo.getWaitTime());
                                // The server's waitTime decides; the local stamp only triggers the
                                // check.
                                if (orderInfo.getWaitTime() >= CANCEL_ORDER_DURATION) {
                                    // Skips orders whose cancel request has not answered yet, so
                                    // repeated ticks don't send a second cancel.
                                    if (mDealing.get(fetchedOrderId) == null) {
                                        doCancelOrder(fetchedOrderId);
                                    }
                                } else {
                                    // A waitTime of 0 or less leaves the stamp unchanged, so the
                                    // order is fetched again next tick.
                                    if (orderInfo.getWaitTime() > 0) {//使用服务器返回的等待时间
                                        long stamp = System.currentTimeMillis() - orderInfo.getWaitTime() + CANCEL_ORDER_DURATION;
                                        mStamps.put(fetchedOrderId, stamp);
                                    }
                                }
                            } else {//订单状态或数据有误，移除
                                // An order that is no longer a status-3 carpool stops being
                                // tracked.
                                mStamps.remove(fetchedOrderId);
                            }
                        }
                    }

                    // A failed fetch leaves the stamp as is, so the order is retried on the next
                    // tick.
                    @Override
                    public void requestFail(RequestBean requestBean, Config config) {

                    }

                    @Override
                    public void requestTokenInvalid(String requestTag, Config config) {
                        // An invalid token drops every tracked order.
                        mStamps.clear();
                    }
                });
    }

    private void doCancelOrder(final int orderId) {
        if (mRequestQueue == null) {
            return;
        }
        LogUtil.e("订单等待超时，执行取消订单网络请求：orderId ＝ " + orderId);
        // Marked before the request is sent so detail responses arriving meanwhile skip this
        // order.
        mDealing.put(orderId, 0L);

        HashMap<String, String> options = new HashMap<String, String>();
        options.put("orderId", String.valueOf(orderId));
        options.put("cancelMsg", "司机等待超过15分钟");
        options.put("type", "1");

        RequestUtil.requestData(mRequestQueue, "CANCEL",
                Urls.order_cancel(), RM.POST, RequestBean.class, options, new RequestCallback() {
                    @Override
                    public void requestSuccess(RequestBean requestBean, Config config) {
                        // Both outcomes clear the marker while the stamp stays, so after a failed
                        // cancel a later detail response still over the limit sends another
                        // cancel.
                        mDealing.remove(orderId);
                    }

                    @Override
                    public void requestFail(RequestBean requestBean, Config config) {
                        mDealing.remove(orderId);
                    }
                    @Override
                    public void requestTokenInvalid(String requestTag, Config config) {
                        mStamps.clear();
                    }
                });
    }

}
