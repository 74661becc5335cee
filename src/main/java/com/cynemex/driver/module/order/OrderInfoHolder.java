/*
 * Drives the driver's incoming-order card. It binds the card's views, fills them from an OrderInfo
 * in setDisplay, and runs a one-second Handler countdown on shared state. The countdown first
 * locks the grab button, then enables it, and finally reports expiry through CloseListener.
 * setFail swaps the order panel for a failure message and restarts the same runnable in a shorter
 * "continue" phase. Both phases share elapseSecond, which the owner reads through isWaitClose and
 * needClose, and destoryMap must be called to release the MapView.
 */
package com.cynemex.driver.module.order;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cynemex.base.MyFrgHolder;
import com.cynemex.base.utils.ScreenUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.utils.MapUtils;
import com.cynemex.taxicommon.utils.OrderUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class OrderInfoHolder extends MyFrgHolder {
    /**
     * Seconds counted by timeRun since the current phase started; startTimer sets it to 0,
     * startFailTimer to 19, and removeTimer leaves it unchanged, so isWaitClose and needClose
     * still see the last phase after the timer stops.
     */
    int elapseSecond;
    private Context mContext;
    ImageView imgBackground;
    View imgClose;
    TextView tvTitle;
    TextView tvGap;
    View layTip;
    TextView tvTip;
    SlidingUpPanelLayout laySliding;
    TextView tvDragger;
    TextView tvStart;
    TextView tvEnd;
    TextView tvPerson;
    TextView tvCatType;
    TextView tvNotice;
    ViewGroup layMap;

    TextView tvFail;

    TextView tvExpress;

    private static final int grabSecond = 15; //持续倒计时抢单秒

    private static final int interval = 1000; //倒计时频率

    private static final int preSecond = 3; //禁止抢单时间

    /**
     * 3 + 15 = 18, the tick on which the grab phase ends.
     */
    private static final int totalSecond = preSecond + grabSecond;

    private static final int failSecond = 3;

    /**
     * 18 + 3 + 1 = 22; the fail phase starts at 19, so ticks 20 and 21 show 2 and 1 and tick 22
     * closes.
     */
    private static final int failTotalSecond = totalSecond + failSecond + 1;

    boolean isSpecial = true;
    public OrderInfoHolder(View parent) {
        super(parent);
        mContext = parent.getContext();
        imgBackground = (ImageView) parent.findViewById(R.id.imgBackground);
        imgClose = parent.findViewById(R.id.imgClose);
        tvTitle = (TextView) parent.findViewById(R.id.tvTitle);
        tvGap = (TextView) parent.findViewById(R.id.tvGap);
        layTip = parent.findViewById(R.id.layTip);
        tvTip = (TextView) parent.findViewById(R.id.tvTip);
        laySliding = (SlidingUpPanelLayout) parent.findViewById(R.id.laySliding);
        tvDragger = (TextView) parent.findViewById(R.id.tvDragger);
        tvStart = (TextView) parent.findViewById(R.id.tvStart);
        tvEnd = (TextView) parent.findViewById(R.id.tvEnd);
        tvPerson = (TextView) parent.findViewById(R.id.tvPerson);
        tvCatType = (TextView)parent.findViewById(R.id.tvCatType);
        tvNotice = (TextView) parent.findViewById(R.id.tvNotice);
        layMap = (ViewGroup) parent.findViewById(R.id.layMap);
        tvFail = (TextView) parent.findViewById(R.id.tvFail);
        tvExpress = (TextView) parent.findViewById(R.id.tvExpress);
        addClickableView(imgClose, tvGap);
        // Runs last because it sizes laySliding, tvFail and tvDragger and fills layMap, all of
        // which must already be bound.
        initView();
    }

    MapView mMapView;


    /**
     * Makes the sliding panel square, with the dragger strip a fifth of its side. For example, a
     * 1080 px screen with 92 dp giving 276 px yields 804 px, and a panel height of 160 after
     * integer division.
     */
    private void initView() {
        int width = getRealWidth();
        setLaySlidingHeight(width);
        int panelHeight = width / 5;
        laySliding.setPanelHeight(panelHeight);
        setTvDraggerHeight(panelHeight);
        mMapView = MapUtils.initMap(layMap, R.drawable.map_car);
    }

    public void destoryMap() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Must run on the thread that created timeHlr; it cancels any pending tick first so a
     * countdown from a previous order cannot fire into this one.
     */
    public void setDisplay(OrderInfo order) {
        removeTimer();
        // Order types outside 1–5 leave tvCatType with whatever text it last had.
        switch (order.getOrderType()) {
            case 1:
                tvCatType.setText("出租车");
                break;
            case 2:
                tvCatType.setText("专车");
                break;
            case 3:
                tvCatType.setText("拼车");
                break;
            case 4:
                tvCatType.setText("包车");
                break;
            case 5:
                tvCatType.setText("小件快递");
                break;
        }

        // Type 3 uses the larger A/B icons, lets OrderUtils render origin and destination, and
        // shows the passenger count. Type 5 shows the goods description; all other types show
        // plain start and end text.
        if(order.getOrderType() == 3){
            tvStart.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                    R.drawable.public_icon_location_a_big),null,null,null);
            tvEnd.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                    R.drawable.public_icon_location_b_big), null, null, null);
            OrderUtils.setAddrDisplayNewOrder(order.getOrigin(),tvStart,true);
            OrderUtils.setAddrDisplayNewOrder(order.getDest(),tvEnd,true);
            tvPerson.setText(order.getPeopleNum()+"人乘车");
            tvPerson.setVisibility(View.VISIBLE);
            tvExpress.setVisibility(View.GONE);
        }else if(order.getOrderType() == 5){
            tvExpress.setVisibility(View.VISIBLE);
            tvExpress.setText(order.getGoodsdescription());

            tvStart.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                    R.drawable. public_icon_location_a),null,null,null);
            tvEnd.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                    R.drawable.public_icon_location_b), null, null, null);
            tvPerson.setVisibility(View.GONE);
            tvStart.setText(order.getStartAddr());
            tvEnd.setText(order.getEndAddr());
        } else{
            tvStart.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                    R.drawable. public_icon_location_a),null,null,null);
            tvEnd.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(
                    R.drawable.public_icon_location_b), null, null, null);
            tvPerson.setVisibility(View.GONE);
            tvExpress.setVisibility(View.GONE);
            tvStart.setText(order.getStartAddr());
            tvEnd.setText(order.getEndAddr());
        }
        boolean isAppoint = order.isAppoint();
        tvFail.setVisibility(View.GONE);
        laySliding.setVisibility(View.VISIBLE);
        // setSlidingEXPANDED is called directly as well, so the map is hidden and the dragger
        // reads "slide up" even if no slide listener fires.
        laySliding.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        setSlidingEXPANDED();

        tvTitle.setBackgroundResource(R.drawable.sel_order_title_bg);
        tvTitle.setSelected(isAppoint);
        int tip = order.getIntSurcharge();
        tvTip.setText("+" + tip);
        // INVISIBLE rather than GONE keeps the tip's space in the layout when there is no
        // surcharge.
        layTip.setVisibility(tip > 0 ? View.VISIBLE : View.INVISIBLE);
        // Appointment orders title with their time and get the selected title background;
        // immediate ones show the distance, falling back to the "unknown" text when it is empty.
        if (isAppoint) {
            tvTitle.setText(order.getStrTime(0));
        } else {
            String distance = order.getStrDistance();
            if (TextUtils.isEmpty(distance)) {
                distance = "未知";
            }
            tvTitle.setText("距离" + distance);
        }
        startTimer();
    }

    /**
     * Hides the order panel and tip, shows the failure text with one of two icons depending on
     * isCancel, then counts down only the "continue" phase.
     */
    public void setFail(String message, boolean isCancel) {
        removeTimer();
        visible(tvFail);
        gone(laySliding, layTip);
        tvTitle.setBackgroundResource(R.drawable.dra_order_title_yellow_bg);
        tvTitle.setText(R.string.str_order_gap_fail);
        int icon = isCancel ? R.drawable.driver_qiangdan_fail1 : R.drawable.driver_qiangdan_fail2;
        tvFail.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        tvFail.setText(message);

        startFailTimer();
    }

    public void setDraggerLisenter(SlidingUpPanelLayout.PanelSlideListener lisenter) {
        laySliding.addPanelSlideListener(lisenter);
    }

    public void setSlidingEXPANDED() {
        layMap.setVisibility(View.GONE);
        tvDragger.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.driver_qiangdan_arrow_up, 0, 0);
        tvDragger.setText(R.string.str_order_slide_up);
    }

    /**
     * The arrow moves to the bottom drawable slot here, while the expanded state puts it on top.
     */
    public void setSlidingCOLLAPSED() {
        layMap.setVisibility(View.VISIBLE);
        tvDragger.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.driver_qiangdan_arrow_down);
        tvDragger.setText(R.string.str_order_slide_down);
    }

    /**
     * Whole kilometres from 1000 m up, truncated by integer division (2500 → 2); plain metres
     * below that.
     */
    public void setTvNotice(int distance) {
        String str;
        if (distance >= 1000) {
            str = tvNotice.getResources().getString(R.string.str_order_notice_distance_km, distance / 1000);
        } else {
            str = tvNotice.getResources().getString(R.string.str_order_notice_distance_m, distance);
        }
        tvNotice.setText(str);
    }

    /**
     * Screen width minus 92 dp of horizontal margin, used as the card's content width.
     */
    private int getRealWidth() {
        int width = ScreenUtil.getScreenWitdh(laySliding.getContext());
        int padding = ScreenUtil.dip2px(92, laySliding.getContext());
        return width - padding;
    }

    /**
     * tvFail shares laySliding's layout params so the failure view occupies exactly the panel's
     * square area.
     */
    private void setLaySlidingHeight(int width) {
        LinearLayout.LayoutParams laySlidingParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        laySliding.setLayoutParams(laySlidingParam);
        tvFail.setLayoutParams(laySlidingParam);
        tvFail.setPadding(0, ScreenUtil.dip2px(30, tvFail.getContext()), 0, 0);
    }

    private void setTvDraggerHeight(int width) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
        tvDragger.setLayoutParams(param);
    }

    /**
     * Created on the constructing thread's Looper, so timeRun's view updates run there too.
     */
    Handler timeHlr = new Handler();
    /**
     * Each tick increments elapseSecond and either updates tvGap and reposts itself, or reports
     * close and stops. From 0 the display goes 2, 1, then "grab" 15 … 1, and at 18 closes with
     * isForce false; from 19 it shows 2, 1 and at 22 closes with isForce true.
     */
    Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            elapseSecond++;
            if (elapseSecond < preSecond) {
                tvGap.setEnabled(false);
                int left = preSecond - elapseSecond;
                tvGap.setText(String.valueOf(left));
            } else if(elapseSecond < totalSecond) {
                tvGap.setEnabled(true);
                int left = totalSecond - elapseSecond;
                tvGap.setText("抢单\n" + left);
            } else {
                if (elapseSecond == totalSecond) {//failed order never pass this
                    tvGap.setEnabled(false);
                    tvGap.setText("抢单\n0");
                    onClose(false);
                    return;
                } else if(elapseSecond >= failTotalSecond) {//failed order can pass this
                    tvGap.setEnabled(false);
                    tvGap.setText("继续\n0");
                    onClose(true);
                    return;
                } else {
                    int left = failTotalSecond - elapseSecond;
                    tvGap.setEnabled(true);
                    tvGap.setText("继续\n" + left);
                }
            }
            // Only the non-closing branches reach this, so the two returns above end the
            // countdown.
            timeHlr.postDelayed(timeRun, interval);
        }
    };

    /**
     * Shows 3 at once, then the first tick after one second shows 2.
     */
    private void startTimer() {
        elapseSecond = 0;
        tvGap.setText(String.valueOf(preSecond));
        timeHlr.postDelayed(timeRun, interval);
    }

    private void startFailTimer(){
        elapseSecond = totalSecond + 1;//failed order counts down only the "continue" seconds
        tvGap.setEnabled(true);
        // The initial 3 uses preSecond, matching the three ticks (20, 21, 22) left before the
        // forced close.
        tvGap.setText("继续\n" + preSecond);
        timeHlr.postDelayed(timeRun, interval);
    }

    /**
     * Leaves elapseSecond untouched, so a closed card still answers isWaitClose and needClose by
     * its last phase.
     */
    public void removeTimer() {
        timeHlr.removeCallbacks(timeRun);
        tvGap.setEnabled(false);
        tvGap.setText("");
    }

    /**
     * True during and after the fail phase (elapseSecond 19 and up).
     */
    public boolean isWaitClose(){
        return elapseSecond > totalSecond;
    }

    /**
     * True exactly on the two ticks where timeRun calls onClose.
     */
    public boolean needClose(){
        return (elapseSecond == totalSecond) || (elapseSecond >= failTotalSecond);
    }

    /**
     * isForce is false when the grab countdown runs out and true when the failure "continue"
     * countdown runs out.
     */
    public interface CloseListener{
        public void onClose(boolean isForce);
    }
    CloseListener lis;
    public void setCloseLis(CloseListener lis){
        this.lis = lis;
    }

    public void removeCloseLis(){
        lis = null;
    }

    /**
     * Does nothing once removeCloseLis has cleared the listener.
     */
    private void onClose(boolean isForce){
        if(lis != null){
            lis.onClose(isForce);
        }
    }
}
