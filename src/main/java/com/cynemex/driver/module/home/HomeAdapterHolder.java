/*
 * Binds one home-list entry into a reused row by showing one section of the shared layout and
 * hiding the rest, according to a numeric type passed in by the caller. setDisplay is the public
 * entry point. It sends types 8 to 10 to an order card filled from item.orderInfo, type 1 to an
 * appointment row, type 11 to a link that opens the full order list, and every other type to a
 * notice section. That section's title, icon and text come from the message object that matches
 * the type. Each type reads its own field of the item, so the caller must set the payload that
 * belongs to the type it passes.
 */
package com.cynemex.driver.module.home;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.SpannableWrap;
import com.cynemex.base.utils.TimeUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.base.widget.Recycler.MySimpleHolder;
import com.cynemex.driver.R;
import com.cynemex.driver.utils.GlideCircleTransform;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.data.entity.MyIncomeInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.data.entity.PassengerInfo;
import com.cynemex.taxicommon.data.entity.SysMsgInfo;
import com.cynemex.taxicommon.module.orderList.OrderListFrg;
import com.cynemex.taxicommon.utils.MyTimeUtil;
import com.cynemex.taxicommon.utils.OrderUtils;
import com.cynemex.taxicommon.view.CommonAty;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * One row layout serves every home list item; setDisplay picks which section shows. Views are
 * looked up only when isItem is true, so setDisplay needs a holder built that way.
 */
public class HomeAdapterHolder extends MySimpleHolder {
    View layOrder, tvGap;
    TextView tvOrderTime, tvOrderStart, tvOrderEnd;//行程提醒

    /**
     * Views of the order card used by types 8, 9 and 10; setCarPoolDisplay and setParcelDisplay
     * both write into the same views.
     */
    TextView tvCarType, carPoolInfo, carPoolName, carPoolStart, carPoolEnd, carPoolMoney;
    TextView carPoolBtn;

    ImageView carPoolImage;

    /**
     * layNormal wraps the notice section used by types 2 to 7, while text_more is the
     * view-all-orders link shown only for type 11.
     */
    View layNormal, text_more;//通知
    View layNotice;
    TextView tvStartTime, tvNoticeTime, tvNoticeRemain, tvNoticeTitle, tvStart, tvEnd;
    ImageView imgNoticeType;
    TextView tvNoticeContent;
    View imgClose;//通知
    View divider;
    View layOrderCarPool;
    /**
     * The row's own item view, hidden for type 4 and shown again by every other branch of
     * setDisplay.
     */
    View parent;

    public HomeAdapterHolder(View itemView, boolean isItem) {
        super(itemView, isItem);
        // Taken from the row's own view because Glide loads and the order-list intent below both
        // need a context.
        mContext = itemView.getContext();
        if (isItem) {
            layNormal = itemView.findViewById(R.id.layNormal);
            text_more = itemView.findViewById(R.id.text_more);
            tvNoticeTitle = (TextView) itemView.findViewById(R.id.tvNoticeTitle);
            tvNoticeTime = (TextView) itemView.findViewById(R.id.tvNoticeTime);
            imgClose = itemView.findViewById(R.id.imgClose);
            //提醒
            layNotice = itemView.findViewById(R.id.layNotice);
            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            tvNoticeRemain = (TextView) itemView.findViewById(R.id.tvNoticeRemain);
            tvStart = (TextView) itemView.findViewById(R.id.tvStart);
            tvEnd = (TextView) itemView.findViewById(R.id.tvEnd);
            //通知
            imgNoticeType = (ImageView) itemView.findViewById(R.id.imgNoticeType);
            tvNoticeContent = (TextView) itemView.findViewById(R.id.tvNoticeContent);

            layOrder = itemView.findViewById(R.id.layOrder);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tvOrderTime);
            tvOrderStart = (TextView) itemView.findViewById(R.id.tvOrderStart);
            tvOrderEnd = (TextView) itemView.findViewById(R.id.tvOrderEnd);

            tvGap = itemView.findViewById(R.id.tvGap);
            divider = itemView.findViewById(R.id.divider);

            layOrderCarPool = itemView.findViewById(R.id.layOrderCarPool);
            carPoolImage = (ImageView) itemView.findViewById(R.id.carPoolImage);
            carPoolName = (TextView) itemView.findViewById(R.id.carPoolName);
            carPoolBtn = (TextView) itemView.findViewById(R.id.carPoolBtn);

            tvCarType = (TextView) itemView.findViewById(R.id.tvCarType);
            carPoolInfo = (TextView) itemView.findViewById(R.id.carPoolInfo);
            carPoolStart = (TextView) itemView.findViewById(R.id.carPoolStart);
            carPoolEnd = (TextView) itemView.findViewById(R.id.carPoolEnd);
            carPoolMoney = (TextView) itemView.findViewById(R.id.carPoolMoney);

            parent = itemView;
            // Registers these three views through addClickView so the base holder can report taps
            // on them; text_more gets its own listener in setDisplay instead.
            addClickView(imgClose, tvGap, carPoolBtn);
        }
    }

    /**
     * Type 11 shows only the view-all link, 1 the appointment row, 8 and 9 a car-pool card, 10 a
     * parcel card, 2 a trip reminder, and 3 to 7 a notice. Any other value shows the bare notice
     * layout and only logs. Each branch hides the sections it does not use before showing its own.
     */
    public void setDisplay(HomeMsgInfo item, int type) {
        if (type == 11) {
            gone(layNormal, layOrderCarPool, layOrder);
            visible(text_more, parent);
            //点击查看全部订单
            text_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonAty.callIntent(mContext, OrderListFrg.class);
                }
            });
        } else if (type == 1) {
            gone(layNormal, layOrderCarPool, text_more);
            visible(layOrder, parent);
            setAppointDisplay(item);
        } else if (type == 8
                || type == 9
                || type == 10
        ) {//拼车
            gone(layOrder, layNormal, text_more);
            // The button is shown and clickable again, because an unpaid parcel at status 3
            // hides it and a reused holder would keep it hidden.
            visible(layOrderCarPool, carPoolBtn, parent);
            carPoolBtn.setClickable(true);
            // Only 10 takes the parcel path; 8 and 9 both go to setCarPoolDisplay.
            if (type == 10) {
                setParcelDisplay(item.orderInfo);
            } else {
                setCarPoolDisplay(item.orderInfo);
            }
        } else {
            gone(layOrderCarPool, layOrder, text_more);
            visible(layNormal);
            if (type == 2) {
                // The reminder shows start and end rows in place of the icon and free text, so
                // those two are hidden here.
                gone(imgNoticeType, tvNoticeContent);
                visible(layNotice, tvStart, tvEnd, parent);
                tvNoticeTitle.setText(R.string.str_notice_title_order_remind);
                setRemindDisplay(item);
            } else {
                gone(layNotice, tvStart, tvEnd);
                // parent is shown again here, as in every other branch, because type 4 hides the
                // whole row, and a holder reused from a type 4 row would otherwise stay invisible.
                visible(imgNoticeType, tvNoticeContent, parent);
                switch (type) {
                    case 3:
                        imgNoticeType.setImageResource(R.drawable.msg_pay);
                        tvNoticeTitle.setText(R.string.str_notice_title_pay);
                        setPayDisplay(item);
                        break;
                    case 5:
                        imgNoticeType.setImageResource(R.drawable.msg_abuse);
                        tvNoticeTitle.setText(R.string.str_notice_title_system_msg);
                        setSysMsgDisplay(item);
                        break;
                    case 4:
                        imgNoticeType.setImageResource(R.drawable.msg_board);
                        tvNoticeTitle.setText(R.string.str_notice_title_lost);
                        setLostDisplay(item);
                        // The row is filled first and then hidden as a whole, so lost-item entries
                        // are not shown; the fill still dereferences item.lostInfo, which must be
                        // set.
                        parent.setVisibility(View.GONE);
                        break;
                    case 6:
                        imgNoticeType.setImageResource(R.drawable.msg_bell);
                        tvNoticeTitle.setText(R.string.str_notice_title_gap_success);
                        // Types 6 and 7 read the time and text straight from the item rather than
                        // from a nested message object.
                        setMsgDisplay(item.createTime, item.getData());
                        break;
                    case 7:
                        imgNoticeType.setImageResource(R.drawable.msg_bell);
                        tvNoticeTitle.setText(R.string.str_notice_title_gap_fail);
                        setMsgDisplay(item.createTime, item.getData());
                        break;
                    default:
                        // For an unknown type the title, icon and text are not set, so they keep
                        // whatever the holder's previous bind left.
                        LogUtil.e("HomeAdapterHolder --- setDisplay()出现异常！");
                        break;
                }
            }
        }
    }

    /**
     * Fills the car-pool card with avatar, name, car-type label, a status-driven button, a
     * day-and-time line with the seat count, both addresses and the fare. The order and its
     * passenger are dereferenced without checks, so neither may be null.
     */
    private void setCarPoolDisplay(OrderInfo info) {
        PassengerInfo passengerInfo = info.getPassenger();
        // avatar_default shows until the picture loads, and the circle transform crops it round.
        Glide.with(mContext).load(passengerInfo.getUserPic()).placeholder(R.drawable.avatar_default)
                .transform(new GlideCircleTransform(mContext)).into(carPoolImage);
        carPoolName.setText(passengerInfo.getNickName());
        tvCarType.setText(getCarTypeText(info));
        // Order type 5 ignores status and always shows the details label.
        if (info.getOrderType() == 5) {
            carPoolBtn.setText("进入详情");
        } else {
            carPoolBtn.setText(getBtnText(info.getStatus(), info.isCreateByRemote()));
        }
        LogUtil.e("当前订单状态:" + info.getStatus());
        // Status 3 with isCreateByRemote false disables the button while it shows the waiting text
        // from getBtnText. Every other case re-enables it, which a reused holder needs.
        if (info.getStatus() == 3 && !info.isCreateByRemote()) {
            carPoolBtn.setEnabled(false);
        } else {
            carPoolBtn.setEnabled(true);
        }
        // The value from getDateType is compared with 1 and 2 for the tomorrow and day-after
        // labels; any other value keeps the today label.
        int day = TimeUtil.getDateType(info.getDepartTime());
        String strDay = "今天";
        if (day == 1) {
            strDay = "明天";
        } else if (day == 2) {
            strDay = "后天";
        }
        // The formatter uses the device's default time zone, so a departure at 08:05 local time
        // shows as 08:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String pickupTime = formatter.format(new Date(info.getDepartTime()));

        // One spannable line: day and time at size 15 in dark grey, then the seat count at size 13
        // in light grey. Four or more people adds the charter suffix, e.g. 2 gives 2人 and 4 gives
        // 4人·包车.
        SpannableWrap.setText(strDay + "  " + pickupTime + "  ").size(15, true).textColor(Color.rgb(37, 37, 40))
                .append(info.getPeopleNum() + (info.getPeopleNum() >= 4 ? "人·包车" : "人")).size(13, true).textColor(Color.rgb(133, 133, 133)).into(carPoolInfo);
        OrderUtils.setAddrDisplay(info.getOrigin(), carPoolStart, true);
        OrderUtils.setAddrDisplay(info.getDest(), carPoolEnd, true);
        carPoolMoney.setText(MathUtil.getPriceValue(TypeUtil.getValue(info.getFare()), 1));
    }

    /**
     * Same card as setCarPoolDisplay, but the button label from getBtnText is overwritten for
     * statuses 2, 3 and 4, and the info line carries day and time with no seat count.
     */
    private void setParcelDisplay(OrderInfo info) {
        PassengerInfo passengerInfo = info.getPassenger();
        Glide.with(mContext).load(passengerInfo.getUserPic()).placeholder(R.drawable.avatar_default)
                .transform(new GlideCircleTransform(mContext)).into(carPoolImage);
        carPoolName.setText(passengerInfo.getNickName());
        tvCarType.setText(getCarTypeText(info));
        carPoolBtn.setText(getBtnText(info.getStatus(), info.isCreateByRemote()));
        //支付状态，1：已支付
        boolean isPay = info.getExpressstatus() == 1;
        // Statuses without a case keep the getBtnText label, e.g. status 5 keeps the cash label
        // and status 6 gets an empty one.
        switch (info.getStatus()) {
            case 2:
                carPoolBtn.setText("到达出发地点");
                break;
            case 3: {
                if (isPay) {
                    carPoolBtn.setText("已接到快递");
                    carPoolBtn.setClickable(true);
                    carPoolBtn.setVisibility(View.VISIBLE);
                } else {
                    carPoolBtn.setText("已接到快递");
                    carPoolBtn.setClickable(false);
                    // INVISIBLE rather than GONE keeps the button's space in the card.
                    carPoolBtn.setVisibility(View.INVISIBLE);
                }
                break;
            }

            case 4:
                carPoolBtn.setText("快递已送达");
                carPoolBtn.setClickable(true);
                break;
        }
        LogUtil.e("当前订单状态:" + info.getStatus());
        // Same rule as the car-pool card, so at status 3 a locally created parcel's button is
        // disabled even when it is paid and visible.
        if (info.getStatus() == 3 && !info.isCreateByRemote()) {
            carPoolBtn.setEnabled(false);
        } else {
            carPoolBtn.setEnabled(true);
        }
        int day = TimeUtil.getDateType(info.getDepartTime());
        String strDay = "今天";
        if (day == 1) {
            strDay = "明天";
        } else if (day == 2) {
            strDay = "后天";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String pickupTime = formatter.format(new Date(info.getDepartTime()));

        SpannableWrap.setText(strDay + "  " + pickupTime + "  ").size(15, true).textColor(Color.rgb(37, 37, 40))
                .into(carPoolInfo);
        OrderUtils.setAddrDisplay(info.getOrigin(), carPoolStart, true);
        OrderUtils.setAddrDisplay(info.getDest(), carPoolEnd, true);
        carPoolMoney.setText(MathUtil.getPriceValue(TypeUtil.getValue(info.getFare()), 1));
        // Checked last, so order type 5 shows the details label whatever the status set above.
        if (info.getOrderType() == 5) {
            carPoolBtn.setText("进入详情");
        }
    }

    /**
     * Later checks win: order type 5 or 4 overrides both flags, and pooling is tested before
     * special. E.g. a pooling order of type 4 is labelled as a charter.
     */
    private String getCarTypeText(OrderInfo item) {
        String carType = "出租车";
        if (item.isCarPooling()) {
            carType = "跨城拼车";
        } else if (item.isSpecial()) {
            carType = "专车";
        }
        if (item.getOrderType() == 5) {
            carType = "小件快递";
        }
        if (item.getOrderType() == 4) {
            carType = "包车";
        }
        return carType;
    }

    /**
     * A missing order shows an error text and clears both addresses, so a reused holder shows no
     * old ones.
     */
    private void setAppointDisplay(HomeMsgInfo item) {
        OrderInfo orderInfo = item.orderInfo;
        if (orderInfo == null) {
            tvOrderTime.setText("订单异常");
            tvOrderStart.setText("");
            tvOrderEnd.setText("");
        } else {
            tvOrderTime.setText(orderInfo.getStrTime(0));
            tvOrderStart.setText(orderInfo.getStartAddr());
            tvOrderEnd.setText(orderInfo.getEndAddr());
        }
    }

    /**
     * Only status 3 depends on isCreateByRemote, and statuses outside 2 to 5 give an empty label.
     * status is unboxed for the comparisons, so it must not be null.
     */
    private String getBtnText(Integer status, boolean isCreateByRemote) {
        return status == 2 ? "到达上车点" :
                (status == 3 ? (isCreateByRemote ? "乘客已上车" : "等待乘客上车") :
                        (status == 4 ? "到达目的地" :
                                (status == 5 ? "已收到现金" :
                                        "")));
    }

    /**
     * Without an order all four texts are cleared, so no earlier reminder stays visible.
     */
    private void setRemindDisplay(HomeMsgInfo item) {
        OrderInfo orderInfo = item.orderInfo;
        if (orderInfo == null) {
            tvStartTime.setText("");
            tvNoticeTime.setText("");
            tvStart.setText("");
            tvEnd.setText("");
        } else {
            tvStartTime.setText(orderInfo.getStrTime(2));
            tvNoticeTime.setText(orderInfo.getStrPreTime(30));
            tvStart.setText(orderInfo.getStartAddr());
            tvEnd.setText(orderInfo.getEndAddr());
        }
    }

    /**
     * Unlike the reminder and appointment methods, the pay, lost and system-message methods do not
     * null-check their nested object, so item.payMsgInfo must be set for type 3.
     */
    private void setPayDisplay(HomeMsgInfo item) {
        MyIncomeInfo.PaymentListEntity info = item.payMsgInfo;
        setMsgDisplay(info.getCreatedOn(), TypeUtil.getValue(info.getMessage()));
    }

    private void setLostDisplay(HomeMsgInfo item) {
        LostInfo info = item.lostInfo;
        setMsgDisplay(info.getCreatedOn(), TypeUtil.getValue(info.getMessage()));
    }

    private void setSysMsgDisplay(HomeMsgInfo item) {
        SysMsgInfo info = item.sysMsgInfo;
        // The message is passed without TypeUtil.getValue; setMsgDisplay turns null into an empty
        // string anyway.
        setMsgDisplay(info.getCreatedOn(), info.getMessage());
    }

    /**
     * Shared by types 3 to 7. A null time or null content becomes an empty string, so the reused
     * views are cleared instead of keeping the previous row's values.
     */
    private void setMsgDisplay(Long pubTime, String content) {
        String time;
        if (pubTime == null) {
            time = "";
        } else {
            time = MyTimeUtil.getTimeString(pubTime, 0);
        }
        tvNoticeTime.setText(time);

        if (content == null) {
            content = "";
        }
        tvNoticeContent.setText(content);
    }
}
