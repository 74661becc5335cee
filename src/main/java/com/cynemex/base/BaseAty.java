/*
 * Gives every screen shared helpers: fragment transactions, a loading dialog built on first use,
 * toasts, a double-tap guard and the request calls. Each requestData overload builds a Config and
 * passes it to request. request shows the loading dialog if the Config asks for it, then hands the
 * call to RequestUtil with this activity as the callback. The default callbacks then hide the
 * dialog that the request opened and toast failure messages. On an invalid token they clear the
 * token and send a logged-in user to login. Subclasses that override a callback keep this
 * behaviour by calling super.
 */
package com.cynemex.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.KeyboardUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;

import java.util.HashMap;
import java.util.Map;

/** Base of every screen: fragments, the loading dialog, toasts and the request pipeline. */
public class BaseAty extends AppCompatActivity implements View.OnClickListener, RequestCallback {
    /**
     * Built on the first showLoading and then reused; it is shared by every request of this
     * activity and of its fragments.
     */
    private Dialog mLoading;
    /**
     * Starts at -1000 so the first ifPressed call never counts as a repeat: uptime is at least 0,
     * so the first gap is at least 1000 ms.
     */
    private long mLastPress = -1000;

    @Override
    public void onClick(View v) {
    }

    protected void addFragment(int containerId, Fragment f, String tag) {
        // commit() runs the transaction later, not at once; committing after the activity's state
        // is saved throws IllegalStateException.
        getSupportFragmentManager().beginTransaction().add(containerId, f, tag).commit();
    }

    protected void replaceFragment(int containerId, Fragment f, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, f, tag).commit();
    }

    protected void showFragment(Fragment f) {
        getSupportFragmentManager().beginTransaction().show(f).commit();
    }

    protected void hideFragment(Fragment f) {
        getSupportFragmentManager().beginTransaction().hide(f).commit();
    }

    public View getRootView() {
        return getWindow().getDecorView();
    }

    public void toast(String msg) {
        ToastUtil.getInstance().toast(msg);
    }

    protected void hideInput() {
        View v = getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so the keyboard helper always gets
        // a view.
        KeyboardUtil.HideKeyboard(v != null ? v : getWindow().getDecorView());
    }

    /** True when called again within 500 ms: a double-click guard. */
    public boolean ifPressed() {
        long now = SystemClock.uptimeMillis();
        // Example: taps at 2000 and 2300 ms return false, then true. The time is stored even on a
        // repeat, so taps every 400 ms keep returning true.
        boolean pressed = now - mLastPress < 500;
        mLastPress = now;
        return pressed;
    }

    public void showLoading() {
        if (mLoading == null) {
            mLoading = new Dialog(this);
            mLoading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoading.setContentView(R.layout.base_loading);
            mLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mLoading.setCanceledOnTouchOutside(false);
        }
        // Skips a finishing activity, whose window is going away, and never shows the dialog a
        // second time while it is already up.
        if (!mLoading.isShowing() && !isFinishing()) {
            mLoading.show();
        }
    }

    public void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    public void hideLoading(Config config) {
        // Only a request that asked for the dialog hides it, so a request without loading does not
        // close a dialog opened by another.
        if (config.isShowLoading()) {
            hideLoading();
        }
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, HashMap<String, String> params) {
        // The default Config shows the loading dialog and toasts failures.
        request(tag, url, method, clz, params, new Config());
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, HashMap<String, String> params, boolean showLoading) {
        request(tag, url, method, clz, params, new Config().setShowLoading(showLoading));
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, HashMap<String, String> params, Config config) {
        request(tag, url, method, clz, params, config);
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, RequestParams params, boolean showLoading) {
        request(tag, url, method, clz, params.getParams(), new Config().setShowLoading(showLoading));
    }

    public void requestDataWithoutLoading(String tag, String url, RM method, Class<? extends RequestBean> clz, HashMap<String, String> params) {
        // Config(false, false) gives no dialog and no toast on failure.
        request(tag, url, method, clz, params, new Config(false, false));
    }

    public void requestDataWithoutLoading(String tag, String url, RM method, Class<? extends RequestBean> clz, RequestParams params) {
        request(tag, url, method, clz, params.getParams(), new Config(false, false));
    }

    private void request(String tag, String url, RM method, Class<? extends RequestBean> clz, Map<String, String> params, Config config) {
        // The dialog is shown before the request is queued, so it is up before any callback can
        // try to hide it.
        if (config.isShowLoading()) {
            showLoading();
        }
        // This activity is the callback, so the overridable request methods below receive the
        // result.
        RequestUtil.request(RequestUtil.getQueue(), tag, url, method, clz, params, this, config);
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        hideLoading(config);
    }

    @Override
    public void requestFail(RequestBean bean, Config config) {
        hideLoading(config);
        if (config.isShowToast()) {
            // Shows the server's message, or the fixed message that RequestUtil puts in its own
            // error beans.
            toast(bean.getMessage());
        }
    }

    /** Clears the stale token and, if the user was logged in, opens the login screen. */
    @Override
    public void requestTokenInvalid(String msg, Config config) {
        hideLoading(config);
        // Read before the token is cleared; the login screen opens only for a user who counted as
        // logged in at that point.
        boolean wasLogin = LoginUtil.isLogin();
        SPUtil.getInstance().setToken(null);
        toast(msg);
        if (wasLogin) {
            LoginUtil.jumpToLoginAty(this);
        }
    }

    public void uploadFiles(String url, RequestParams params, FormFile[] files, HttpRequester.OnRequestListener l) {
        // Runs on HttpRequester's own thread, outside Volley, with no loading dialog; the listener
        // is called on the main thread and gets "" when the upload fails.
        HttpRequester.post(url, params.getParams(), files, l);
    }
}
