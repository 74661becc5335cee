/*
 * Error screen for an order whose info could not be shown, with a back button and a retry button.
 * Retry asks the controller to request the order info again. Taps are counted in count, and after
 * the third the retry button is hidden.
 */
package com.cynemex.taxicommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.driver.R;

/**
 * 订单异常界面
 */

public class OrderErrorFrg extends MyOrderFrg {

    View btnAgain;
    /**
     * Starts at 0; being a field, it survives the view being rebuilt, so the button stays hidden
     * after three tries.
     */
    int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_order_error, null);
        mView.findViewById(R.id.imgTopLeft).setOnClickListener(this);
        mView.findViewById(R.id.btnAgain).setOnClickListener(this);
        btnAgain = mView.findViewById(R.id.btnAgain);
        setDisplay(count);
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (ifPressed()) return;
        int id = v.getId();
        if (id == R.id.imgTopLeft) {
            closeAty();
        } else if (id == R.id.btnAgain) {
            count++;
            setDisplay(count);
            mControl.requestOrderInfo();
        }
    }

    private void setDisplay(int count) {
        int visibility;
        // For example, the third tap makes count 3, so the button becomes INVISIBLE and still
        // keeps its space in the layout.
        if (count >= 3)
            visibility = View.INVISIBLE;
        else
            visibility = View.VISIBLE;
        btnAgain.setVisibility(visibility);
    }
}
