/*
 * Runs the withdrawal screen: the caller passes a maximum amount and an account name through
 * getBundle, and onCreateView reads them back and builds one WithdrawView page in a ViewPager,
 * with two tab labels and an indicator line. The page's submit button calls back into onWithdraw,
 * which checks amount, card number and password in turn and then POSTs a cash_on request; on
 * success the completion screen opens and this activity finishes. showView tracks the form on the
 * selected page and is what onWithdraw reads.
 */
package com.cynemex.driver.module.withdrawals;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.view.MyIndicatorLine;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalsFrg extends BaseFrg implements WithdrawView.WithdrawListener {
    /**
     * Argument keys shared by getBundle and onCreateView; both sides must use the same keys.
     */
    private static final String K_MAX_WITHDRAW_MONEY = "K_MAX_WITHDRAW_MONEY";
    private static final String K_NAME = "K_NAME";
    HeaderView mHeaderView;
    TextView mWithdrawToYizhifu;
    TextView mWithdrawToBank;
    MyIndicatorLine mMyIndicatorLine;
    ViewPager mWithdrawViewpager;
    private WithdrawPagerAdp mPagerAdp;
    private List<View> mViewList;
    private WithdrawView showView;
    /**
     * Upper bound for an accepted amount; it stays 0 when the argument is missing, and then every
     * amount fails the check in onWithdraw.
     */
    private double maxMoney = 0;
    private String name;

    public static Bundle getBundle(double maxMoney, String name){
        Bundle bundle = new Bundle();
        bundle.putDouble(K_MAX_WITHDRAW_MONEY, maxMoney);
        bundle.putString(K_NAME, name);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_withdrawals, container, false);

        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mWithdrawToYizhifu = (TextView)mView.findViewById(R.id.withdraw_to_yizhifu);
        mWithdrawToBank = (TextView)mView.findViewById(R.id.withdraw_to_bank);
        mMyIndicatorLine = (MyIndicatorLine)mView.findViewById(R.id.my_indicator_line);
        mWithdrawViewpager = (ViewPager)mView.findViewById(R.id.withdraw_viewpager);

        mView.findViewById(R.id.withdraw_to_yizhifu).setOnClickListener(this);
        mView.findViewById(R.id.withdraw_to_bank).setOnClickListener(this);

        // Arguments are read before initView because createPage copies name and maxMoney into the
        // form.
        maxMoney = getArguments().getDouble(K_MAX_WITHDRAW_MONEY, 0);
        name = getArguments().getString(K_NAME);

        initView();
        return mView;
    }

    private void initView(){
        mHeaderView.setTitle("提现");
        mHeaderView.initHeadView(this);
        mViewList = new ArrayList<>();
        mViewList.add(createPage());
        // Points at the first page up front, because the page-change listener is added only
        // afterwards.
        showView = (WithdrawView)mViewList.get(0);
        mPagerAdp = new WithdrawPagerAdp(mViewList);
        mWithdrawViewpager.setAdapter(mPagerAdp);
        mWithdrawToYizhifu.setSelected(true);
        mWithdrawViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Feeds the current page index and scroll fraction to the indicator so the line
                // follows the drag.
                mMyIndicatorLine.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected state of the tab labels, and showView, in step with the page
                // that settled.
                mWithdrawToYizhifu.setSelected(position == 0);
                mWithdrawToBank.setSelected(position ==1);
                showView = (WithdrawView)mViewList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createPage() {
        WithdrawView view = new WithdrawView(getContext(), this);
        view.setName(name);
        view.setMaxMoney(maxMoney);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.withdraw_to_yizhifu) {
            mWithdrawViewpager.setCurrentItem(0);
        } else if (id == R.id.withdraw_to_bank) {
            mWithdrawViewpager.setCurrentItem(1);
        }
    }

    @Override
    public void onWithdraw() {
        // Checks run in order and stop at the first failure with a toast; for example with
        // maxMoney 100, an entry of 150 or an empty field (read as 0) is rejected here, while 100
        // passes.
        if (showView.getMoney() <= 0 || showView.getMoney() > maxMoney) {
            ToastUtil.getInstance().toast("提现金额应大于0且不能超过" + MathUtil.getPriceValue(maxMoney, 1));
            return;
        }
        // Card numbers shorter than six characters after trimming, such as 12345, are rejected.
        if (showView.getCardNum() ==null || showView.getCardNum().length() < 6) {
            ToastUtil.getInstance().toast("请填写正确的卡号");
            return;
        }
        if (TextUtils.isEmpty(showView.getPassword())) {
            ToastUtil.getInstance().toast("请输入密码");
            return;
        }
        // The request carries the amount as parsed by getMoney and the trimmed password and card
        // number; its tag is cash_on.
        requestData("cash_on", Urls.cash_on(), RM.POST,
                RequestBean.class, new RequestParams.Builder()
                        .putParam("type", "1")
                        .putParam("cash", showView.getMoney())
                        .putParam("password", showView.getPassword())
                        .putParam("cardNo", showView.getCardNum())
                        .build(), true);
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        CommonAty.callIntent(getContext(),WithdrawCompleteFrg.class);
        getActivity().finish();
    }

    @Override
    public void requestFail(RequestBean baseBean, Config config) {
        super.requestFail(baseBean, config);
    }
}
