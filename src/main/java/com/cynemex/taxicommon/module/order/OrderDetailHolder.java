/*
 * Binds an OrderInfo to the order-detail layout, choosing which sections show from the order
 * status and from whether the app runs as driver or passenger. setDisplay reads the role from
 * TaxiConfig and the status from OrderUtils, fills the common part (time, addresses, the other
 * party's info, complaint state), then shows one status section and hides the others. It keeps
 * isDriver and driver as state that OrderDetailFrg reads when handling clicks. getInputPrice reads
 * back the fare the passenger typed.
 */
package com.cynemex.taxicommon.module.order;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynemex.base.MyFrgHolder;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.base.utils.append.AppendString;
import com.cynemex.base.utils.append.AppendType;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.data.entity.OrderComment;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.data.entity.PassengerInfo;
import com.cynemex.taxicommon.utils.MyTimeUtil;
import com.cynemex.taxicommon.utils.OrderUtils;
import com.cynemex.taxicommon.view.HeaderView;
import com.cynemex.taxicommon.view.TagDividerView;

import java.util.List;

public class OrderDetailHolder extends MyFrgHolder {
    //   detail
    HeaderView headerView;
    TextView tvTime, tvStatus, tvStart, tvEnd;
    //  user info
    View layUserInfo;
    ImageView imgAvatar;
    TextView tv1, tv2;
    View layMoreInfo;
    RatingBar rScore;
    TextView tvCount;
    ImageView imgPhone;
    //  order complete
    View layNeedPay, tvNotReceiveMoney, tvAlreadyPay, layInput;
    EditText edInput;
    View tvPayNext;
    TextView tvPayNotice;
    View layNeedEvaluate;
    View layFare;
    TextView tvFare;
    View tvYuan, tvFareDetail;
    View tvTagEval;
    RatingBar rEvalScore;
    RecyclerView recyclerEval;
    OrderCommAdapter commAdapter;
    TextView tvEvalContent;
    //  cancel
    View layCancel;
    TagDividerView tvCancelTag;
    TextView tvCancelReason;
    //  投诉
    TextView tvComplaint;

    Context mContext;
    /**
     * Refreshed on every setDisplay; OrderDetailFrg reads it to decide whether tapping the user
     * block opens the driver profile.
     */
    boolean isDriver;
    int status;
    /**
     * Assigned only on the passenger path through setDriverInfo, even when null, so it always
     * matches the last driver shown.
     */
    DriverInfo driver;

    public OrderDetailHolder(View view, Context context) {
        super(view);
        this.mContext = context;
        findView(view);
    }

    private void findView(View mView) {
        headerView = (HeaderView) mView.findViewById(R.id.headerView);
        // The header's image, title and right-side complaint text are set once here; setDisplay
        // never changes them.
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setTitle(R.string.str_order_detail_title);
        headerView.setRightText(R.string.qx_complain, R.color.white);
        tvTime = (TextView) mView.findViewById(R.id.tvTime);
        tvStatus = (TextView) mView.findViewById(R.id.tvStatus);
        tvStart = (TextView) mView.findViewById(R.id.tvStart);
        tvEnd = (TextView) mView.findViewById(R.id.tvEnd);
        layUserInfo = mView.findViewById(R.id.layUserInfo);
        imgAvatar = (ImageView) mView.findViewById(R.id.imgAvatar);
        tv1 = (TextView) mView.findViewById(R.id.tv1);
        tv2 = (TextView) mView.findViewById(R.id.tv2);

        layMoreInfo = mView.findViewById(R.id.layMoreInfo);
        rScore = (RatingBar) mView.findViewById(R.id.rScore);
        tvCount = (TextView) mView.findViewById(R.id.tvCount);
        imgPhone = (ImageView) mView.findViewById(R.id.imgPhone);
        layNeedPay = mView.findViewById(R.id.layNeedPay);
        tvNotReceiveMoney = mView.findViewById(R.id.tvNotReceiveMoney);
        tvAlreadyPay = mView.findViewById(R.id.tvAlreadyPay);
        layInput = mView.findViewById(R.id.layInput);
        edInput = (EditText) mView.findViewById(R.id.edInput);
        tvPayNext = mView.findViewById(R.id.tvPayNext);
        tvPayNotice = (TextView) mView.findViewById(R.id.tvPayNotice);
        layNeedEvaluate = mView.findViewById(R.id.layNeedEvaluate);
        layFare = mView.findViewById(R.id.layFare);
        tvFare = (TextView) mView.findViewById(R.id.tvFare);
        tvYuan = mView.findViewById(R.id.tvYuan);
        tvFareDetail = mView.findViewById(R.id.tvFareDetail);
        tvTagEval = mView.findViewById(R.id.tvTagEval);
        rEvalScore = (RatingBar) mView.findViewById(R.id.rEvalScore);
        recyclerEval = (RecyclerView) mView.findViewById(R.id.recyclerEval);
        tvEvalContent = (TextView) mView.findViewById(R.id.tvEvalContent);

        layCancel = mView.findViewById(R.id.layCancel);
        tvCancelTag = (TagDividerView) mView.findViewById(R.id.tvCancelTag);
        tvCancelReason = (TextView) mView.findViewById(R.id.tvCancelReason);

        // These views receive the listener the fragment later passes to setClick. tvComplaint is
        // looked up below and not added here, so it only displays text.
        addClickableView(layUserInfo, imgPhone, tvPayNext, layFare, tvFareDetail, rEvalScore, tvAlreadyPay,
                tvNotReceiveMoney);

        tvComplaint = (TextView) mView.findViewById(R.id.tvComplaint);
    }

    public void setDisplay(OrderInfo info) {
        isDriver = TaxiConfig.isDriver();
        status = OrderUtils.getOrderStatus(info);
        // The common part is filled before the status switch, so every status, including an
        // unknown one, gets time, addresses and the user block.
        setCommonDisplay(info, isDriver);
        String strStatus = "";
        // Status 21/22 means cancelled, 23/24 closed, 5 awaiting payment, 10 awaiting evaluation
        // and 11 completed. Each branch hides the sections it doesn't use.
        switch (status) {
            case 21:
            case 22:
                strStatus = "已取消";
                setLayCancel(info, isDriver, false);
                break;
            case 23:
            case 24:
                strStatus = "已关闭";
                setLayCancel(info, isDriver, true);
                break;
            case 5:   //行程已完成待支付
                strStatus = "待支付";
                setLayNeedPay(info, isDriver);
                break;
            case 10:
                strStatus = "待评价";
                setLayNeedEvaluate(info, isDriver);
                break;
            case 11:
                strStatus = "已完成";
                setLayComplete(info, isDriver);
                break;
            default:
                // An unrecognised status hides all three sections and leaves strStatus empty.
                gone(layNeedPay, layNeedEvaluate, layCancel);
                LogUtil.e("OrderDetailHolder --- 订单状态异常！");
                break;
        }
        // Always set, so an unknown status also clears any label left by an earlier call.
        tvStatus.setText(strStatus);
    }

    private void setCommonDisplay(OrderInfo info, boolean isDriver) {
        long departTime = OrderUtils.getDepartTime(info);
        String strTime = MyTimeUtil.getTimeString(departTime);
        tvTime.setText(strTime);
        //  起始、目的地
        OrderUtils.setAddrDisplay(info.getOrigin(), tvStart, info.isCarPooling());
        OrderUtils.setAddrDisplay(info.getDest(), tvEnd, info.isCarPooling());

        //  乘客信息 or 司机信息
        if (isDriver) {
            // A driver sees the passenger's block without layMoreInfo (score and order count) and
            // the driver-side complaint state. A passenger sees the driver's full block and the
            // passenger-side state.
            gone(layMoreInfo);
            setPassengerInfo(info.getPassenger());
            setComplainDisplay(info.getDriverCom());
        } else {
            visible(layMoreInfo);
            setDriverInfo(info.getDriver());
            setComplainDisplay(info.getPassengerCom());
        }
        // The selected state mirrors the same overtime flag the fragment checks before dialing.
        imgPhone.setSelected(info.getIsOverTime());
    }

    /**
     * 1 shows the in-progress text and 2 the done text; any other value hides the complaint label.
     */
    private void setComplainDisplay(int status) {
        switch (status) {
            case 1:
                visible(tvComplaint);
                tvComplaint.setText(R.string.str_complait_dealing);
                break;
            case 2:
                visible(tvComplaint);
                tvComplaint.setText(R.string.str_complait_done);
                break;
            default:
                gone(tvComplaint);
                break;
        }
    }

    //   评分、接单量、电话
    private void setDriverInfo(DriverInfo info) {
        // Stored before the null check so the fragment never opens a stale driver's profile.
        driver = info;
        // A null driver and one whose isNull() is true are treated alike: the whole user block is
        // hidden.
        if (driver != null && !driver.isNull()) {
            visible(layUserInfo);
            tv1.setText(TypeUtil.getValue(info.getPlateNum()));
            tv2.setText(OrderUtils.getCompanyAndName(info));
            rScore.setRating((float) TypeUtil.getValue(info.getScore()));
            // For example, a success count of 12 shows as "12单".
            tvCount.setText(TypeUtil.getValue(info.getSuccessNum()) + "单");
            String avatarUrl = TypeUtil.getValue(info.getUserPic());
            MyBitmapUtil.getInstance(mContext).setBitmap(imgAvatar, avatarUrl);
        } else {
            gone(layUserInfo);
        }
    }

    //    手机号
    private void setPassengerInfo(PassengerInfo info) {
        if (info == null || info.isNull()) {
            gone(layUserInfo);
        } else {
            visible(layUserInfo);
            tv1.setText(TypeUtil.getValue(info.getName()));
            tv2.setText(PhoneUtils.halfCover(info.getMobile()));
            String avatarUrl = TypeUtil.getValue(info.getUserPic());
            MyBitmapUtil.getInstance(mContext).setBitmap(imgAvatar, avatarUrl);
        }
    }

    private void setLayNeedPay(OrderInfo info, boolean isDriver) {
        gone(layNeedEvaluate, layCancel);
        visible(layNeedPay);
        if (isDriver) {
            // A driver cannot enter a price: the input and next button are hidden, and the notice,
            // already-paid and not-received views are shown. The passenger gets the reverse.
            gone(layInput, tvPayNext);
            visible(tvPayNotice, tvAlreadyPay, tvNotReceiveMoney);
            // The notice text is replaced only for carpool orders, with the fare at one decimal.
            // Otherwise it keeps whatever text it already had.
            if (info.isCarPooling()) tvPayNotice.setText(MathUtil.getPriceValue(TypeUtil.getValue(info.getFare()), 1));
        } else {
            visible(layInput, tvPayNext);
            gone(tvPayNotice, tvAlreadyPay, tvNotReceiveMoney);
            double defaultPrice = TypeUtil.getValue(info.getPrice());
            String defStr = "";
            // A missing or zero price leaves the field empty for the passenger to type. A positive
            // price is prefilled, formatted with one decimal place.
            if (defaultPrice > 0) {
                defStr = MathUtil.getStrValue(defaultPrice, 1);
            }
            edInput.setText(defStr);
            // Places the cursor after the prefilled text so typing appends to it.
            Selection.setSelection(edInput.getEditableText(), defStr.length());
        }
    }

    private void setLayNeedEvaluate(OrderInfo info, boolean isDriver) {
        gone(layNeedPay, layCancel);
        visible(layNeedEvaluate);
        setPayInfo(info);
        gone(recyclerEval, tvEvalContent);
        if (isDriver) {
            gone(tvTagEval, rEvalScore);
        } else {
            visible(tvTagEval, rEvalScore);
            // Made editable and reset to 0 for this order. The fragment's listener ignores both
            // non-user changes and 0, so only a real tap sends EVALUATE.
            rEvalScore.setIsIndicator(false);
            rEvalScore.setRating(0);
        }
    }

    private void setLayComplete(OrderInfo info, boolean isDriver) {
        gone(layNeedPay, layCancel);
        // Both roles see the score of a completed order, unlike the awaiting-evaluation section,
        // which hides it from drivers.
        visible(layNeedEvaluate, tvTagEval, rEvalScore);
        setPayInfo(info);
        // Read-only here, so the stored score cannot be changed and no EVALUATE is sent.
        rEvalScore.setIsIndicator(true);
        setCommentInfo(info.getComment());
    }

    private void setCommentInfo(OrderComment comment) {
        // With no comment, the tags and text are hidden, but rEvalScore keeps whatever rating it
        // last had.
        if (comment == null) {
            gone(recyclerEval, tvEvalContent);
            return;
        }
        visible(tvEvalContent);
        rEvalScore.setRating(getEvalScore(comment.getScore()));
        tvEvalContent.setText(TypeUtil.getValue(comment.getRemark()));
        List<String> list = OrderUtils.getCommentList(comment.getComment());
        if (list.isEmpty()) {
            recyclerEval.setVisibility(View.GONE);
        } else {
            recyclerEval.setVisibility(View.VISIBLE);
            // The adapter is created on first use and reused; the layout manager is replaced on
            // every call to match the current tag count.
            if (commAdapter == null) {
                commAdapter = new OrderCommAdapter(mContext);
                recyclerEval.setAdapter(commAdapter);
            }
            //标签个数
            int count = list.size() <= 3 ? list.size() : 3;
            GridLayoutManager manager = new GridLayoutManager(mContext, count);
            recyclerEval.setLayoutManager(manager);
            commAdapter.setData(list);
        }
    }

    /**
     * Returns 0 for a null, empty or non-numeric score; "4.5" gives 4.5.
     */
    private float getEvalScore(String score) {
        float result = 0;
        if (!TextUtils.isEmpty(score)) {
            try {
                result = Float.valueOf(score);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Shared by the awaiting-evaluation and completed sections: it shows the fare with one decimal
     * and the links to the fare breakdown.
     */
    private void setPayInfo(OrderInfo info) {
        visible(tvYuan, tvFareDetail);
        double fare = TypeUtil.getValue(info.getFare());
        tvFare.setText(MathUtil.getStrValue(fare, 1));
    }

    private void setLayCancel(OrderInfo info, boolean isDriver, boolean isClose) {
        gone(layNeedPay, layNeedEvaluate);
        visible(layCancel);
        // A closed order gets fixed text. A cancelled one builds its message from a role-specific
        // string plus the cancel reason in clr_main.
        if (isClose) {
            tvCancelTag.setText(R.string.order_status_closed);
            tvCancelReason.setText(R.string.str_order_notice_closed);
        } else {
            tvCancelTag.setText(R.string.order_status_canceled);
            int resId = isDriver ? R.string.str_order_notice_cancel_driver : R.string.str_order_notice_cancel;
            SpannableStringBuilder style = new AppendString(resId).build(TypeUtil.getValue(info.getCancelmsg()),
                    AppendType.Color, R.color.clr_main).toString(mContext);
            tvCancelReason.setText(style);
        }
    }

    /**
     * Trims the field and parses it, so " 12.5 " gives 12.5. Empty or non-numeric text gives 0,
     * which the fragment rejects.
     */
    public float getInputPrice() {
        String strPrice = edInput.getEditableText().toString().trim();
        float result = 0;
        try {
            result = Float.valueOf(strPrice);
        } catch (Exception e) {
        }
        return result;
    }
}
