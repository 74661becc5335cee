/*
 * Writes the current or the last on-duty time into a TextView, each as a fixed label followed by
 * the string MyTimeUtil.getDurationString returns.
 */
package com.cynemex.driver.utils;

import android.widget.TextView;

import com.cynemex.taxicommon.utils.MyTimeUtil;

/**
 * 首页出车时长文字
 */
public class MyTextUtils {

    public static void setNowInfo(TextView tv, long duration) {
        tv.setText("本次出车 在线" + MyTimeUtil.getDurationString(duration));
    }

    /**
     * 时长不大于0时清空
     */
    public static void setLastInfo(TextView tv, long duration) {
        tv.setText(duration > 0 ? "上次出车 在线" + MyTimeUtil.getDurationString(duration) : "");
    }
}
