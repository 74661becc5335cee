/*
 * Shows the home list under a header of order count and income, and passes duty events from the
 * hosting activity's holder to that header. onCreateView builds the adapter and header holder
 * before registering as a switch listener, and onDestroyView unregisters. The list methods forward
 * to the adapter and do nothing before it exists.
 */
package com.cynemex.driver.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.driver.R;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;

import java.util.List;

public class HomeFrg extends BaseFrg implements ISwtichDuty {
    HomeAdapter mAdapter;
    HomeFrgHolder mHolder;
    View mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_home, container, false);
        mHeaderView = inflater.inflate(R.layout.item_home_header, null);
        // initUI runs before registering with the activity holder because duty callbacks go
        // straight to mHolder without a null check.
        initUI();
        ((HomeAty) getContext()).holder.addSwitchListener(this);
        return mView;
    }

    public void refreshDisplay() {
        if (mHolder != null) {
            // Both values are read as stored strings and written to the header only once the
            // header holder exists.
            String strCount = MyDriverSPUtils.getStrOrderCount();
            String strIncome = MyDriverSPUtils.getStrOrderIncome();
            setOrderCount(strCount);
            setOrderIncome(strIncome);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((HomeAty) getContext()).holder.removeSwitchListener(this);
    }

    private void initUI() {
        mAdapter = new HomeAdapter(mContext);
        mAdapter.addHeaderView(mHeaderView);
        initRecyclerView(mAdapter);
        mHolder = new HomeFrgHolder(mHeaderView);
    }

    public void setData(List<HomeMsgInfo> list) {
        if (mAdapter != null) {
            mAdapter.setData(list);
        }
    }

    public void insertData(HomeMsgInfo info) {
        if (mAdapter != null) {
            mAdapter.insertData(info);
        }
    }

    public HomeAdapter getAdapter() {
        return mAdapter;
    }

    public void removeAndInsertData(HomeMsgInfo oldInfo, HomeMsgInfo newInfo) {
        if (mAdapter != null) {
            mAdapter.removeAndInsertData(oldInfo, newInfo);
        }
    }

    @Override
    public void onDuty() {
        mHolder.onDuty();
    }

    @Override
    public void onTimeChange(long onDutyTime) {
        mHolder.onTimeChange(onDutyTime);
    }

    @Override
    public void offDuty(long onDutyTime) {
        mHolder.offDuty(onDutyTime);
    }

    public void setLastInfo(String lastDrivingRecord, boolean isPause) {
        // While paused the last record is not updated, so the header keeps its earlier text.
        if (mHolder != null && !isPause) {
            mHolder.setDisplay(lastDrivingRecord);
        }
    }

    /**
     * Unlike refreshDisplay these setters do not check mHolder, so they work only after
     * onCreateView.
     */
    public void setOrderCount(String strCount) {
        mHolder.tvCount.setText(strCount);
    }

    public void setOrderIncome(String strIncome) {
        mHolder.tvIncome.setText(strIncome);
    }

    public void resetInfo() {
        mHolder.tvCount.setText("0");
        mHolder.tvIncome.setText("0");
    }

    public void clearList() {
        if (null != mAdapter) {
            mAdapter.setData(null);
        }
    }
}
