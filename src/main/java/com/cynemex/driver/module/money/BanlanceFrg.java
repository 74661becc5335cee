/*
 * Sets up a balance screen inside a pull-to-refresh layout. It inflates the layout, prepares the
 * refresh layout, gives the header a title, a back image and right-hand text, and opens
 * GetMoneyAty when the balance_add view is tapped. No data is requested in this code.
 */
package com.cynemex.driver.module.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseRefreshFrg;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * 余额
 */
public class BanlanceFrg extends BaseRefreshFrg {

    HeaderView mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_balance, container, false);

        mHeaderView = (HeaderView)mView.findViewById(R.id.header);

        initRefreshLayout();

        mHeaderView.setTitle("线上收入");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setRightText("账户充值");
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                // The back button finishes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        mView.findViewById(R.id.balance_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() supplies the context for start, which launches the withdrawal
                // screen on top of this one.
                GetMoneyAty.start(getActivity());
            }
        });
        return mView;
    }

}
