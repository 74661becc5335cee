/*
 * Shows the screen that follows a successful withdrawal: it inflates a fixed layout and sets the
 * header title, with no input or requests of its own, and WithdrawalsFrg opens it through
 * CommonAty.callIntent once its withdrawal request succeeds.
 */
package com.cynemex.driver.module.withdrawals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

public class WithdrawCompleteFrg extends BaseFrg {
    HeaderView mHeaderView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_withdraw_complete, container,
                false);

        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mHeaderView.setTitle("提现");
        mHeaderView.initHeadView(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
