/*
 * Adapts a list of T to a RecyclerView, with fixed header views shown before the data rows.
 * Adapter positions count the headers first, so every call into a subclass (setViewDisplay,
 * onItemClick, getItemType) subtracts the header count to get a data index. Each header gets its
 * own view type and reuses the View given to addHeaderView. Data rows are inflated from
 * getLayoutId. Each holder is linked back to this adapter when created, so its clicks return
 * through dispatchClick.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** List adapter with header views and an empty view; positions given to subclasses are data indexes. */
public abstract class MySimpleAdapter<T, H extends MySimpleHolder> extends RecyclerView.Adapter<H> {
    /**
     * Header view types start here, so getItemType must return values below 100000 or a data row
     * would be taken for a header. For example, the header at index 2 has type 100002.
     */
    private static final int TYPE_HEADER = 100000;
    protected Context mContext;
    protected List<T> data = new ArrayList<>();
    private final List<View> mHeaders = new ArrayList<>();
    private View mEmptyView;
    private MySelectListener<T> mSelectListener;
    /**
     * Starts at -1000 so the first ifPressed call is never a repeat: now - (-1000) is at least
     * 1000, which is above 500.
     */
    private long mLastPress = -1000;

    public MySimpleAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getLayoutId();

    /** isItem is true for a data row inflated from getLayoutId, false for a header. */
    protected abstract H findViewHolder(View view, boolean isItem);

    protected abstract void setViewDisplay(int position, T item, H holder);

    public abstract void onItemClick(int position, T item, H holder, View v);

    /** View type of the data row at position. */
    protected int getItemType(int position) {
        return 0;
    }

    public void setData(List<T> list) {
        // Copies the list, so later changes to the caller's list do not reach the adapter. A null
        // list gives an empty one.
        data = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
        refreshRelatedLay();
    }

    public void addData(List<T> list) {
        if (list != null) {
            // Appends to the adapter's own copy. A null list still refreshes the rows and the
            // empty view.
            data.addAll(list);
        }
        notifyDataSetChanged();
        refreshRelatedLay();
    }

    public List<T> getData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public void addHeaderView(View header) {
        mHeaders.add(header);
        notifyDataSetChanged();
    }

    public void setLayEmpty(View emptyView) {
        mEmptyView = emptyView;
        refreshRelatedLay();
    }

    /** Shows the empty view while there is no data. */
    public void refreshRelatedLay() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnSelectListener(MySelectListener<T> l) {
        mSelectListener = l;
    }

    protected void selectItem(T item) {
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    /** True when called again within 500 ms: a double-click guard. */
    protected boolean ifPressed() {
        long now = SystemClock.uptimeMillis();
        // Always compares with the previous call, whether or not that call counted as a repeat.
        // Taps every 400 ms therefore keep returning true. Example: calls at 1000 and 1300 ms give
        // 300 < 500, so true.
        boolean pressed = now - mLastPress < 500;
        mLastPress = now;
        return pressed;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with two headers: position 1 has type 100001, and position 5 asks
        // getItemType(3).
        return position < mHeaders.size() ? TYPE_HEADER + position : getItemType(position - mHeaders.size());
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        H holder;
        if (viewType >= TYPE_HEADER) {
            // The view type holds the header index, so the very View passed to addHeaderView
            // becomes this holder's itemView. It is not inflated.
            View header = mHeaders.get(viewType - TYPE_HEADER);
            if (header.getLayoutParams() == null) {
                // A header without layout params gets full width and its own height.
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            holder = findViewHolder(header, false);
        } else {
            holder = findViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false), true);
        }
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        // Headers are skipped here; they show whatever the caller set on their View.
        if (position >= mHeaders.size()) {
            int i = position - mHeaders.size();
            setViewDisplay(i, data.get(i), holder);
        }
    }

    @SuppressWarnings("unchecked")
    void dispatchClick(MySimpleHolder holder, View v) {
        // getAdapterPosition can be -1 while an item is pending or removed, which gives a negative
        // index. The range check drops that case, and also drops clicks on headers.
        int i = holder.getAdapterPosition() - mHeaders.size();
        if (i >= 0 && i < data.size()) {
            onItemClick(i, data.get(i), (H) holder, v);
        }
    }
}
