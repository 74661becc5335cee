/*
 * Screen where a driver chooses which order kinds to receive (immediate and reserved) and the
 * listening range, shown over a blurred screenshot of the host. Saved preferences seed the holder
 * on creation. Toggle and range taps change only the holder and the range field until the complete
 * button posts them to the server. Only a successful response writes the values carried in the
 * request's Config back to preferences and closes the screen.
 */
package com.cynemex.driver.module.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.utils.BlurAsync;
import com.cynemex.driver.utils.IBlur;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.utils.SoundUtil;

import java.util.HashMap;

public class OrderSettingsFrg extends BaseFrg {
    OrderSettingsHolder holder;
    Boolean[] originalStatus;

    int range;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_order_settings,null);
        initUI();
        return mView;
    }

    /**
     * Cancels the blur task so it does not write into the background view after the view hierarchy
     * is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mAsync != null){
            mAsync.cancel(true);
            mAsync = null;
        }
    }

    private void initUI(){
        holder = new OrderSettingsHolder(mView);
        holder.tvComplete.setOnClickListener(this);
        holder.tvRealtime.setOnClickListener(this);
        holder.tvReversation.setOnClickListener(this);
        holder.tv3.setOnClickListener(this);
        holder.tv5.setOnClickListener(this);
        holder.tv10.setOnClickListener(this);
        setOrginalStatus();
    }

    /**
     * The screenshot is blurred only when the host activity implements IBlur; otherwise the
     * background stays as inflated.
     */
    public void setOrginalStatus(){
        if(mContext instanceof IBlur){
            Bitmap bitmap = ((IBlur)mContext).getScreenShot();
            mAsync = new BlurAsync(holder.imgBackground);
            mAsync.execute(bitmap);
        }
        // The array is indexed 0 for immediate and 1 for reserved, and elements are unboxed by the
        // holder, so neither may be null.
        originalStatus = MyDriverSPUtils.getOrderSettings(mContext);
        holder.setDisplay(originalStatus);
       range = MyDriverSPUtils.getRealtimeRange(mContext);
        holder.setRange(range);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The request is sent only when ifPressed() returns false.
        if (id == R.id.tvComplete) {
            if(!ifPressed()){
                Boolean[] status  = holder.getStatus();
                reqSettingsChange(status);
            }
        } else if (id == R.id.tvRealtime) {
            holder.changeRealtime(mContext);
        } else if (id == R.id.tvReversation) {
            holder.changeReversation(mContext);
        } else if (id == R.id.tv3) {
            // Tapping the already-selected range is ignored; otherwise the field changes at once,
            // but preferences change only after the request succeeds.
            if (range != 3) {
                range = 3;
                changeRange(range);
            }
        } else if (id == R.id.tv5) {
            if (range != 5) {
                range = 5;
                changeRange(range);
            }
        } else if (id == R.id.tv10) {
            if (range != 10) {
                range = 10;
                changeRange(range);
            }
        }
    }

    private void changeRange(int range) {
        holder.setRange(range);
    }

    private boolean isSettingsChanged(Boolean[] status){
        return status[0] != originalStatus[0] || status[1] != originalStatus[1];
    }

    /**
     * Flags go as "1"/"0" strings and the range as its number, for example immediate on, reserved
     * off and range 5 give imme=1, pre=0, scope=5. The "settingsChange" tag is what requestSuccess
     * matches.
     */
    private void reqSettingsChange(Boolean[] status){
        HashMap<String,String> params = new HashMap<>();
        params.put("imme",status[0] ? "1" : "0");
        params.put("pre",status[1] ? "1" : "0");
        params.put("scope", String.valueOf(range));
        Config config = getConfig(status);
        requestData("settingsChange", Urls.set_listen_mode(), RM.POST, RequestBean.class, params,config);
    }

    /**
     * The submitted flags and range travel with the request, so requestSuccess stores what was
     * sent even if the toggles or the range changed in the meantime.
     */
    private Config getConfig(Boolean[] status){
        Intent intent = new Intent();
        intent.putExtra("PARAMS",status[0]);
        intent.putExtra("PARAMS2",status[1]);
        intent.putExtra("PARAMS3",range);
        return new Config().setIntent(intent);
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // The defaults false and the current range apply only if an extra is absent from the
        // Config built by getConfig.
        if("settingsChange".equals(baseBean.getRequestTag())){
            boolean acceptImme = config.getIntent().getBooleanExtra("PARAMS",false);
            boolean acceptPre = config.getIntent().getBooleanExtra("PARAMS2",false);
            MyDriverSPUtils.setOrderSettings(mContext,acceptImme,acceptPre);
            MyDriverSPUtils.setRealtimeRange(mContext, config.getIntent().getIntExtra("PARAMS3",range));

            closeFrg();
        }
    }

    /**
     * Plays the confirmation sound, then closes as an overlay inside HomeAty or, in any other
     * host, by closing the activity.
     */
    private void closeFrg(){
        SoundUtil.getInstance().play(R.raw.complete_settings);
        if(mContext instanceof HomeAty) {
            ((HomeAty)mContext).hideOrderSettings();
        }else{
            closeAty();
        }
    }


    BlurAsync mAsync;
}
