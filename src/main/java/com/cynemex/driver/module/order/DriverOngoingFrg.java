/*
 * Screen for an order in progress, driven by mControl from the base fragment. It shows the order
 * through DriverOngingHolder, sends status changes and cancellation through mControl.action, and
 * gets results back through the refreshDisplay overloads. Location fixes move the car marker and
 * start a short frame loop that animates it. For a special order in status 4, each fix also adds
 * to a running trip that is posted on EventBus. onCreateView registers with EventBus,
 * DriOrderUtils and the location listener, and onDestroyView must undo all three.
 */
package com.cynemex.driver.module.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cynemex.base.IAction;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.MathUtil;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.driver.R;
import com.cynemex.driver.utils.DriOrderUtils;
import com.cynemex.driver.utils.NaviUtils;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.data.OrderStatus;
import com.cynemex.taxicommon.data.entity.OnGoingSpecialOrderInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.MyOrderFrg;
import com.cynemex.taxicommon.utils.CommAlertUtils;
import com.cynemex.taxicommon.utils.DriLocationUtils;
import com.cynemex.taxicommon.utils.MapUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机进行中的订单（状态2、3、4）：到达出发地、乘客上车、到达目的地（专车先估价），取消、电话、导航，
 * 地图上显示车辆位置；专车行程中把里程随位置上传（UIEvent 1）并显示实时费用（UIEvent 2）。
 */
public class DriverOngoingFrg extends MyOrderFrg implements IAction {

    DriverOngingHolder holder;
    MapView mMapView;
    CarsHandler carsHandler;
    Handler mHandler = new Handler();
    /**
     * Uptime of the latest fix. The frame loop keeps reposting until CarsHandler.MOVE_TIME ms have
     * passed since this moment.
     */
    long lastFix;
    // 专车行程：开始时间、已行驶米数、上一个位置
    long tripStart;
    double tripDistance;
    /**
     * The previous fix in a trip; DistanceUtil measures from it to each new fix.
     */
    LatLng lastPoint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_driver_ongoing, container, false);
        holder = new DriverOngingHolder(mView);
        holder.setClick(this);
        mMapView = MapUtils.initMap(holder.layMap, R.drawable.map_car);
        carsHandler = new CarsHandler(mMapView);
        holder.setDisplay(mControl.getOrderInfo());
        EventBus.getDefault().register(this);
        DriOrderUtils.getInstance().register(this);
        DriLocationUtils.getInstance().addListener(listener);
        // A location that is already known is applied at once, so the car appears before the next
        // fix arrives.
        LatLng point = DriLocationUtils.getInstance().getMyLocation();
        if (point != null) {
            listener.OnLocated(point);
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DriLocationUtils.getInstance().removeListner(listener);
        EventBus.getDefault().unregister(this);
        DriOrderUtils.getInstance().unregister(this);
        // Stops the frame loop before the map is destroyed; otherwise a pending frame would still
        // call carsHandler.moving.
        mHandler.removeCallbacks(frame);
        mMapView.onDestroy();
        // Posts the position event with a null trip as the view goes away, ending this screen's
        // stream of trip updates.
        EventBus.getDefault().post(new UIEvent(UIEvent.UPDATE_SPECIAL_ORDER_POSITION, null));
    }

    public String getOrderId() {
        return mControl.getOrderId();
    }

    public void refresh() {
        mControl.requestOrderInfo();
    }

    @Override
    public void refreshDisplay(OrderInfo info) {
        super.refreshDisplay(info);
        if (holder != null) holder.setDisplay(info);
    }

    @Override
    public void refreshDisplay(String tag, Object value) {
        if ("CHANGE_STATUS".equals(tag)) {
            // 非2、3、4的状态（如到达终点后的5）重新获取订单，由页面切换
            if (holder.setDisplay((Integer) value)) {
                mControl.requestOrderInfo();
            } else {
                // Otherwise the cached order is redrawn at once, with no new request.
                holder.setDisplay(mControl.getOrderInfo());
            }
        } else if ("RECALL".equals(tag)) {
            refreshDisplay((OrderInfo) value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent event) {
        OrderInfo info = mControl.getOrderInfo();
        if (event.type == UIEvent.PASSENGER_GETIN) {
            // Only a get-in event for this screen's own order triggers a reload; events for other
            // orders are ignored.
            if (mControl.getOrderId().equals(((OrderInfo) event.obj1).getId())) {
                mControl.requestOrderInfo();
            }
        } else if (event.type == UIEvent.UPDATE_SPECIAL_ORDER_PRICE && info.isSpecial() && info.getIntStatus() == 4) {
            holder.tvHeader.setText("行程中  实时费用" + MathUtil.getPriceValue((Double) event.obj1, 2) + "元");
        }
    }

    DriLocationUtils.OnMyLocationListener listener = new DriLocationUtils.OnMyLocationListener() {
        @Override
        public void OnLocated(LatLng point) {
            carsHandler.setCarsPosition(point);
            lastFix = SystemClock.uptimeMillis();
            // Removing any pending frame first keeps one loop running, so frequent fixes do not
            // start parallel animations.
            mHandler.removeCallbacks(frame);
            mHandler.post(frame);
            updateTrip(point);
        }
    };

    /**
     * 小车平滑移动的逐帧刷新，只在移动期间运行
     */
    Runnable frame = new Runnable() {
        @Override
        public void run() {
            carsHandler.moving();
            // Reposts every 40 ms, about 25 frames a second, until MOVE_TIME has passed since the
            // last fix. Each new fix restarts that window.
            if (SystemClock.uptimeMillis() - lastFix < CarsHandler.MOVE_TIME) {
                mHandler.postDelayed(this, 40);
            }
        }
    };

    private void updateTrip(LatLng point) {
        OrderInfo info = mControl.getOrderInfo();
        if (info == null || !info.isSpecial() || info.getIntStatus() != 4) {
            return;
        }
        // The first qualifying fix starts the clock and adds no distance, because there is no
        // earlier point. Later fixes add the straight-line distance from lastPoint. Example: fixes
        // 100 m and then 50 m apart give tripDistance 150.
        if (tripStart == 0) {
            tripStart = System.currentTimeMillis();
        } else {
            tripDistance += DistanceUtil.getDistance(lastPoint, point);
        }
        lastPoint = point;
        LatLng dest = info.getDestLL();
        OnGoingSpecialOrderInfo trip = new OnGoingSpecialOrderInfo();
        // Integer.parseInt throws NumberFormatException when the order id is not a number.
        trip.setOrderId(Integer.parseInt(info.getId()));
        trip.setDistance(tripDistance);
        trip.setStartTimeStamp(tripStart);
        // Straight-line distance from here to the destination, or 0 when the order has no
        // destination point.
        trip.setRemain(dest == null ? 0 : DistanceUtil.getDistance(point, dest));
        EventBus.getDefault().post(new UIEvent(UIEvent.UPDATE_SPECIAL_ORDER_POSITION, trip));
    }

    @Override
    public void onClick(View v) {
        // A repeated tap, as judged by ifPressed, is dropped before any handling.
        if (ifPressed()) return;
        OrderInfo info = mControl.getOrderInfo();
        int status = mControl.getOrderStatus();
        int id = v.getId();
        if (id == R.id.imgTopLeft) {
            closeAty();
        } else if (id == R.id.tvBtn) {
            // 2到达出发地 -> 3乘客上车 -> 4到达目的地 -> 5；专车到达目的地先走估价(55)
            if (v.isClickable() && status >= 2 && status <= 4) {
                // isClickable lets the holder switch the button off, and statuses outside 2 to 4
                // send nothing.
                mControl.action("CHANGE_STATUS", status == 4 && info.isSpecial() ? OrderStatus.ARRIVE_END_SPECIAL : status + 1);
            }
        } else if (id == R.id.tvTopRight) {
            AlertUtils.showDialog2(mContext, "取消订单", "确定要取消该订单吗？", "确定取消", "再想想", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtils.dismissDailog();
                    mControl.action("CANCEL_ORDER", 1);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtils.dismissDailog();
                }
            });
        } else if (id == R.id.imgPhone) {
            // For an over-time order this fragment is passed as the IAction of the notice.
            // action() dials the customer service number when it receives CONTACT.
            if (info.getIsOverTime()) {
                CommAlertUtils.showNotice(mContext, this, true);
            } else if (TextUtils.isEmpty(info.getPassPhone())) {
                toast("未获取到联系电话");
            } else {
                PhoneUtils.skip(mContext, info.getPassPhone());
            }
        } else if (id == R.id.imgDirection) {
            // In status 2 navigation leads to the origin; otherwise it leads to the destination. A
            // missing point starts nothing.
            LatLng to = status == 2 ? info.getOriginLL() : info.getDestLL();
            if (to != null) {
                NaviUtils.getInstance().startNavi(mContext, to);
            }
        } else if (id == R.id.imgRelocation) {
            LatLng point = DriLocationUtils.getInstance().getMyLocation();
            if (point == null) {
                toast("未获取到当前位置");
            } else {
                // Re-applies the last known location through the same path as a real fix. This
                // restarts the animation and, during a special trip, posts an update that adds no
                // distance if the position has not changed.
                listener.OnLocated(point);
            }
        }
    }

    @Override
    public void action(String tag, Object flag) {
        // The dialog is dismissed first, whatever the tag.
        AlertUtils.dismissDailog();
        if ("CONTACT".equals(tag)) {
            PhoneUtils.skip(mContext, TaxiConfig.getCustomerServicePhone());
        }
    }
}
