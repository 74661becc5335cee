/*
 * Adds pull-to-refresh and load-more paging to BaseFrg, using a MyRefreshLayout found in mView.
 * initRefreshLayout must run after mView is set, and it registers this fragment for both gestures.
 * Subclasses fetch data in onRefresh and onLoad and report back through onRefreshComplete,
 * onLoadComplete and hasNoMoreData.
 */
package com.cynemex.base;

import android.support.v4.widget.SwipeRefreshLayout;

import com.cynemex.base.request.Config;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.widget.Recycler.MyRefreshLayout;
import com.cynemex.driver.R;

/** A fragment with a refreshing, paging list (R.id.refreshLayout in mView). */
public class BaseRefreshFrg extends BaseFrg implements SwipeRefreshLayout.OnRefreshListener, MyRefreshLayout.OnLoadListener {
    protected MyRefreshLayout mRefreshLayout;

    protected void initRefreshLayout() {
        mRefreshLayout = (MyRefreshLayout) mView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh starts from the first page again, so the end-of-list flag is turned off and
        // any load-more state is cleared.
        mRefreshLayout.setNoMore(false);
        mRefreshLayout.setLoading(false);
    }

    @Override
    public void onLoad() {
        mRefreshLayout.setLoading(true);
    }

    protected void onRefreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    protected void onLoadComplete() {
        mRefreshLayout.setLoading(false);
    }

    protected void hasNoMoreData(boolean noMore) {
        mRefreshLayout.setNoMore(noMore);
    }

    @Override
    public void requestFail(RequestBean bean, Config config) {
        // A failure may come from either gesture, so both indicators are stopped after the usual
        // hide and toast.
        super.requestFail(bean, config);
        onRefreshComplete();
        onLoadComplete();
    }
}
