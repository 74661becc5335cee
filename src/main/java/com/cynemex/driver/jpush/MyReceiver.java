/*
 * Broadcast receiver for JPush custom messages in the driver app. When a driver is logged in, it
 * uses the shared currentIsHome flag and whether the app process is in the foreground to decide
 * whether to raise a notification with sound and vibration. For a new-order push received in the
 * background while HomeAty is running, it also requests the order details. Its requestSuccess
 * callback then opens NewOrderAty with the context saved in mContext. Other intent actions are
 * ignored.
 */
package com.cynemex.driver.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.cynemex.base.request.Config;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.VibratorUtil;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.order.NewOrderAty;
import com.cynemex.driver.utils.DriOrderUtils;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.taxicommon.data.bean.JPushMsgBean;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.utils.SoundUtil;

import java.util.List;

public class MyReceiver extends BroadcastReceiver implements RequestCallback{
    /**
     * Static so that the asynchronous requestSuccess callback, which receives no context, can
     * start NewOrderAty; it holds the context of the most recent broadcast.
     */
    public static Context mContext;
    public static boolean currentIsHome;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 在未登录情况下不做任何处理
        if (!LoginUtil.isLogin()) {
            return;
        }

        mContext = context;

        Bundle bundle = intent.getExtras();
        // action判断
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            /* 判断是否在司机端首页 */
            if (currentIsHome) {
                /* 在首页，不做弹窗处理 */ /* 收到了自定义透传消息 */
                if (bundle != null) {
                    JPushMsgBean msgBean = JPushMsgUtils.getMsgBean(bundle);
                    if (msgBean != null && msgBean.isNewOrder()) {
                        /* 收到新订单 */
                        if(currentIsHome){
                            return;
                        }
                    }
                }
            } else {
                LogUtil.e("触发判断～");
                // Off the home screen, every message in the foreground raises an alert. In the
                // background, a new order either starts a detail request when HomeAty is running,
                // and still alerts, or is dropped when getIsReceiveAfterWork returns false.
                if (isBackground(context)) {
                    LogUtil.e("处于后台");
                    JPushMsgBean msgBean = JPushMsgUtils.getMsgBean(bundle);
                    if (msgBean != null && msgBean.isNewOrder() && !currentIsHome) {
                        /* 收到新订单 */
                        if (HomeAty.isRunning) {
                            /* 进程即加载 */
                            DriOrderUtils.requestOrderDetail(context, msgBean, msgBean.getOrderId(), this);
                        } else if (!MyDriverSPUtils.getIsReceiveAfterWork(context)) {
                            /* 后台（含为加载状态）且当前无需接单 */
                            return;
                        }
                    }
                }
            }
            /* 进行消息弹窗与提示音与震动提醒 */
            alertMessage(bundle, context);
        }
    }

    private void alertMessage(Bundle bundle, Context context) {
        /* 通知栏 */
        NotifyUtils.showNotify(context, bundle);
        /* 声音 */
        SoundUtil.getInstance().play();
        /* 震动 */
        VibratorUtil.vibatorOnce(context);
    }


    /**
     * Finds this app's process by matching the process name to the package name. It reports
     * background unless that process's importance is exactly IMPORTANCE_FOREGROUND, and also
     * reports background when no process matches.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager
                        .RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.d("处于后台：" + appProcess.processName);
                    return true;
                } else {
                    LogUtil.d("处于前台：" + appProcess.processName);
                    return false;
                }
            }
        }
        return true;
    }


    @Override
    public void requestSuccess(RequestBean data, Config config) {
        // Skips opening a second NewOrderAty while one is already showing, and opens nothing if
        // the order data or the saved context is null.
        if (!DriOrderUtils.isNewOrderAtyDisplay) {
            OrderInfo orderInfo = ((OrderBean) data).getData();
            if (orderInfo != null) {
                if (mContext != null) {
                    NewOrderAty.actionStart(mContext, orderInfo);
                }
            }
        }
    }

    @Override
    public void requestFail(RequestBean data, Config config) {

    }

    @Override
    public void requestTokenInvalid(String resultMsg, Config config) {

    }
}
