/*
 * Runs an Alipay payment: pay builds a PayTask with the stored context, calls payV2 on a new
 * thread because that call blocks, then posts the resultStatus to the main looper to show a toast.
 */
package com.cynemex.taxicommon.module.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.cynemex.base.utils.ToastUtil;

/**
 * Pays an Alipay order string through the SDK's PayTask (off the main thread) and shows the
 * outcome.
 */
public class AlipayUtils {

    private final Context mContext;

    private AlipayUtils(Context context) {
        mContext = context;
    }

    /**
     * One per payment, so no activity is kept after it.
     */
    public static AlipayUtils getInstance(Context context) {
        return new AlipayUtils(context);
    }

    public void pay(final String orderInfo) {
        final PayTask task = new PayTask(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 returns a map of result fields and only resultStatus is read; a missing
                // key gives null, which matches neither code and so shows the failure message.
                final String status = task.payV2(orderInfo, true).get("resultStatus");
                // Toasts must run on the main thread, so the status is handed to a Handler on the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 9000 paid, 6001 cancelled by the user, anything else failed.
                        ToastUtil.getInstance().toast("9000".equals(status) ? "支付成功" : "6001".equals(status) ? "支付已取消" : "支付失败");
                    }
                });
            }
        }).start();
    }
}
