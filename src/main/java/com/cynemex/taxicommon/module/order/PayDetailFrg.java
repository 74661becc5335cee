/*
 * Shows the fare breakdown of one order, with a back header. It reads the OrderInfo that
 * OrderDetailFrg passes under "PARAMS" and hands it, with the current role, to PayDetailHolder.
 */
package com.cynemex.taxicommon.module.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.view.HeaderView;

public class PayDetailFrg extends BaseFrg implements HeaderView.HeaderViewListener {

    HeaderView mHeaderView;
    PayDetailHolder mHolder;
    OrderInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_paydetail, null);
        // Depends on arguments set by the caller; opening this fragment without them fails here.
        info = (OrderInfo) getArguments().getSerializable("PARAMS");
        initUI();
        return mView;
    }

    private void initUI() {
        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setTitle(R.string.str_paydetail_title);
        mHeaderView.setListener(this);
        mHolder = new PayDetailHolder(mView);
        mHolder.setDisplay(info, TaxiConfig.isDriver());
    }

    @Override
    public void onLeftClick() {
        // Back finishes the whole hosting activity rather than popping a fragment.
        getActivity().finish();
    }

    /**
     * No right-side header item is configured here, so this is empty.
     */
    @Override
    public void onRightClick() {

    }
}
