/*
 * Shows the detail screen for a paid, unpaid, cancelled or closed order and turns the user's
 * actions on it into calls on the controller mControl. onCreateView builds an OrderDetailHolder,
 * fills it from the controller's current OrderInfo and registers with EventBus. onDestroyView
 * undoes that registration. Taps on holder views, the header and the rating bar become controller
 * actions tagged "EVALUATE", "SAVE_PRICE" or "ALREADY_PAY", or open the complaint page, driver
 * profile, phone dialer or PayDetailFrg. The overtime notice dialog calls back into action(),
 * where "CONTACT" dials customer service.
 */
package com.cynemex.taxicommon.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.cynemex.base.IAction;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.utils.CommAlertUtils;
import com.cynemex.taxicommon.utils.OrderUtils;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailFrg extends MyOrderFrg implements HeaderView.HeaderViewListener, IAction {

    /**
     * Created in initUI, so it is null until onCreateView runs; refreshDisplay checks for that.
     */
    OrderDetailHolder mHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_order_detail, null);
        // Must run before the next line, because initUI is what creates mHolder.
        initUI();
        mHolder.setDisplay(mControl.getOrderInfo());
        // Registration follows the view's lifetime, not the fragment's: it is paired with the
        // unregister in onDestroyView, so a recreated view registers again without a duplicate.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent event) {
        switch (event.type) {
            // UPDATE_CARPOOL_STATUS_BY_ID carries an order id in obj1. The screen closes only when
            // that id matches the order shown; events for other orders are ignored.
            case UIEvent.UPDATE_CARPOOL_STATUS_BY_ID:
                String orderId = (String) event.obj1;
                LogUtil.d("订单详情：orderId = " + orderId);
                if (mControl != null && orderId.equals(mControl.getOrderId())) {
                    ToastUtil.getInstance().toast("乘客已线上支付");
                    closeAty();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {
        mHolder = new OrderDetailHolder(mView, mContext);
        mHolder.headerView.setListener(this);
        mHolder.setClick(this);
        mHolder.rEvalScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser filters out the holder's own setRating calls, such as the reset to 0
                // for an order awaiting evaluation. The rating > 0 check means clearing the stars
                // never sends EVALUATE.
                if (fromUser && rating > 0) mControl.action("EVALUATE", rating);
            }
        });
    }

    @Override
    public void refreshDisplay(OrderInfo info) {
        super.refreshDisplay(info);
        // A refresh that arrives before the view exists only reaches the base class; the holder is
        // filled from getOrderInfo() when the view is created.
        if (mHolder != null) mHolder.setDisplay(info);
    }

    @Override
    public void onLeftClick() {
        closeAty();
    }

    @Override
    public void onRightClick() {
        OrderUtils.skipToComplaint(getContext(), mControl.getOrderId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; only after that does ifPressed() decide whether to drop this
        // tap.
        if (ifPressed()) return;
        int id = v.getId();
        if (id == R.id.layUserInfo) {
            if (!mHolder.isDriver) //只有乘客可查看司机信息
                OrderUtils.skipToDriverInfo(mHolder.driver, mContext);
        } else if (id == R.id.imgPhone) {
            OrderInfo orderInfo = mControl.getOrderInfo();
            // For an overtime order no number is dialed; the notice dialog appears instead, with
            // this fragment as its callback, so its buttons land in action().
            if (orderInfo.getIsOverTime()) {
                CommAlertUtils.showNotice(mContext, this, TaxiConfig.isDriver());
            } else {
                String phone;
                // Each role calls the other party: a driver dials the passenger's phone, a
                // passenger dials the driver's.
                if (TaxiConfig.isDriver()) {
                    phone = orderInfo.getPassPhone();
                } else {
                    phone = orderInfo.getDriPhone();
                }
                if (TextUtils.isEmpty(phone)) {
                    toast("未获取到联系电话");
                } else {
                    PhoneUtils.skip(mContext, phone);
                }
            }
        } else if (id == R.id.tvPayNext) {
            float price = mHolder.getInputPrice();
            // getInputPrice returns 0 for empty or non-numeric text, so this check also rejects a
            // blank field.
            if (price == 0) {
                toast("金额不能为0");
            } else {
                mControl.action("SAVE_PRICE", price);
            }
        } else if (id == R.id.layFare || id == R.id.tvFareDetail) {
            Bundle bundle = new Bundle();
            // The whole OrderInfo is passed as a Serializable under "PARAMS", the key PayDetailFrg
            // reads back.
            bundle.putSerializable("PARAMS", mControl.getOrderInfo());
            CommonAty.callIntent(mContext, PayDetailFrg.class, bundle);
        } else if (id == R.id.tvAlreadyPay) {
            mControl.action("ALREADY_PAY", "");
        }
    }

    @Override
    public void action(String tag, Object flag) {
        // The dialog is closed for every tag; only "CONTACT" does anything further.
        AlertUtils.dismissDailog();
        if (tag.equals("CONTACT")) {
            PhoneUtils.skip(mContext, TaxiConfig.getCustomerServicePhone());
        }
    }
}
