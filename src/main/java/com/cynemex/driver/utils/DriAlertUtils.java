/*
 * Builds the driver home-screen dialogs through AlertUtils. Each button either just closes the
 * dialog, opens order details, or hands a string tag to the caller's IAction.
 */
package com.cynemex.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cynemex.base.IAction;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.taxicommon.data.entity.ForceDutyInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

/**
 * 司机端首页的提示框（经AlertUtils显示，AlertUtils.dismissDailog关闭）
 */
public class DriAlertUtils {

    /**
     * A single shared listener whose only action is closing the current dialog.
     */
    private static final View.OnClickListener DISMISS = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertUtils.dismissDailog();
        }
    };

    /**
     * 进行中的订单或即将开始的预约单，确认后进入订单详情；无订单时不提示
     */
    public static void showHomeOrder(final Activity activity, final OrderInfo info) {
        // A null order, or an order without an id, shows nothing.
        if (info == null || TextUtils.isEmpty(info.getId())) {
            return;
        }
        // Any open dialog is closed first, so this one replaces it instead of stacking on top.
        AlertUtils.dismissDailog();
        // Only appointment orders whose int status is 2 get the "about to start" title; every
        // other order, including appointments in other states, gets the in-progress title.
        String title = info.isAppoint() && info.getIntStatus() == 2 ? "预约即将开始" : "进行中的订单";
        AlertUtils.showDialog2(activity, title, "起点：" + info.getStartAddr() + "\n终点：" + info.getEndAddr(),
                "查看订单", "稍后", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtils.dismissDailog();
                        OrderDetailAty.actionStart(activity, info);
                    }
                }, DISMISS);
    }

    /**
     * 出车失败（车辆被占用）：强制出车或联系客服
     */
    public static void showForceOnduty(Context context, final IAction action, final ForceDutyInfo info) {
        // info is dereferenced immediately, so it must be non-null here. The positive button
        // passes "FORCEONDUTY" together with info to action, and neither button closes the dialog
        // itself.
        AlertUtils.showDialog2(context, "提示", info.getMessage(), "强制出车", "联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.action("FORCEONDUTY", info);
            }
        }, contact(action));
    }

    /**
     * 已被强制收车
     */
    public static void showForceOffduty(Context context, IAction action, ForceDutyInfo info) {
        // Falls back to the default text when info is null or its message is empty.
        String msg = info == null || TextUtils.isEmpty(info.getMessage()) ? "您已被强制收车" : info.getMessage();
        AlertUtils.showDialog2(context, "强制下线", msg, "我知道了", "联系客服", DISMISS, contact(action));
    }

    /**
     * The returned listener calls action with "CONTACT" and null, so action must be non-null by
     * the time the button is clicked.
     */
    private static View.OnClickListener contact(final IAction action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.action("CONTACT", null);
            }
        };
    }
}
