/*
 * Hosts a two-page message screen in which a ViewPager holds two MessagePageFrg instances, the
 * first for system messages and the second for the other kind, with two tab views to switch
 * between them. onCreateView binds the views, routes tab clicks to onClick and builds the pager in
 * initView. It then asks for the message count without a loading indicator, and requestSuccess
 * shows that count as a badge. Swiping moves the indicator line and keeps the tab selection in
 * step, so a tab click only needs to set the current item.
 */
package com.cynemex.driver.module.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.driver.R;
import com.cynemex.driver.view.MyIndicatorLine;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.MessageCountBean;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class MessageFrg extends BaseFrg {

    HeaderView mHeaderView;
    View mMsgTabSystem;
    View mMsgTabPay;
    MyIndicatorLine mMyIndicatorLine;
    ViewPager mMsgViewpagerContainer;
    TextView mMsgTabCount;

    private MessagePageAdp mPagerAdp;
    private List<Fragment> mFragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_message, container, false);
        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mMsgTabSystem = mView.findViewById(R.id.msg_tab_system);
        mMsgTabPay = mView.findViewById(R.id.msg_tab_pay);
        mMyIndicatorLine = (MyIndicatorLine) mView.findViewById(R.id.my_indicator_line);
        mMsgViewpagerContainer = (ViewPager) mView.findViewById(R.id.msg_viewpager_container);
        mMsgTabCount = (TextView) mView.findViewById(R.id.msg_tab_count);

        // Tab clicks go to this fragment's onClick, which maps the system tab to page 0 and the
        // pay tab to page 1.
        mView.findViewById(R.id.msg_tab_system).setOnClickListener(this);
        mView.findViewById(R.id.msg_tab_pay).setOnClickListener(this);

        // initView must run after the lookups above because it uses the header, pager and tab
        // views.
        initView();

        //获取消息数量
        requestDataWithoutLoading("TAG", Urls.get_message_count(), RM.POST, MessageCountBean.class, new RequestParams.Builder().
                putParam("isDriver", TaxiConfig.getIsDriver()).
                build());

        return mView;
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Every success that reaches this method is cast to MessageCountBean, the type of the
        // count request sent in onCreateView.
        MessageCountBean bean = (MessageCountBean) baseBean;
        // A null bean or a count of zero or less hides the badge, while a count of 3 shows "3".
        if(bean != null && bean.getData()>0){
            mMsgTabCount.setText(""+bean.getData());
            mMsgTabCount.setVisibility(View.VISIBLE);
        }else{
            mMsgTabCount.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mHeaderView.setTitle("消息中心");
        mHeaderView.initHeadView(this);
        // The index in this list is the pager position: 0 is the system list and 1 is the other
        // list, which matches the checks in onPageSelected and onClick.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(createFragment(true));
        mFragmentList.add(createFragment(false));
        // The child fragment manager is used so that the page fragments are nested inside this
        // fragment.
        mPagerAdp = new MessagePageAdp(getChildFragmentManager(), mFragmentList);
        mMsgViewpagerContainer.setAdapter(mPagerAdp);
        // The pager opens on page 0, so the system tab starts selected, and after that only
        // onPageSelected changes the selection.
        mMsgTabSystem.setSelected(true);

        mMsgViewpagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the scroll position and fraction to the indicator, so that position 0
                // with an offset of 0.5 puts the line halfway toward page 1 as the swipe goes on.
                mMyIndicatorLine.move(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mMsgTabSystem.setSelected(position == 0);
                mMsgTabPay.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private Fragment createFragment(boolean isSystemMsg){
        Fragment frg = new MessagePageFrg();
        frg.setArguments(MessagePageFrg.getBundle(isSystemMsg));
        return frg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.msg_tab_system) {
            mMsgViewpagerContainer.setCurrentItem(0);

        } else if (id == R.id.msg_tab_pay) {
            mMsgViewpagerContainer.setCurrentItem(1);
        }
    }
}
