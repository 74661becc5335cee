package com.cynemex.driver.module.home;

/**
 * Callbacks for going on duty, showing the running duty time and going off duty.
 */
public interface ISwtichDuty {
    //上班
    void onDuty();

    //显示上班计时
    void onTimeChange(long time);

    //下班
    void offDuty(long duration);
}
