/*
 * Reacts to order pushes on the driver side. A DriverOngoingFrg registers itself with the
 * singleton, and onArrivedEnd, onCancel and onClose find it by order id, so dialogs, speech and
 * refresh happen only when that fragment is attached and showing the same order. Otherwise cancel
 * and close fall back to a toast, and arrival does nothing. requestOrderDetail is a separate
 * static helper that posts an order-detail request.
 */
package com.cynemex.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.module.order.DriverOngoingFrg;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.JPushMsgBean;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.OrderPrice;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 订单推送处理：取消、关闭、到达终点时提示司机并刷新正在显示的进行中订单
 */
public class DriOrderUtils {

    public static boolean isNewOrderAtyDisplay;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DriOrderUtils instance;
    /**
     * Only one fragment is tracked, and a new register replaces the old one. The weak reference
     * lets a registered fragment be collected without an unregister.
     */
    private WeakReference<DriverOngoingFrg> mFrg;

    public static DriOrderUtils getInstance() {
        if (instance == null) {
            instance = new DriOrderUtils();
        }
        return instance;
    }

    /**
     * 后台收到新订单推送时获取订单详情，结果（OrderBean）交给callback
     */
    public static void requestOrderDetail(Context context, JPushMsgBean msgBean, String orderId, RequestCallback callback) {
        // A null or empty orderId sends no request, so callback is never invoked.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The request is posted on the shared queue with tag "NEWORDER" and orderId as its only
        // parameter, and the response is parsed as OrderBean.
        RequestUtil.requestData(RequestUtil.getQueue(), "NEWORDER", Urls.order_detail(), RM.POST, OrderBean.class, params, callback);
    }

    public void register(DriverOngoingFrg frg) {
        mFrg = new WeakReference<>(frg);
    }

    public void unregister(DriverOngoingFrg frg) {
        // The reference is cleared only when the same fragment is still registered, so a late
        // unregister from an old fragment cannot drop a newer one.
        if (mFrg != null && mFrg.get() == frg) {
            mFrg = null;
        }
    }

    /**
     * 正在显示该订单的进行中页面，没有时返回null
     */
    private DriverOngoingFrg find(String orderId) {
        DriverOngoingFrg frg = mFrg == null ? null : mFrg.get();
        // A match needs a live fragment, a non-null getActivity and an equal order id; a null
        // orderId never matches.
        return frg != null && frg.getActivity() != null && orderId != null && orderId.equals(frg.getOrderId()) ? frg : null;
    }

    public void onArrivedEnd(OrderPrice price) {
        // A null price is ignored before any lookup happens.
        DriverOngoingFrg frg = price == null ? null : find(price.getOrderId());
        if (frg != null) {
            frg.refresh();
        }
    }

    public void onCancel(String orderId, String cancelMsg) {
        // For example, cancelMsg "x" yields "乘客已取消订单：x", while an empty cancelMsg adds no colon.
        String msg = "乘客已取消订单" + (TextUtils.isEmpty(cancelMsg) ? "" : "：" + cancelMsg);
        DriverOngoingFrg frg = find(orderId);
        if (frg == null) {
            ToastUtil.getInstance().toast(msg);
            return;
        }
        // When a match is found the confirm dialog, the spoken message and the refresh all use the
        // matched fragment's activity.
        AlertUtils.showConfirmDialog(frg.getActivity(), "订单已取消", msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.dismissDailog();
            }
        });
        SpeechUtil.speech(frg.getActivity(), msg);
        frg.refresh();
    }

    public void onClose(String orderId, final String companyPhone) {
        DriverOngoingFrg frg = find(orderId);
        if (frg == null) {
            ToastUtil.getInstance().toast("订单已被关闭");
            return;
        }
        final Activity activity = frg.getActivity();
        // The positive button closes the dialog and then passes companyPhone and the same activity
        // to PhoneUtils.skip.
        AlertUtils.showDialog2(activity, "订单已关闭", "该订单已被后台关闭，如有疑问请联系：" + companyPhone, "联系公司", "我知道了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtils.dismissDailog();
                        PhoneUtils.skip(activity, companyPhone);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtils.dismissDailog();
                    }
                });
        frg.refresh();
    }
}
