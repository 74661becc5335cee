/*
 * Holds a row view for MySimpleAdapter and routes taps through one shared listener to
 * adapter.dispatchClick. That call turns a tap into onItemClick with the data index and the tapped
 * view. The adapter field is set in onCreateViewHolder, so taps before then are ignored. Header
 * holders get no root listener. Views passed to addClickView on a header still get a listener, but
 * dispatchClick drops those taps because header positions fall outside the data range.
 */
package com.cynemex.base.widget.Recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.base.MyFrgHolder;

/** Row holder of MySimpleAdapter; clicks on the row and on addClickView views reach the adapter's onItemClick. */
public class MySimpleHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    MySimpleAdapter<?, ?> adapter;

    private final View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapter != null) {
                adapter.dispatchClick(MySimpleHolder.this, v);
            }
        }
    };

    public MySimpleHolder(View itemView, boolean isItem) {
        this(itemView, isItem, true);
    }

    /** isItem: a data row (not a header); rootClickable: a tap on the row reports a click. */
    public MySimpleHolder(View itemView, boolean isItem, boolean rootClickable) {
        super(itemView);
        mContext = itemView.getContext();
        if (isItem && rootClickable) {
            itemView.setOnClickListener(mClick);
        }
    }

    protected void addClickView(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(mClick);
            }
        }
    }

    protected void visible(View... views) {
        MyFrgHolder.setVisibility(View.VISIBLE, views);
    }

    protected void gone(View... views) {
        MyFrgHolder.setVisibility(View.GONE, views);
    }
}
