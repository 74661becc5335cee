/*
 * Binds the order-settings views and uses their selected states as the model: getStatus reads the
 * two toggles back. The two change methods refuse to switch off one order kind while the other is
 * already off, so once either is on at least one stays on. setRange redraws the 3/5/10 markers and
 * the two track segments as a filled scale.
 */
package com.cynemex.driver.module.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.MyFrgHolder;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.view.TextViewPlus;
import com.cynemex.taxicommon.utils.SoundUtil;

public class OrderSettingsHolder extends MyFrgHolder {
    ImageView imgBackground;
    TextView tvComplete;
    TextView tvRealtime;
    TextView tvReversation;
    View layRange;
    TextViewPlus tv3;
    TextViewPlus tv5;
    TextViewPlus tv10;

    View bg1;
    View bg2;
    public OrderSettingsHolder(View parent) {
        super(parent);
        imgBackground = (ImageView)parent.findViewById(R.id.imgBackground);
        tvComplete = (TextView)parent.findViewById(R.id.tvComplete);
        tvRealtime = (TextView)parent.findViewById(R.id.tvRealtime);
        tvReversation = (TextView)parent.findViewById(R.id.tvReversation);
        layRange = parent.findViewById(R.id.layRange);
        tv3 = (TextViewPlus)parent.findViewById(R.id.tv3);
        tv5 = (TextViewPlus)parent.findViewById(R.id.tv5);
        tv10 = (TextViewPlus)parent.findViewById(R.id.tv10);
        bg1  = parent.findViewById(R.id.bg1);
        bg2  = parent.findViewById(R.id.bg2);
        addClickableView(tvComplete, tvRealtime, tvReversation,tv3, tv5, tv10);
    }

    /**
     * Elements are unboxed by setSelected, so a null entry throws; the range row is shown only
     * while immediate orders are on.
     */
    public void setDisplay(Boolean[] status){
        tvRealtime.setSelected(status[0]);
        tvReversation.setSelected(status[1]);
        setLayRange(status[0]);
    }

    private void setLayRange(boolean isChecked) {
        layRange.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
    
    /**
     * When this would turn immediate off while reserved is already off, it shows and speaks a
     * notice and changes nothing. Otherwise it toggles, plays the matching sound and shows or
     * hides the range row.
     */
    public void changeRealtime(Context context){
        boolean ifSelected = tvRealtime.isSelected();
        if(ifSelected && !tvReversation.isSelected()) {
            ToastUtil.getInstance().toast(R.string.str_order_setting_notice);
            SpeechUtil.speech(context, R.string.str_order_setting_notice);
        } else {
            ifSelected = !ifSelected;
            tvRealtime.setSelected(ifSelected);
            int id = ifSelected ? R.raw.yes_imme : R.raw.no_imme;
            SoundUtil.getInstance().play(id);
            setLayRange(ifSelected);
        }
    }

    /**
     * Same guard as changeRealtime with the roles swapped; it leaves the range row alone because
     * that row depends only on the immediate toggle.
     */
    public void changeReversation(Context context){
        boolean ifSelected = tvReversation.isSelected();
        if(ifSelected && !tvRealtime.isSelected()) {
            ToastUtil.getInstance().toast(R.string.str_order_setting_notice);
            SpeechUtil.speech(context, R.string.str_order_setting_notice);
        } else {
            ifSelected = !ifSelected;
            tvReversation.setSelected(ifSelected);
            int id = ifSelected ? R.raw.yes_appoint : R.raw.no_appoint;
            SoundUtil.getInstance().play(id);

        }
    }

    /**
     * Returns a fresh array each call, in the same index order setDisplay expects.
     */
    public Boolean[] getStatus(){
        return new Boolean[]{tvRealtime.isSelected(),tvReversation.isSelected()};
    }

    /**
     * Draws the chosen value as checked, values below it in green and values above it in grey. bg1
     * and bg2 light the track up to the choice: 3 lights neither, 5 lights bg1, and any other
     * value, including 10, is treated as 10 and lights both.
     */
    public void setRange(int range) {
        if (range == 5) {
            tv10.setDrawalbes(0, R.drawable.dra_range_grey17, 0, 0);
            tv5.setDrawalbes(0, R.drawable.checkbox_round_checked, 0, 0);
            tv3.setDrawalbes(0, R.drawable.dra_range_green15, 0, 0);
            bg1.setSelected(true);
            bg2.setSelected(false);
        } else if (range == 3) {
            tv10.setDrawalbes(0, R.drawable.dra_range_grey17, 0, 0);
            tv5.setDrawalbes(0, R.drawable.dra_range_grey16, 0, 0);
            tv3.setDrawalbes(0, R.drawable.checkbox_round_checked, 0, 0);
            bg1.setSelected(false);
            bg2.setSelected(false);
        } else {
            tv10.setDrawalbes(0, R.drawable.checkbox_round_checked, 0, 0);
            tv5.setDrawalbes(0, R.drawable.dra_range_green16, 0, 0);
            tv3.setDrawalbes(0, R.drawable.dra_range_green15, 0, 0);
            bg1.setSelected(true);
            bg2.setSelected(true);
        }
    }

}
