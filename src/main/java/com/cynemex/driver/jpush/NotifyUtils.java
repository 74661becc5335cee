/*
 * Builds and posts a status-bar notification for a JPush message. A time-derived id serves both as
 * the notification id and as the PendingIntent request code, and tapping the notification opens
 * HomeAty with the message's extras.
 */
package com.cynemex.driver.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.cynemex.base.utils.LogUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;

/**
 * 推送消息如何置于通知状态栏，并点击后打开app进行处理？
 * 用法：
 * 在receiver中的action=ACTION_MESSAGE_RECEIVED时，用这个showNotify方法弹出通知栏内容
 */
public class NotifyUtils {

    public static void showNotify(Context mContext, Bundle bundle) {
        // Any failure, such as a null bundle, is logged and swallowed, so the caller's sound and
        // vibration still run.
        try {
            int id = getNotifyId();
            Notification mNotify = getNotify(mContext, bundle, id);
            showNotify(mContext, mNotify, id);
        } catch (Exception e) {
            LogUtil.e("NotifyUtils --- 出现异常！");
        }
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so a distinct request
     * code per id lets each notification keep its own bundle. Two notifications with the same id
     * share the latest extras.
     */
    private static Notification getNotify(Context mContext, Bundle bundle, int id) {
        Notification mNotify;
        // 自定义动作
        Intent mIntent = new Intent(mContext, HomeAty.class);
        /* 放入相关数据 */
        mIntent.putExtras(bundle);

        // 通过PendingIntent来包装我们的Intent对象
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        long when = System.currentTimeMillis();
        mNotify = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_logo)
                .setWhen(when)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(mPendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();

        // 点击后消除
        mNotify.flags = Notification.FLAG_AUTO_CANCEL;
        return mNotify;
    }

    private static int getNotifyId() {
        // 基于当前毫秒为id生成方法
        String milli = String.valueOf(System.currentTimeMillis());
        // Keeps the last eight digits of the millisecond clock, so the id always fits in an int.
        // For example, 123456789012 gives "56789012", which is 56789012, and "00012345" gives
        // 12345. Ids repeat every 100,000,000 ms, about 27.8 hours. Two calls in the same
        // millisecond get the same id, and the later notification replaces the earlier one.
        String idStr = milli.substring(milli.length() - 8, milli.length());
        LogUtil.d("NotifyUtils --- getNotifyId()： id=" + idStr);
        return Integer.valueOf(idStr);
    }

    private static void showNotify(Context mContext, Notification mNotify, int id) {
        // 这是一个系统的服务，顾名思义，用于管理Notification的管理类
        NotificationManager mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 每条通知都应该设置一个id，使用这个标志就可以实现单独处理每一条通知
        // 这里使用系统的当前毫秒作为id
        mNotifyMgr.notify(id, mNotify);

    }


}
