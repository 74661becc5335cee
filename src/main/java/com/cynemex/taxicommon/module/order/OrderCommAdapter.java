/*
 * Shows each evaluation tag string as one row of a MySimpleAdapter list: the base adapter inflates
 * item_order_comm, wraps each view in a Holder and passes each String to setViewDisplay.
 */
package com.cynemex.taxicommon.module.order;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.widget.Recycler.MySimpleAdapter;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;

/**
 * The evaluation tags of an order, one label each.
 */
public class OrderCommAdapter extends MySimpleAdapter<String, OrderCommAdapter.Holder> {

    public OrderCommAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_order_comm;
    }

    @Override
    protected Holder findViewHolder(View view, boolean isItem) {
        return new Holder(view, isItem);
    }

    /**
     * The cast relies on the root of item_order_comm being a TextView; the tag text is put on it
     * unchanged.
     */
    @Override
    protected void setViewDisplay(int position, String item, Holder holder) {
        ((TextView) holder.itemView).setText(item);
    }

    /**
     * Tags are display only, so a click does nothing.
     */
    @Override
    public void onItemClick(int position, String item, Holder holder, View v) {
    }

    public static class Holder extends MySimpleHolder {
        public Holder(View itemView, boolean isItem) {
            super(itemView, isItem);
        }
    }
}
