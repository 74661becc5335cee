/*
 * Shows short toasts through a single Toast made from the application context; calls from other
 * threads are posted to the main looper and run there.
 */
package com.cynemex.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cynemex.base.BaseApplication;

/** Shows toasts through one reused Toast, from any thread. */
public class ToastUtil {
    private static ToastUtil sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    public static synchronized ToastUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ToastUtil();
        }
        return sInstance;
    }

    public void toast(int resId) {
        toast(BaseApplication.getApp().getString(resId));
    }

    public void toast(final String msg) {
        if (msg == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs again on the main thread, where the looper check passes.
                    toast(msg);
                }
            });
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getApp(), msg, Toast.LENGTH_SHORT);
        } else {
            // Reusing the toast replaces the text on screen instead of queueing one toast per
            // message.
            mToast.setText(msg);
        }
        mToast.show();
    }
}
