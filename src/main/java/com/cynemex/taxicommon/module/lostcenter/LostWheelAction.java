package com.cynemex.taxicommon.module.lostcenter;

import com.cynemex.base.utils.TimeUtil;
import com.cynemex.taxicommon.utils.FormatUtils;
import com.cynemex.taxicommon.view.WheelAty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Two wheels for the lost time: the day (today and the 6 days before) and the part of that day.
 * It reopens on the indices chosen last time.
 */
public class LostWheelAction implements WheelAty.WheelAction {

    private static final int DAYS = 7;
    private static final List<String> BUCKETS = Arrays.asList("凌晨", "上午", "中午", "下午", "晚上");

    private final int index1, index2;
    private final long today;
    private final List<String> days = new ArrayList<>();

    public LostWheelAction(int index1, int index2) {
        this.index1 = index1;
        this.index2 = index2;
        today = TimeUtil.startOfDay(System.currentTimeMillis());
        days.add("今天");
        days.add("昨天");
        days.add("前天");
        for (int i = 3; i < DAYS; i++) {
            days.add(FormatUtils.dfs(getTimeMillis(i)));
        }
    }

    public String getTime(int i1, int i2) {
        return days.get(i1) + " " + BUCKETS.get(i2);
    }

    /**
     * Midnight at the start of the day on wheel 0.
     */
    public long getTimeMillis(int i1) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        c.add(Calendar.DAY_OF_MONTH, -i1);
        return c.getTimeInMillis();
    }

    public String getBucket(int i2) {
        return BUCKETS.get(i2);
    }

    @Override
    public boolean needReload(int oldPosition, int newPosition) {
        return false;
    }

    @Override
    public WheelAty.WheelShowConfig getShowConfig(int type, int from) {
        return type == 0 ? new WheelAty.WheelShowConfig(days, index1) : new WheelAty.WheelShowConfig(BUCKETS, index2);
    }
}
