/*
 * Feeds WheelAty two wheels. getShowConfig returns the day list for type 0 and the bucket list for
 * any other type, each starting at the index given to the constructor. The day labels are built
 * once from the start of today, and callers map the chosen indices back through getTime,
 * getTimeMillis and getBucket.
 */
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

    private final int dayIndex, bucketIndex;
    private final long today;
    private final List<String> days = new ArrayList<>();

    public LostWheelAction(int dayIndex, int bucketIndex) {
        this.dayIndex = dayIndex;
        this.bucketIndex = bucketIndex;
        // Every day is reckoned from this one start of day, so the labels and getTimeMillis stay
        // consistent with each other.
        today = TimeUtil.startOfDay(System.currentTimeMillis());
        days.add("今天");
        days.add("昨天");
        days.add("前天");
        // Indices 0 to 2 have fixed words. Indices 3 to 6 show formatted dates; for example, index
        // 4 is the date four days back.
        for (int i = 3; i < DAYS; i++) {
            days.add(FormatUtils.dfs(getTimeMillis(i)));
        }
    }

    public String getTime(int day, int bucket) {
        return days.get(day) + " " + BUCKETS.get(bucket);
    }

    /**
     * Midnight at the start of the day on wheel 0.
     */
    public long getTimeMillis(int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        // Calendar.add carries over month and year boundaries, so going 6 days back near the start
        // of a month lands in the month before.
        c.add(Calendar.DAY_OF_MONTH, -day);
        return c.getTimeInMillis();
    }

    public String getBucket(int bucket) {
        return BUCKETS.get(bucket);
    }

    @Override
    public boolean needReload(int oldPosition, int newPosition) {
        // The wheels are independent, so changing the day never refills the bucket wheel.
        return false;
    }

    @Override
    public WheelAty.WheelShowConfig getShowConfig(int type, int from) {
        // from is ignored, because both lists are fixed.
        return type == 0 ? new WheelAty.WheelShowConfig(days, dayIndex) : new WheelAty.WheelShowConfig(BUCKETS, bucketIndex);
    }
}
