/*
 * Shows the driver's home-screen figures: order count, income and an info line, plus a switch for
 * taking orders after work. The switch's stored value is read through MyDriverSPUtils on
 * construction, shown with its yes/no labels, and the listener is attached only after that. Each
 * later toggle writes the new value back and swaps the labels. The duty methods rewrite the info
 * line and hide or show the switch row. setDisplay fills count, income and info from a JSON record
 * of the last trip.
 */
package com.cynemex.driver.module.home;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.MyFrgHolder;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.driver.utils.MyTextUtils;
import com.cynemex.taxicommon.utils.MyTimeUtil;

public class HomeFrgHolder extends MyFrgHolder implements CompoundButton.OnCheckedChangeListener {
    TextView tvCount;
    TextView tvIncome;
    TextView tvInfo;


    View laySwitch;
    Switch swItem;
    TextView tvYes;
    TextView tvNo;
    View money;


    public HomeFrgHolder(View view) {
        super(view);
        tvCount = (TextView) view.findViewById(R.id.tvCount);
        tvIncome = (TextView) view.findViewById(R.id.tvIncome);
        tvInfo = (TextView) view.findViewById(R.id.tvInfo);
        laySwitch = view.findViewById(R.id.laySwitch);
        swItem = (Switch) view.findViewById(R.id.swItem);
        tvYes = (TextView) view.findViewById(R.id.tvYes);
        tvNo = (TextView) view.findViewById(R.id.tvNo);
        money = view.findViewById(R.id.money);

        // The stored flag is applied before the listener is registered, so this setChecked does
        // not fire onCheckedChanged and write the same value straight back.
        boolean isReceiveAfterWork = MyDriverSPUtils.getIsReceiveAfterWork(view.getContext());
        swItem.setChecked(isReceiveAfterWork);
        setCheckDisplay(isReceiveAfterWork);
        swItem.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = swItem.getContext();
        // Every toggle is persisted first, so the next holder built from a fresh view restores
        // this state.
        MyDriverSPUtils.setIsReceiveAfterWork(context, isChecked);
        setCheckDisplay(isChecked);
    }

    public void onDuty() {
        // Going on duty hides the after-work switch; offDuty shows it again.
        tvInfo.setText(R.string.str_home_now_info_append_zero);
        laySwitch.setVisibility(View.GONE);
    }

    /**
     * Called repeatedly while on duty; each call replaces the whole info text with one built from
     * the elapsed duration.
     */
    public void onTimeChange(long duration) {
        MyTextUtils.setNowInfo(tvInfo, duration);
    }

    public void offDuty(long duration) {
        MyTextUtils.setLastInfo(tvInfo, duration);
        laySwitch.setVisibility(View.VISIBLE);
    }

    /**
     * Count and income start at "0" and the info at "", so an unparsable record still shows zeros
     * and an empty info line. Fields assigned before an exception keep their parsed values.
     */
    public void setDisplay(String lastDrivingRecord) {
        String orderCount = "0";
        String orderIncome = "0";
        String strTime = "";
        try {
            JSONObject obj = JSON.parseObject(lastDrivingRecord);
            orderCount = obj.getString("orderCount");
            orderIncome = obj.getString("orderIncome");
            // Only the exact text "0.0" becomes "0"; a value such as "12.5" or "0.00" is shown
            // unchanged.
            if (orderIncome.equals("0.0")) {
                orderIncome = "0";
            }
            long startTime = TypeUtil.getValue(obj.getLong("startTime"));
            long endTime = TypeUtil.getValue(obj.getLong("endTime"));
            long time = endTime - startTime;
            // Online time is endTime minus startTime; a zero or negative difference leaves the
            // info line empty. For example, start 1000 and end 61000 give 60000 ms passed to
            // getDurationString.
            if (time > 0) {
                String duration = MyTimeUtil.getDurationString(time);
                strTime = "上次出车 在线" + duration;
            }
        } catch (Exception e) {
            LogUtil.e("HomeFrgHolder --- 出现异常！");
        }

        tvCount.setText(orderCount);
        tvIncome.setText(orderIncome);

        tvInfo.setText(strTime);
    }

    /**
     * tvYes and tvNo are kept mutually exclusive, with one visible and the other invisible, using
     * helpers inherited from MyFrgHolder.
     */
    private void setCheckDisplay(boolean isReceiveAfterWork) {
        if (isReceiveAfterWork) {
            visible(tvYes);
            invisible(tvNo);
        } else {
            invisible(tvYes);
            visible(tvNo);
        }
    }


}
