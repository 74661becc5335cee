/*
 * Wraps a RecyclerView it builds itself, with a vertical LinearLayoutManager, inside the
 * swipe-refresh container. It calls OnLoadListener.onLoad when the user scrolls down to the
 * bottom. Callers own the loading state. They must call setLoading(true) when a load starts and
 * setLoading(false) when it ends. They call setNoMore(true) once the list is complete. Without
 * these calls, onLoad fires again on every further downward scroll at the end.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Pull-to-refresh list: a SwipeRefreshLayout around its own RecyclerView that asks for more at the end. */
public class MyRefreshLayout extends SwipeRefreshLayout {
    private final RecyclerView mRecyclerView;
    private OnLoadListener mLoadListener;
    private boolean mLoading;
    private boolean mNoMore;

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a real downward scroll (dy > 0) that leaves no room to scroll further down
                // can trigger a load, and never while a pull refresh is running.
                if (dy > 0 && !mLoading && !mNoMore && !isRefreshing() && mLoadListener != null
                        && !rv.canScrollVertically(1)) {
                    mLoadListener.onLoad();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener l) {
        mLoadListener = l;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
