/*
 * Gives fragments the same request and UI helpers as BaseAty, but uses the host activity for the
 * loading dialog and for token handling. Requests go to RequestUtil with mCallback as the
 * callback. mCallback forwards results to this fragment's overridable callbacks only while the
 * fragment is still added; a late result for a removed fragment only hides the dialog it opened.
 * The default callbacks hide that dialog, toast failures and pass an invalid token on to the
 * activity.
 */
package com.cynemex.base;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestCallback;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;

import java.util.HashMap;
import java.util.Map;

/** Base of every fragment; it is hosted by a BaseAty, which owns the loading dialog. */
public class BaseFrg extends Fragment implements View.OnClickListener, RequestCallback {
    /**
     * The fragment's root view; it must be set before initRecyclerView or any other lookup through
     * it.
     */
    protected View mView;
    /**
     * Set in onAttach and null before then, which the loading helpers check for.
     */
    protected BaseAty mContext;
    private long mLastPress = -1000;

    /** Passes results on only while the fragment is added. */
    private final RequestCallback mCallback = new RequestCallback() {
        @Override
        public void requestSuccess(RequestBean bean, Config config) {
            // A result for a removed fragment would otherwise reach code that touches its views;
            // here it only closes the dialog, through the host activity.
            if (isAdded()) BaseFrg.this.requestSuccess(bean, config);
            else hideLoading(config);
        }

        @Override
        public void requestFail(RequestBean bean, Config config) {
            if (isAdded()) BaseFrg.this.requestFail(bean, config);
            else hideLoading(config);
        }

        @Override
        public void requestTokenInvalid(String msg, Config config) {
            if (isAdded()) BaseFrg.this.requestTokenInvalid(msg, config);
            else hideLoading(config);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host activity is not a BaseAty.
        mContext = (BaseAty) context;
    }

    @Override
    public void onClick(View v) {
    }

    public void toast(String msg) {
        ToastUtil.getInstance().toast(msg);
    }

    /** True when called again within 500 ms: a double-click guard. */
    public boolean ifPressed() {
        // Tracked per fragment, separately from the host activity's own guard.
        long now = SystemClock.uptimeMillis();
        boolean pressed = now - mLastPress < 500;
        mLastPress = now;
        return pressed;
    }

    public void hideLoading() {
        // Before attach there is no host and so no dialog to hide.
        if (mContext != null) {
            mContext.hideLoading();
        }
    }

    private void hideLoading(Config config) {
        // Same rule as in BaseAty: only a request that asked for the dialog hides it.
        if (config.isShowLoading()) {
            hideLoading();
        }
    }

    public void closeAty() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void closeAtyWithoutAnim() {
        if (getActivity() != null) {
            getActivity().finish();
            // Called right after finish() so the closing screen leaves without a transition
            // animation.
            getActivity().overridePendingTransition(0, 0);
        }
    }

    protected void initRecyclerView(RecyclerView.Adapter<?> adapter) {
        // Needs mView to be set and to hold a RecyclerView with id recyclerView; the list is laid
        // out vertically.
        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, HashMap<String, String> params, boolean showLoading) {
        request(tag, url, method, clz, params, new Config().setShowLoading(showLoading));
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, HashMap<String, String> params, Config config) {
        request(tag, url, method, clz, params, config);
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, RequestParams params) {
        // This overload takes no loading flag, so the default Config shows the dialog and toasts
        // failures.
        request(tag, url, method, clz, params.getParams(), new Config());
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, RequestParams params, boolean showLoading) {
        request(tag, url, method, clz, params.getParams(), new Config().setShowLoading(showLoading));
    }

    public void requestData(String tag, String url, RM method, Class<? extends RequestBean> clz, RequestParams params, Config config) {
        request(tag, url, method, clz, params.getParams(), config);
    }

    public void requestDataWithoutLoading(String tag, String url, RM method, Class<? extends RequestBean> clz, RequestParams params) {
        request(tag, url, method, clz, params.getParams(), new Config(false, false));
    }

    private void request(String tag, String url, RM method, Class<? extends RequestBean> clz, Map<String, String> params, Config config) {
        // Without a host there is no dialog to show, but the request is still sent.
        if (config.isShowLoading() && mContext != null) {
            mContext.showLoading();
        }
        // mCallback is passed instead of this, so results are filtered by isAdded.
        RequestUtil.request(RequestUtil.getQueue(), tag, url, method, clz, params, mCallback, config);
    }

    public void cancelRequestByUrl(String url) {
        // Requests are tagged with the url as passed to requestData, without the query that
        // RequestUtil adds for GET, so pass that same url. Uploads to the same url are stopped
        // too, and cancelled calls get no callback.
        RequestUtil.cancel(url);
    }

    public void uploadFiles(String url, RequestParams params, FormFile[] files, HttpRequester.OnRequestListener l) {
        HttpRequester.post(url, params.getParams(), files, l);
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        hideLoading(config);
    }

    @Override
    public void requestFail(RequestBean bean, Config config) {
        hideLoading(config);
        if (config.isShowToast()) {
            toast(bean.getMessage());
        }
    }

    @Override
    public void requestTokenInvalid(String msg, Config config) {
        // The activity hides the dialog, clears the token, toasts and may open login; with no host
        // nothing happens.
        if (mContext != null) {
            mContext.requestTokenInvalid(msg, config);
        }
    }
}
