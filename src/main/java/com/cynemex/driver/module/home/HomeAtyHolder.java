/*
 * Switches the duty controls between on-duty and off-duty states, runs an elapsed-time ticker and
 * relays duty events to registered ISwtichDuty listeners. onDuty or restoreOnDuty records
 * startTime, shows the controls and starts a Handler loop that reports elapsed milliseconds to
 * each listener. offDuty stops that loop, hides the controls and reports the final elapsed time.
 * Pausing and resuming change only labels, the switch's selected state and the animation, while
 * the ticker keeps running.
 */
package com.cynemex.driver.module.home;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cynemex.base.MyFrgHolder;
import com.cynemex.driver.R;
import com.cynemex.driver.view.RotateImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeAtyHolder extends MyFrgHolder {
    View tvSettings, tvOffduty;
    TextView tvSwitch, tvPauseNotice;
    RotateImageView imgListening;

    /**
     * Duplicates are refused in addSwitchListener, and listeners are called in the order they were
     * added.
     */
    List<ISwtichDuty> mList = new ArrayList<>();
    long startTime;
    Handler timerHandler = new Handler();
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long time = System.currentTimeMillis() - startTime;
            triggerOnTimeChange(time);
            // Ticks every second during the first minute, then once a minute: a tick at 59 s posts
            // one for about 60 s, which then posts the next for about 120 s.
            if (time >= 60 * 1000) {
                timerHandler.postDelayed(this, 60 * 1000);
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    public HomeAtyHolder(View itemView) {
        super(itemView);
        tvSettings = itemView.findViewById(R.id.tvSettings);
        tvOffduty = itemView.findViewById(R.id.tvOffduty);

        tvSwitch = (TextView) itemView.findViewById(R.id.tvSwitch);
        imgListening = (RotateImageView) itemView.findViewById(R.id.imgListening);
        tvPauseNotice = (TextView) itemView.findViewById(R.id.tvPauseNotice);
        addClickableView(tvSettings, tvOffduty, tvSwitch);
    }

    public void onDuty() {
        startTime = System.currentTimeMillis();
        setOnDuty();
    }

    private void setOnDuty() {
        tvSettings.setVisibility(View.VISIBLE);
        tvOffduty.setVisibility(View.VISIBLE);
        imgListening.setVisibility(View.VISIBLE);
        tvPauseNotice.setVisibility(View.VISIBLE);
        tvPauseNotice.setText(R.string.str_overlay_pause);
        tvSwitch.setText(R.string.str_overlay_listening);
        tvSwitch.setSelected(false);
        imgListening.resumeAnim();
        triggerOnDuty();
        // The first report comes one second after going on duty; removeCallbacks in offDuty
        // cancels every pending post of this runnable.
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public void restoreOnDuty(long onDutyTime) {
        // A value of zero or less falls back to now, so counting restarts at zero. A start ten
        // minutes ago makes the first tick report about 600000 ms.
        startTime = onDutyTime > 0 ? onDutyTime : System.currentTimeMillis();
        setOnDuty();
    }

    public void pauseListening() {
        tvPauseNotice.setText(R.string.str_overlay_resume);
        tvSwitch.setText(R.string.str_overlay_listening_paused);
        tvSwitch.setSelected(true);
        imgListening.pauseAnim();
    }

    public void resumeListening() {
        tvPauseNotice.setText(R.string.str_overlay_pause);
        tvSwitch.setText(R.string.str_overlay_listening);
        tvSwitch.setSelected(false);
        imgListening.resumeAnim();
    }

    /**
     * The paused state lives only in tvSwitch's selected flag, which pauseListening sets and
     * resumeListening and setOnDuty clear.
     */
    public boolean isPaused() {
        return tvSwitch.isSelected();
    }

    public void setSwitchEneabled(boolean eneabled) {
        tvSwitch.setEnabled(eneabled);
    }

    public void offDuty() {
        timerHandler.removeCallbacks(timerRunnable);
        // Measured from startTime; if no duty start ever ran, startTime is still 0 and this equals
        // the current epoch milliseconds.
        long time = System.currentTimeMillis() - startTime;
        tvSettings.setVisibility(View.GONE);
        tvOffduty.setVisibility(View.GONE);

        imgListening.setVisibility(View.GONE);
        tvPauseNotice.setVisibility(View.GONE);
        tvSwitch.setText(R.string.str_overlay_open);
        triggerOffDuty(time);
    }

    public void addSwitchListener(ISwtichDuty listenr) {
        if (!mList.contains(listenr)) {
            mList.add(listenr);
        }
    }

    public void removeSwitchListener(ISwtichDuty listenr) {
        // With duplicates refused on add, remove drops the only matching entry.
        if (mList.contains(listenr)) {
            mList.remove(listenr);
        }
    }

    private void triggerOnDuty() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).onDuty();
        }
    }

    private void triggerOnTimeChange(long time) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).onTimeChange(time);
        }
    }

    private void triggerOffDuty(long time) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).offDuty(time);
        }
    }
}
