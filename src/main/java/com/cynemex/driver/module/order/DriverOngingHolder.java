/*
 * Fills the driver's in-trip screen for one order: start and end addresses, a title, an optional
 * departure line, a details line for order type 5, and the main action button, whose text,
 * visibility and clickability follow the order status. setDisplay(OrderInfo) stores the order
 * first and then hands the status part to the three-argument setDisplay, which reads the stored
 * order for its remote-created flag. The one-argument overload maps status the same way from the
 * stored order alone, and it leaves button visibility and the top-right view untouched.
 */
package com.cynemex.driver.module.order;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.base.MyFrgHolder;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.utils.SpanTextUtils;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.utils.MyTimeUtil;
import com.cynemex.taxicommon.utils.OrderUtils;

/**
 * 设置显示当前状态界面显示内容
 */
public class DriverOngingHolder extends MyFrgHolder {

    TextView tvHeader;
    TextView tvDepartTime;
	TextView xiaojian_thing;
    View imgTopLeft;
    View tvTopRight;
    TextView tvStart;
    TextView tvEnd;
    ViewGroup layMap;
    TextView tvBtn;
    View imgRelocation;
    View imgDirection;
    View imgPhone;
    /**
     * Holds the last non-null order shown; both status overloads read it, and while it is still
     * null they treat the order as not remote-created.
     */
    private OrderInfo mOrderInfo;

    public DriverOngingHolder(View parentView) {
        super(parentView);
        tvHeader = (TextView) parentView.findViewById(R.id.tvHeader);
        tvDepartTime = (TextView) parentView.findViewById(R.id.tvDepartTime);
        xiaojian_thing = (TextView) parentView.findViewById(R.id.xiaojian_thing);
        imgTopLeft = parentView.findViewById(R.id.imgTopLeft);
        tvTopRight = parentView.findViewById(R.id.tvTopRight);
        tvStart = (TextView) parentView.findViewById(R.id.tvStart);
        tvEnd = (TextView) parentView.findViewById(R.id.tvEnd);
        layMap = (ViewGroup) parentView.findViewById(R.id.layMap);
        tvBtn = (TextView) parentView.findViewById(R.id.tvBtn);
        imgRelocation = parentView.findViewById(R.id.imgRelocation);
        imgDirection = parentView.findViewById(R.id.imgDirection);
        imgPhone = parentView.findViewById(R.id.imgPhone);

        addClickableView(imgTopLeft, tvBtn, imgRelocation, imgDirection, imgPhone, tvTopRight);
    }

    public void setDisplay(OrderInfo order) {
        // A null order is only logged, so the views keep whatever they showed before.
        if (order == null) {
            LogUtil.e("DriverOngingHolder --- 订单信息为空");
        } else {
            mOrderInfo = order;
            OrderUtils.setAddrDisplay(order.getOrigin(), tvStart,order.isCarPooling());
            OrderUtils.setAddrDisplay(order.getDest(), tvEnd, order.isCarPooling());

            int status = TypeUtil.getValue(order.getStatus());
            // Order type 5 selects the parcel texts and expressstatus 1 counts as paid; the
            // boolean result is not used here.
            setDisplay(status,order.getOrderType().intValue() == 5,order.getExpressstatus()==1);
			
	 // For type 5 the details line shows the goods description above the user's name and phone, at
	 // text sizes 14 and 13; the cast needs the view's context to be an Activity.
	 if(order.getOrderType().intValue() == 5){
                 SpanTextUtils.setTwoPartText(order.getGoodsdescription()+"\n",order.getUsername()+ "   " +
                         order.getUserphone(),14,13,R.color.text_color,R.color.grey_bg,xiaojian_thing,(Activity)xiaojian_thing.getContext());
                xiaojian_thing.setVisibility(View.VISIBLE);
             }else {
                   xiaojian_thing.setVisibility(View.GONE);
             }
            boolean isCountDown = false;
            // Only appointment orders still in status 2 can show the departure line.
            if (order.isAppoint() && status == 2) {
                long countDown = TypeUtil.getValue(order.getCountdown());
                LogUtil.e("------ countDown = " + countDown);

                // The countdown is cut by ten minutes (600000 ms): 900000 leaves 300000, which
                // exceeds 1000 and turns the line on, while 600000 leaves 0 and keeps it hidden.
                countDown -= 10 * 60 * 1000;
                LogUtil.e("------ duration = " + countDown);
                if (countDown > 1000) {
                    isCountDown = true;
                    countDown += 1000;

                }
            }
            // 顶部选择TitleBar
            if (isCountDown) {
                int headerResId = R.string.str_order_ongoing;
                // isCountDown is only set for status 2, so this normally picks the appointment
                // title.
                if (order.getStatus().intValue() == 2) {
                    headerResId = R.string.str_order_ongoing_appoint;

                }
                // 预约时间
                long departTime = TypeUtil.getValue(order.getDepartTime());
                // A departure time of 0 yields an empty time part.
                String str = departTime == 0 ? "" : MyTimeUtil.getTimeString(departTime, 0);
                // Carpool orders append the passenger count followed by 人, and the line's icons
                // are dropped and the line is left-aligned; other orders append 出发.
                if(order.isCarPooling()){
                	str = str +" "+order.getPeopleNum()+"人";
                	tvDepartTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                	((LinearLayout.LayoutParams) tvDepartTime.getLayoutParams()).gravity=Gravity.LEFT;
                }else{
                	str = str + "出发";
                }
                tvDepartTime.setText(str);
                tvDepartTime.setVisibility(View.VISIBLE);
                tvHeader.setText(headerResId);
            } else {

                // Without a countdown the generic title is shown and the departure line is cleared
                // and hidden.
                tvHeader.setText(R.string.str_order_ongoing);
                tvDepartTime.setText("");
                tvDepartTime.setVisibility(View.GONE);

            }
        }
    }

    /**
     * 
     * 包含未开始(接单)、从这里出发、到达这里、结束（不算销单）
     * 
     * @param status
     */
    public boolean setDisplay(int status,boolean isXiaojian,boolean isPay) {
        // Every call first shows the button and hides the top-right view, so each case starts from
        // the same state; the method returns true only for an unhandled status.
        boolean result = false;
        tvBtn.setVisibility(View.VISIBLE);
        tvTopRight.setVisibility(View.GONE);
        switch (status) {
        case 2: {
            // Heading to pickup: the start address is enlarged to 20 and the end address shrunk to
            // 15, and type 5 also resets the title and uses a literal button text.
            tvStart.setTextSize(20);
            tvEnd.setTextSize(15);
            if(isXiaojian){
            	tvHeader.setText(R.string.str_order_ongoing);
            	tvBtn.setText("到达出发地点");            	
            }else{
            	tvBtn.setText(R.string.str_order_arrive_start_addr);            	
            }

            tvBtn.setClickable(true);
            tvTopRight.setVisibility(View.VISIBLE);
            break;
        }
        case 3: {
            tvStart.setTextSize(15);
            tvEnd.setTextSize(20);
            tvHeader.setText(R.string.str_order_ongoing);

            boolean isCreateByRemote = false;
            if (mOrderInfo != null) {
                isCreateByRemote = mOrderInfo.isCreateByRemote();
            }
            // Parcel orders show the picked-up button only when paid and hide and disable it
            // otherwise; other orders get the arrive-passenger action when created remotely and a
            // disabled waiting label when not.
            if(isXiaojian){
            	//小件处理  
            	if(isPay){
	            	tvBtn.setText("已接到快递");
		            tvBtn.setClickable(true);
            	}else{
	            	tvBtn.setText("已接到快递");
            		tvBtn.setClickable(false);
            		tvBtn.setVisibility(View.INVISIBLE);
            	}
            }
            else if (isCreateByRemote) {
                tvBtn.setText(R.string.str_order_arrive_passenger);
                tvBtn.setClickable(true);
            } else {
                tvBtn.setText("等待乘客上车");
                tvBtn.setClickable(false);
            }
            tvTopRight.setVisibility(View.VISIBLE);
            break;
        }
        // Heading to the destination; the top-right view stays hidden from the reset above.
        case 4: {
            tvStart.setTextSize(15);
            tvEnd.setTextSize(20);
            if(isXiaojian){
            	tvBtn.setText("快递已送达");
            }else{
            	tvBtn.setText(R.string.str_order_arrive_end_addr);
            }
            tvBtn.setClickable(true);
            tvHeader.setText(R.string.str_order_ongoing);
            break;
        }
        case 5:
            // Status 5 is accepted only for order type 3, which returns false with just the reset
            // applied; any other case falls into default.
            if(mOrderInfo!=null && mOrderInfo.getOrderType().intValue() == 3){
            	break;
            }
        default:
            LogUtil.e("DriverOngingHolder --- 订单状态异常：status = " + status);
            result = true;
            break;
        }
        return result;
    }
    /**
     * Leaves button visibility, the top-right view and, in status 2, the title as they were.
     * Parcel wording comes from the stored order's type, and status 5 is accepted only for carpool
     * orders.
     */
    public boolean setDisplay(int status) {
        boolean result = false;
        switch (status) {
            case 2: {
                tvStart.setTextSize(20);
                tvEnd.setTextSize(15);
                tvBtn.setText(R.string.str_order_arrive_start_addr);
                tvBtn.setClickable(true);
                break;
            }
            case 3: {
                tvStart.setTextSize(15);
                tvEnd.setTextSize(20);
                tvHeader.setText(R.string.str_order_ongoing);

                boolean isCreateByRemote = false;
                if (mOrderInfo != null) {
                    isCreateByRemote = mOrderInfo.isCreateByRemote();
                }

                if (isCreateByRemote) {
                    tvBtn.setText(R.string.str_order_arrive_passenger);
                    tvBtn.setClickable(true);
                } else {
                    tvBtn.setText("等待乘客上车");
                    tvBtn.setClickable(false);
                }
                break;
            }
            case 4: {
                tvStart.setTextSize(15);
                tvEnd.setTextSize(20);
                if(mOrderInfo != null && mOrderInfo.getOrderType().intValue() == 5){
                    tvBtn.setText("快递已送达");
                }else{
                    tvBtn.setText(R.string.str_order_arrive_end_addr);
                }
                tvBtn.setClickable(true);
                tvHeader.setText(R.string.str_order_ongoing);
                break;
            }
            case 5:
                // 拼车不显示
                if(mOrderInfo!=null && mOrderInfo.isCarPooling()){
                    break;
                }
            default:
                LogUtil.e("DriverOngingHolder --- 订单状态异常：status = " + status);
                result = true;
                break;
        }
        return result;
    }
}
