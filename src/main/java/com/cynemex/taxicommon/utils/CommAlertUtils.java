/*
 * Builds a two-button notice through AlertUtils.showDialog2: the confirm button hands "CONTACT" to
 * the caller's IAction, and the cancel button only dismisses.
 */
package com.cynemex.taxicommon.utils;

import android.content.Context;
import android.view.View;

import com.cynemex.base.IAction;
import com.cynemex.base.utils.AlertUtils;

/**
 * Dialogs shared by both apps, shown through AlertUtils so that AlertUtils.dismissDailog closes them.
 */
public class CommAlertUtils {

    /**
     * The phone of an overtime order is hidden; the user may call customer service instead
     * (listener gets "CONTACT").
     */
    public static void showNotice(Context context, final IAction listener, boolean isDriver) {
        // isDriver picks which party is named as unreachable: the passenger for a driver, the
        // driver otherwise.
        String msg = "订单已超时，无法直接联系" + (isDriver ? "乘客" : "司机") + "，如有需要请联系客服";
        AlertUtils.showDialog2(context, "提示", msg, "联系客服", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is left open here; closing it after "CONTACT" is up to the listener.
                listener.action("CONTACT", null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.dismissDailog();
            }
        });
    }
}
