/*
 * Links order pages to their host activity and gives subclasses two empty refresh hooks to
 * override.
 */
package com.cynemex.taxicommon.module.order;

import android.content.Context;

import com.cynemex.base.BaseFrg;
import com.cynemex.taxicommon.data.entity.OrderInfo;

/**
 * Base of the pages OrderDetailAty swaps in by order status; mControl is the host.
 */
public abstract class MyOrderFrg extends BaseFrg {

    protected IOrderDetail mControl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is not an IOrderDetail, mControl stays null, so subclasses may see it unset.
        if (context instanceof IOrderDetail) {
            mControl = (IOrderDetail) context;
        }
    }

    /**
     * The host has a new order state.
     */
    public void refreshDisplay(OrderInfo info) {
    }

    /**
     * A single change reported by the host: SET_WORDS, SET_SURCHARGE, CHANGE_STATUS or RECALL.
     */
    public void refreshDisplay(String tag, Object value) {
    }
}
