/*
 * Shows one order, draws its driving route on a Baidu map and lets the driver grab it with a POST
 * request. onCreateView reads the arguments, builds the OrderInfoHolder and the RoutePlanSearch,
 * then calls setDisplay. setDisplay starts a route search, whose answer arrives asynchronously in
 * onGetDrivingRouteResult and is drawn as an overlay. A tap on tvGap sends the grab request tagged
 * "OndutyGrab", which requestSuccess and requestFail handle. The isGrabing flag holds off
 * non-forced closes and back presses while a grab is in flight. closeFrg either hides the fragment
 * inside HomeAty or closes the host activity.
 */
package com.cynemex.driver.module.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.home.HomeListGrabUtils;
import com.cynemex.driver.utils.BlurAsync;
import com.cynemex.driver.utils.IBlur;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.utils.SoundUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.greenrobot.eventbus.EventBus;

public class OrderInfoFrg extends BaseFrg implements SlidingUpPanelLayout.PanelSlideListener, OnGetRoutePlanResultListener {
    OrderInfo info;
    RoutePlanSearch mSearch;
    OrderInfoHolder mHolder;
    OverlayManager routeOverlay;
    //背景图片
    BlurAsync mAsync;

    boolean isNewOrderPopup;//是否新单弹框
    boolean isGrabing;//是否正在抢单

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_order_info, null);
        Bundle bundle = getArguments();
        // Needs an arguments bundle holding "PARAMS"; a missing "CONFIG" reads as false. Without
        // an arguments bundle this line throws.
        isNewOrderPopup = bundle.getBoolean("CONFIG");
        info = (OrderInfo) bundle.getSerializable("PARAMS");
        // Order matters: setDisplay calls findRoute, which uses both mHolder and mSearch, so
        // initUI and initRoute must run first.
        initUI();
        initRoute();
        setDisplay(info);
        mHolder.setCloseLis(lis);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the blur task so it does not write into views that are being torn down.
        if (mAsync != null) {
            mAsync.cancel(true);
            mAsync = null;
        }
        mHolder.removeCloseLis();
        mHolder.destoryMap();
        // After destroy the search object delivers no more route results, so no new route can be
        // drawn.
        mSearch.destroy();
    }

    private void initUI() {
        mHolder = new OrderInfoHolder(mView);
        // The fragment itself is the click listener for both views; onClick tells them apart by
        // id.
        mHolder.imgClose.setOnClickListener(this);
        mHolder.tvGap.setOnClickListener(this);
        mHolder.setDraggerLisenter(this);
    }

    private void setDisplay(OrderInfo info) {
        // Each display resets the flag, so a refreshed order can be grabbed again.
        isGrabing = false;
        findRoute();
        mHolder.setDisplay(info);
        //设置模糊背景
        if (mContext instanceof IBlur) {
            Bitmap bitmap = ((IBlur) mContext).getScreenShot();
            mAsync = new BlurAsync(mHolder.imgBackground);
            mAsync.execute(bitmap);
        }
        if (info.isWaiting()) {
            // A waiting order plays the new-order tone if it is immediate and the tap tone
            // otherwise; any other order is shown as failed, with "passenger has cancelled the
            // order" or "order already grabbed".
            int res = info.isImme() ? R.raw.tone_neworder : R.raw.tone_tap;
            SoundUtil.getInstance().play(res);
        } else {
            boolean isCancel = info.isCancel();
            String msg = isCancel ? "乘客已经取消该订单" : "该订单已被抢";
            mHolder.setFail(msg, isCancel);
            //播放失效语音
            SoundUtil.getInstance().play(R.raw.tone_failure);
            SpeechUtil.speech(mContext, msg);
        }
    }

    public void refreshDisplay(OrderInfo info) {
        // The field must be updated before setDisplay, because findRoute reads the field rather
        // than the parameter.
        this.info = info;
        setDisplay(info);
    }

    private void initRoute() {
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored whenever ifPressed() reports true.
        if (ifPressed()) return;
        int id = v.getId();
        if (id == R.id.imgClose) {
            SpeechUtil.stop(mContext);
            closeFrg();
        } else if (id == R.id.tvGap) {
            // When the holder is waiting to close, the same button closes the popup instead of
            // grabbing.
            if (mHolder.isWaitClose()) {
                closeFrg();
            } else {
                reqGrabOrder();
            }
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // Only COLLAPSED and EXPANDED change the holder; ANCHORED and any other state are ignored.
        switch (newState) {
            case COLLAPSED:
                mHolder.setSlidingCOLLAPSED();
                break;
            case ANCHORED:
                break;
            case EXPANDED:
                mHolder.setSlidingEXPANDED();
                break;

        }
    }


    private void findRoute() {
        // Clears the previous route and distance notice before a new search, so a refreshed order
        // never shows the old route.
        mHolder.mMapView.getMap().clear();
        mHolder.tvNotice.setText("");
        LatLng oLatLng = info.getOriginLL();
        LatLng dLatLng = info.getDestLL();
        // If either coordinate is missing, only a log line is written and the map stays empty.
        if (oLatLng != null && dLatLng != null) {
            PlanNode stNode = PlanNode.withLocation(oLatLng);
            PlanNode enNode = PlanNode.withLocation(dLatLng);
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode)
                    .to(enNode));
        } else {
            LogUtil.e("OrderInfoFrg --- 未获取到出发地和目的地！");
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any result that is missing or not NO_ERROR ends here without drawing anything.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.e("onGetDrivingRouteResult", "error");
            //未找到结果
            return;
        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mHolder.mMapView.getMap());
            routeOverlay = overlay;
            // The overlay also receives marker clicks on this map.
            mHolder.mMapView.getMap().setOnMarkerClickListener(overlay);
            // Only the first route line returned is drawn.
            DrivingRouteLine routeLine =  result.getRouteLines().get(0);
            // If drawing fails, only a log line is written, and the distance notice below is still
            // set.
            try{
                overlay.setData(routeLine);
                overlay.addToMap();
                overlay.zoomToSpan();
            }catch (Exception e){
                LogUtil.e("OrderInfoFrg --- onGetDrivingRouteResult出现异常！");
            }
            // The notice shows the distance taken from the route line.
            mHolder.setTvNotice(routeLine.getDistance());
        }
    }

    /**
     * Replaces the default start and end markers with the A and B location icons.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.public_icon_location_a);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.public_icon_location_b);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    OrderInfoHolder.CloseListener lis = new OrderInfoHolder.CloseListener() {
        @Override
        public void onClose(boolean isForce) {
            // A forced close always closes; a non-forced close is ignored while a grab is in
            // flight.
            if(isForce || !isGrabing){
                closeFrg();
            }
        }
    };


    private void closeFrg() {
        // The holder's timer is stopped before closing, whichever branch runs.
        mHolder.removeTimer();
        // Inside HomeAty the fragment is only hidden, and the panel is reset to EXPANDED for its
        // next display; in any other host the activity is closed.
        if (mContext instanceof HomeAty) {
            ((HomeAty) mContext).hideOrderInfo();
            mHolder.laySliding.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            closeAty();
        }
    }

    private void reqGrabOrder(){
        // With no order, a toast saying "order information not obtained" is shown and no request
        // is sent.
        if(info ==null){
            toast("未获取到订单信息");
            return;
        }
        // Non-forced closes wait until the grab has its answer.
        isGrabing = true;
        Intent intent = new Intent();
        // The order id also rides in the config's intent, and that config is handed on to
        // HomeAty.dealWithPopupGrabResult after success.
        intent.putExtra("PARAMS", info.getId());
        Config config = new Config()
                .setIntent(intent);
        // The tag "OndutyGrab" is how requestSuccess and requestFail recognise this response.
        requestData("OndutyGrab", Urls.order_grab(), RM.POST, OrderBean.class,
                new RequestParams.Builder()
                        .putParam("orderId", info.getId())
                        .build(), config);
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        if ("OndutyGrab".equals(baseBean.getRequestTag())) {
            // Uses the order returned by the server, not the field.
            OrderInfo info = ((OrderBean) baseBean).getData();
            //跳转详情，隐藏订单列表
            if (info.isImme()) {
                OrderDetailAty.actionStart(mContext, info);
                //播放抢单成功声音
                SoundUtil.getInstance().play(R.raw.tone_notification);
                //播放抢单成功语音
                String success = mContext.getString(R.string.sh_grab_success_imme, info.getStartAddr());
                SpeechUtil.speech(mContext, success);
            } else {
                //播放抢单成功声音
                SoundUtil.getInstance().play(R.raw.tone_notification);
                //播放抢单成功语音
                SpeechUtil.speech(mContext, R.string.sh_grab_success_pre);
                //插入一条抢单成功的消息
                if (info.isCarPooling()) {
                    EventBus.getDefault().post(new UIEvent(UIEvent.GRAB_CARPOOL_SUCCESS, info));
                } else {
                    insertSuccessMsg();
                }
            }
            //增加抢单数量
            String orderCount = MyDriverSPUtils.addOrderCount();
            if (mContext != null && mContext instanceof HomeAty) {
                ((HomeAty) mContext).setOrderCount(orderCount);
                //刷新抢单列表
                HomeMsgInfo data = HomeListGrabUtils.grabSuccess(baseBean);
                if (mContext instanceof HomeAty) {
                    ((HomeAty) mContext).dealWithPopupGrabResult(data, config);
                }
            }
            // Every successful grab ends by closing the popup.
            closeFrg();
        }
    }

    @Override
    public void requestFail(RequestBean baseBean, Config config) {
        boolean needCloseFrg = false;
        if ("OndutyGrab".equals(baseBean.getRequestTag())) {
            // Cleared first, so the driver can close or retry after any failure.
            isGrabing = false;
            int errCode = baseBean.getErrCode();
            String message = baseBean.getMessage();
            // For code 5001 an empty message falls back to a resource string, and a message
            // containing "取消" (cancel) is shown as a cancellation. Codes 5001 and 5002 show the
            // failure in the holder, play the tone and speak the message. In both cases the toast
            // is switched off in the same config that super.requestFail receives.
            if(errCode == 5001){
                boolean isCancel = false;
                if(TextUtils.isEmpty(message)){
                    message =  getString(R.string.temp_order_fail_reason1);
                }
                if (message.contains("取消")) {
                    isCancel = true;
                }
                mHolder.setFail(message, isCancel);
                //播放失效语音
                SoundUtil.getInstance().play(R.raw.tone_failure);
                SpeechUtil.speech(mContext, message);
                config.setShowToast(false);
            }else if(errCode == 5002){
                mHolder.setFail(message, false);
                //播放失效语音
                SoundUtil.getInstance().play(R.raw.tone_failure);
                SpeechUtil.speech(mContext, message);
                config.setShowToast(false);
            }else {
                // For any other code, the holder decides whether the popup should close; closing
                // waits until super.requestFail has run.
                needCloseFrg = mHolder.needClose();
            }
        }
        super.requestFail(baseBean, config);
        if(needCloseFrg){
            closeFrg();
        }
    }

    //插入抢单成功的消息
    private void insertSuccessMsg() {
        // Runs only inside HomeAty: a HomeMsgInfo built from the field order is sent to
        // HomeAty.dataHlr with what set to 42.
        if (mContext != null && info != null && mContext instanceof HomeAty) {
            HomeMsgInfo data = HomeListGrabUtils.grabSuccess(info);
            Handler handler = ((HomeAty) mContext).dataHlr;
            Message msg = handler.obtainMessage(42, data);
            handler.sendMessage(msg);
        }
    }

    /**
     * Called by NewOrderAty when its window regains focus; the map layer is hidden unless the
     * panel is collapsed.
     */
    public void hideLayMap(){
        if(mHolder !=null){
            SlidingUpPanelLayout.PanelState state = mHolder.laySliding.getPanelState();
           if(state != SlidingUpPanelLayout.PanelState.COLLAPSED){
               mHolder.layMap.setVisibility(View.GONE);
           }
        }
    }
}
