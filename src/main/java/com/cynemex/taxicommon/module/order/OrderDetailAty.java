/*
 * Shows one order, loaded either from an OrderInfo passed in the launch intent or fetched by id,
 * and swaps in the fragment that fits the order's status and whether the app runs as driver or
 * passenger. The fragment classes come from static slots that the app fills through the init
 * methods before launching. Fragments read the order through the IOrderDetail getters and send
 * user actions through action(). Each action issues a tagged request, and requestSuccess
 * dispatches on that tag to replace info, re-run the status switch, refresh the fragment or
 * finish. Every onResume refetches the order, and the wake lock is held only between onResume and
 * onPause.
 */
package com.cynemex.taxicommon.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.cynemex.base.BaseAty;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.utils.LocationUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.IBackPressed;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.OrderStatus;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.bean.OrderPriceBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.data.entity.OrderPrice;
import com.cynemex.taxicommon.utils.MapUtils;
import com.cynemex.taxicommon.utils.OrderUtils;
import com.cynemex.taxicommon.utils.SoundUtil;
import com.cynemex.taxicommon.view.CommonAty;

import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailAty extends BaseAty implements IOrderDetail {
    /**
     * Process-wide fragment classes read by setOrderUI. An order slot left null makes showFragment
     * log an error and keep the current fragment instead of switching.
     */
    public static Class<? extends MyOrderFrg> PassengerWaitingFrg;
    public static Class<? extends MyOrderFrg> PassengerOngoingFrg;
    public static Class<? extends MyOrderFrg> DriverOngoingFrg;
    /**
     * PayFrg is set through initPayFrg and read by skipToPayFrg; EvaluateFrg is set through
     * initEvaluateFrg.
     */
    public static Class<? extends BaseFrg> PayFrg;
    public static Class<? extends BaseFrg> EvaluateFrg;

    /**
     * One Bundle instance is passed as arguments to every fragment this activity creates. onCreate
     * fills its NEEDJPUSH flag from the launch intent, so each fragment sees the same value.
     */
    Bundle needJPushBundle = new Bundle();
    public static void initPayFrg(Class<? extends BaseFrg> frgClass) {
        PayFrg = frgClass;
    }
    public static void initEvaluateFrg(Class<? extends BaseFrg> frgClass) {
        EvaluateFrg = frgClass;
    }
    /**
     * Called after SAVE_PRICE succeeds. It opens the registered pay screen through CommonAty with
     * the OrderPrice under PARAMS; without initPayFrg it only logs.
     */
    public void skipToPayFrg(OrderPrice orderPrice) {
        if (PayFrg == null) {
            LogUtil.e("OrderDetailAty --- PayFrg未初始化！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAMS", orderPrice);
        CommonAty.callIntent(this, PayFrg, bundle);
    }




    /**
     * 设置乘客端订单的等待页和进行中页
     * @param waitingFrg 等待接单页
     * @param ongoingFrg 进行中页
     */
    public static void initPassengerOrder(Class<? extends MyOrderFrg> waitingFrg,Class<? extends MyOrderFrg> ongoingFrg) {
        PassengerWaitingFrg = waitingFrg;
        PassengerOngoingFrg = ongoingFrg;
    }
    public static void initDriverOrder(Class<? extends MyOrderFrg> frg) {
        DriverOngoingFrg = frg;
    }
    /**
     * These overloads default withoutAnim and needUserJPush to false. Each one puts the full
     * OrderInfo under PARAMS, so onCreate renders at once and onResume still refetches.
     */
    public static void actionStart(Context context, OrderInfo orderInfo) {
        actionStart(context, orderInfo,false);
    }
    public static void actionStart(Context context, OrderInfo orderInfo,boolean withoutAnim) {
        actionStart(context, orderInfo, withoutAnim,false);
    }
    public static void actionStart(Context context, OrderInfo orderInfo,boolean withoutAnim,boolean needUserJPush) {
        Intent intent = new Intent(context,OrderDetailAty.class);
        intent.putExtra("PARAMS",orderInfo);
        intent.putExtra("NEEDJPUSH",needUserJPush);
        context.startActivity(intent);
        // withoutAnim casts context to Activity, so it must only be true when called from an
        // Activity.
        if (withoutAnim){
            ((Activity)context).overridePendingTransition(0,0);
        }
    }
    /**
     * Id-only launch: there is no PARAMS and no NEEDJPUSH, so onCreate takes the loading path and
     * fragments read NEEDJPUSH as false.
     */
    public static void actionStart(Context context, String orderId) {
        Intent intent = new Intent(context,OrderDetailAty.class);
        intent.putExtra("CONFIG",orderId);
        context.startActivity(intent);
    }

    OrderInfo info;
    String orderId;

    /**
     * The class and instance of the fragment on screen. showFragment compares a request against
     * currentClz to choose between redrawing and replacing.
     */
    Class currentClz;
    MyOrderFrg mFrg;

    /**
     * True only for an id-only launch, and only until the first REQUEST succeeds, so just that
     * first fetch shows the loading dialog.
     */
    boolean showLoading;
    boolean isDriver;
    /**
     * Set when a passenger's order is seen in status 2, 3 or 4, so a later status 5 keeps the
     * passenger ongoing fragment. Any unknown status clears it.
     */
    boolean nochange;
    //保持屏幕常亮
    PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, but acquired in onResume and released in onPause, so each visible period
        // has one acquire and one release.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DPA");

        setContentView(R.layout.aty_order_detail);
        isDriver = TaxiConfig.isDriver();

        // There are two launch paths. With PARAMS the order renders at once; with only CONFIG the
        // header is shown and rendering waits for the fetch in onResume. A missing or empty id on
        // either path finishes the activity.
        boolean needUserJPush = getIntent().getBooleanExtra("NEEDJPUSH",false);
        needJPushBundle.putBoolean("NEEDJPUSH",needUserJPush);
        Serializable obj = getIntent().getSerializableExtra("PARAMS");
        if (obj == null) {
            orderId = getIntent().getStringExtra("CONFIG");
            if (TextUtils.isEmpty(orderId)) {
                toast("未获取到订单id");
                finish();
                return;
            }
            showLoading = true;
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            return;
        }
        info = (OrderInfo) obj;
        orderId = info.getId();
        if (TextUtils.isEmpty(orderId)) {
            toast("未获取到订单id");
            finish();
            return;
        }
        setOrderUI(info);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWakeLock!=null)
        mWakeLock.acquire();
        // isStop is cleared before the fetch so its response is allowed to switch fragments again.
        isStop = false;
        requestOrderInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock!=null)
        mWakeLock.release();
    }

    /**
     * True between onStop and the next onResume. While it is set, showFragment will not swap in a
     * new class, and the refetch on resume re-runs setOrderUI.
     */
    boolean isStop;
    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }
    /**
     * 订单状态异常
     * @param status
     */
    private void showError(int status) {
        showFragment(OrderErrorFrg.class);
        printError(status);
    }

    private void printError(int status){
        LogUtil.e("OrderDetailAty --- 订单状态异常：status = " + status);
    }
    /**
     * 根据订单状态切换Fragment
     */
    private void setOrderUI(OrderInfo info) {

        // Example: status 1 shows OrderErrorFrg for a driver and PassengerWaitingFrg for a
        // passenger. Statuses 2 to 4 show the role's ongoing fragment, and 10, 11 and 21 to 24
        // show OrderDetailFrg. Any other value logs and shows OrderErrorFrg.
        int status = TypeUtil.getValue(info.getStatus());
        switch (status) {
            case 1:
                if (isDriver) showError(status);
                else showFragment(PassengerWaitingFrg);
                break;
            case 2:
            case 3:
            case 4:
                nochange = !isDriver;
                showFragment(isDriver?DriverOngoingFrg:PassengerOngoingFrg);
                break;
            case 5:
                // A passenger who watched the trip in this activity stays on the ongoing fragment
                // at status 5. A driver, or a passenger who never saw statuses 2 to 4 here, gets
                // OrderDetailFrg.
                showFragment(nochange?PassengerOngoingFrg:OrderDetailFrg.class);
                break;
            case 10:
            case 11:
            case 21:
            case 22:
            case 23:
            case 24:
                showFragment(OrderDetailFrg.class);
                break;
            default:
                nochange = false;
                showError(status);
                break;
        }
    }

    /**
     * 设置要显示的fragment
     * @param clz
     */
    public void showFragment(Class<? extends MyOrderFrg> clz) {
        // Same class as the one on screen: no new fragment is made, and the existing one redraws
        // from info.
        if (currentClz == clz) {
            if (info!=null&&mFrg != null) {
                if (info != null)
                mFrg.refreshDisplay(info);
                else LogUtil.e("OrderDetailAty --- 订单信息为空！");
            }
            return;
        }
        // While the activity is stopped a different class is not swapped in. currentClz keeps its
        // old value, so the fetch on the next resume tries again.
        if (isStop) return;
        try {
            if (clz != null) {
                // Each switch builds a new instance with the shared needJPushBundle as arguments.
                // Creation errors are caught and printed.
                currentClz = clz;
                mFrg = clz.newInstance();
                mFrg.setArguments(needJPushBundle);
                replaceFragment(R.id.layFrg, mFrg,"Fragment");
            }
            else LogUtil.e("OrderDetailAty --- 传递的参数有误！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // A fragment implementing IBackPressed can claim the back key. If ignoreBackPress returns
        // true, its dealwithBackPress runs and the activity stays open.
        if (mFrg!=null&&mFrg instanceof IBackPressed) {
            IBackPressed iBack = (IBackPressed) mFrg;
            if (iBack.ignoreBackPress()) {
                iBack.dealwithBackPress();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Adopts a MyOrderFrg that is attached while mFrg is still null, such as one the fragment
        // manager re-adds, so later refreshes reach it. A fragment made by showFragment is already
        // assigned before it attaches.
        if (fragment instanceof  MyOrderFrg && mFrg == null) {
            mFrg = (MyOrderFrg)fragment;
        }
    }

    /**
     * 获取订单信息
     */
    @Override
    public OrderInfo getOrderInfo() {
        return info;
    }

    /**
     * 设置订单信息, 并设置UI
     */
    @Override
    public void setOrderInfo(OrderInfo info) {
        this.info = info;
        setOrderUI(info);
    }

    /**
     * 获取订单ID
     */
    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * 获取订单当前状态
     */
    @Override
    public int getOrderStatus() {
        // Derived through OrderUtils from info, which stays null on an id-only launch until the
        // first fetch succeeds.
        return OrderUtils.getOrderStatus(info);
    }

    /**
     * 处理Fragment发起的操作
     */
    @Override
    public void action(String action, Object value) {
        // The value type must match the action: String for SET_SURCHARGE and SET_WORDS, Integer
        // for CANCEL_ORDER and CHANGE_STATUS, Float for SAVE_PRICE and EVALUATE, and Boolean for
        // PUSH. Any other type throws ClassCastException, and unknown actions are ignored.
        switch (action) {
            case "REFRESHDATA": //刷新数据
                requestOrderInfo();
                break;
            case "CANCEL_WAITING": //取消等待接单
                requestCancelWaiting();
                break;
            case "SET_SURCHARGE": //设置加价
                requestSetSurcharge((String) value);
                break;
            case "SET_WORDS": //设置留言
                requestSetWords((String) value);
                break;
            case "CANCEL_ORDER": //取消订单
                requestCancelOrder((int)value);
                break;
            case "CHANGE_STATUS": //设置订单状态
                // The status is sent as text; for example, 4 becomes "4".
                requestChangeStatus(""+(int)value);
                break;
            case "SAVE_PRICE":    //保存费用展示
                // A float such as 12.5f is sent as "12.5".
                requestSavePrice(""+(float)value);
                break;
            case "EVALUATE":    //评价
               OrderUtils.skipToEvaluate(this,orderId,(float)value);
                break;
            case "PUSH":
                requestPush((boolean)value);
                break;
            case "RECALL":
                requestRecall();
                break;
            case "ALREADY_PAY":
                requestAlreadyPay();
                break;
        }
    }

    /**
     * 获取订单详情
     */
    @Override
    public void requestOrderInfo() {
        // Skipped when logged out. After the first success it runs without the loading dialog.
        if (LoginUtil.isNotLogin()) return;

        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        if (showLoading)
            requestData("REQUEST", Urls.order_detail(), RM.POST, OrderBean.class, maps);
        else
            requestDataWithoutLoading("REQUEST",Urls.order_detail(),RM.POST,OrderBean.class,maps);
    }

    /**
     * 取消等待接单
     */
    public void requestCancelWaiting() {
        // Posts to the same cancel endpoint as requestCancelOrder, but with a fixed cancel message
        // and type 0 instead of msgType.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        maps.put("cancelMsg", "取消叫车");
        maps.put("type", "0");

        requestData("CANCEL_WAITING", Urls.order_cancel(), RM.POST, RequestBean.class, maps,true);
    }

    /**
     * 设置加价
     */
    public void requestSetSurcharge(String price) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("price", price);
        Config config = getStrConfig(price);
        requestData("SET_SURCHARGE", Urls.surcharge(), RM.POST, RequestBean.class, params,config);
    }

    /**
     * Stores the value sent in the Config's intent under PARAMS, so requestSuccess can read back
     * what the request carried.
     */
    private Config getStrConfig(String str){
        Intent intent = new Intent();
        intent.putExtra("PARAMS", str);
        return new Config().setIntent(intent);
    }

    /**
     * 设置留言
     */
    public void requestSetWords(String str) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        maps.put("content", str);
        Config config = getStrConfig(str);
        requestData("SET_WORDS", Urls.little_words(), RM.POST, RequestBean.class, maps,config);
    }

    /**
     * 取消订单
     */
    public void requestCancelOrder(int type) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        maps.put("msgType", "" + type);

        requestData("CANCEL_ORDER", Urls.order_cancel(), RM.POST, RequestBean.class, maps, true);
    }

    /**
     * 设置订单状态
     */
    public void requestChangeStatus(String status) {
        // The config carries the status string sent. requestSuccess reads it back to know which
        // status was requested.
        Config config = getStrConfig(status);
        HashMap<String, String> maps = new HashMap<>();
        // For ARRIVE_END_SPECIAL the status is not posted yet. The driving distance from origin to
        // destination is measured first, then findOrderValuation is requested with it. Its
        // response calls back here with "333333".
        if (OrderStatus.ARRIVE_END_SPECIAL==Integer.valueOf(status)){
            MapUtils.getDrivingDistance(PlanNode.withLocation(new LatLng(info.getOrigin().getLat(), info.getOrigin().getLng())),
                    PlanNode.withLocation(new LatLng(info.getDest().getLat(), info.getDest().getLng())), new MapUtils.DistanceListener() {
                        @Override
                        public void onResult(int distance) {
                            HashMap<String,String> maps = new HashMap<String, String>();
                            maps.put("orderId",orderId);
                            maps.put("distance", String.valueOf(distance));
                            requestData("findOrderValuation",Urls.findOrderValuation(),RM.POST,FindOrderBean.class,maps,config);
                        }
                    });
            return;
        }
        // This is the second step of that chain. It posts the valuation price with status 5 and
        // rewrites the config's PARAMS to "5", so the CHANGE_STATUS handler reports and stores 5
        // rather than the marker.
        if ("333333".equals(status)){
            maps.put("price",money);
            status = "5";
            config.getIntent().putExtra("PARAMS", status);
        }
        // The current location goes with every status change that reaches this point.
        maps.put("lng", String.valueOf(LocationUtils.getInstance().getMyLocation(null).longitude));
        maps.put("lat", String.valueOf(LocationUtils.getInstance().getMyLocation(null).latitude));
        maps.put("orderId", orderId);
        maps.put("status",status);
        requestData("CHANGE_STATUS", Urls.order_set_status(), RM.POST, OrderBean.class, maps,config);
    }

    /**
     * 保存费用展示
     */
    public void requestSavePrice(String price) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        maps.put("price", price);
        requestData("SAVE_PRICE", Urls.order_save_pirce(), RM.POST, OrderPriceBean.class, maps);
    }

    /**
     * 推单
     * @param isfirst
     */
    public void requestPush(boolean isfirst) {
        // Pushes only for a passenger whose order is still waiting with a countdown above zero. It
        // runs with no loading dialog or toast, and isfirst adds the isfirst=1 parameter.
        if (isDriver||!info.isWaiting()||info.getCountdown()<=0) return;

        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        if (isfirst) maps.put("isfirst","1");
        Config config = new Config().setShowLoading(false).setShowToast(false);
        requestData("PUSH", Urls.order_push(), RM.POST, RequestBean.class, maps,config);
    }

    /**
     * 撤单
     */
    public void requestRecall() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        requestData("RECALL", Urls.order_recall(), RM.POST, OrderBean.class, maps);
    }

    /**
     * 支付成功
     */
    public void requestAlreadyPay() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("orderId", orderId);
        requestData("ALREADY_PAY", Urls.order_end(), RM.POST, OrderBean.class, maps);
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        // Dispatches on the tag given to requestData. Branches that finish the activity return
        // before hideLoading.
        if ("REQUEST".equals(bean.getRequestTag())) {
            // From here on, refetches such as the one in each onResume run without the loading
            // dialog.
            showLoading = false;
            info = ((OrderBean) bean).getData();
            setOrderUI(info);
        }
        else if ("CANCEL_WAITING".equals(bean.getRequestTag())) {
            toast("订单已取消");
            finish();
            overridePendingTransition(0,0);
            return;
        }
        else if ("SET_WORDS".equals(bean.getRequestTag())) {
            String str = config.getIntent().getStringExtra("PARAMS");
            mFrg.refreshDisplay("SET_WORDS",str);
        }
        else if ("SET_SURCHARGE".equals(bean.getRequestTag())) {
            String price = config.getIntent().getStringExtra("PARAMS");
            mFrg.refreshDisplay("SET_SURCHARGE",price);
            // A surcharge that parses as a positive integer pushes the order again. "0" returns
            // early, which also skips hideLoading. A non-integer such as "5.5" throws inside the
            // try and is swallowed, so neither case pushes.
            try {
                if (Integer.valueOf(price)<=0)
                    return;
                requestPush(false);
            }catch (Exception e){

            }
        }
        else if ("CANCEL_ORDER".equals(bean.getRequestTag())) {
            toast("行程已取消");
            finish();
            return;
        }

        else if ("CHANGE_STATUS".equals(bean.getRequestTag())) {
            String strStatus = config.getIntent().getStringExtra("PARAMS");
            // The status comes from the config, not the response. The voice report uses info's
            // order type, and then info takes the new status.
            int status = Integer.valueOf(strStatus);
            report(status, info.getOrderType());
            info.setStatus(status);
            OrderBean orderBean = (OrderBean) bean;
            if (orderBean.getData().isCarPooling() && orderBean.getData().getStatus() == 5) {//拼车已完成更新条目
                setOrderInfo(orderBean.getData());
            } else {

                // Otherwise, a carpool order now at status 3 starts the counting service through
                // EventBus, and the fragment gets either a full redraw or just the new status.
                if (orderBean.getData().isCarPooling() && orderBean.getData().getStatus() == 3) {
                    EventBus.getDefault().post(new UIEvent(
                            UIEvent.START_COUNT_SERVICE,orderBean.getData()));
                }
                if (info.getOrderType() == 5 && info.getStatus() == 3) {//快递订单状态为3时刷新整体显示
                    mFrg.refreshDisplay(info);
                } else {
                    mFrg.refreshDisplay("CHANGE_STATUS", status);
                }
            }
            // Every carpool status change is also posted as UPDATE_HOME_CARPOOL_STATUS.
            if (orderBean!=null&&orderBean.getData().isCarPooling()){
                EventBus.getDefault().post(new UIEvent(UIEvent.UPDATE_HOME_CARPOOL_STATUS, orderBean.getData()));
            }
        }
        else if ("SAVE_PRICE".equals(bean.getRequestTag())) {
            OrderPrice orderPrice = ((OrderPriceBean)bean).getData();
            // orderId is set on the price object before it is handed to the pay screen.
            orderPrice.setOrderId(orderId);
            skipToPayFrg(orderPrice);
        }
        else if ("RECALL".equals(bean.getRequestTag())) {
            // orderId takes the id from the recall response, so later requests target the order it
            // returned.
            info = ((OrderBean) bean).getData();
            orderId = info.getId();
            setOrderUI(info);
            mFrg.refreshDisplay("RECALL", info);
        }
        else if ("ALREADY_PAY".equals(bean.getRequestTag())) {
            info = ((OrderBean) bean).getData();
            setOrderUI(info);
            if (info!=null&&info.isCarPooling()){
                EventBus.getDefault().post(new UIEvent(UIEvent.UPDATE_HOME_CARPOOL_STATUS,info));
            }
        } else if ("findOrderValuation".equals(bean.getRequestTag())) {
            FindOrderBean entity = (FindOrderBean) bean;
            // The valuation price is kept in money only until the follow-up requestChangeStatus
            // call puts it into the request.
            money = String.valueOf(entity.getData().getPrice());
            requestChangeStatus("333333");
        }
        hideLoading();
    }

    /**
     * Written by the findOrderValuation response and read by the "333333" step of
     * requestChangeStatus.
     */
    private String money;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the fragment on screen can handle them.
        if (mFrg!=null) {
            mFrg.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 播报 **/
    public void report(int status, int orderType) {
        // Status 3 plays a sound clip, while 4 and 5 speak text built from the destination
        // address. If building that text throws, for example when there is no destination, a
        // shorter phrase without the address is spoken. Other statuses stay silent.
        switch (status) {
            case 3:
                SoundUtil.getInstance().play(R.raw.arrive_start);
                break;
            case 4:
                String speech ;
                try {
                    // orderType 5 uses the parcel wording instead of the passenger wording.
                    if (orderType == 5) {
                        speech = "已拿到快递，现在前往" + info.getDest().getAddress();
                    } else {
                        speech = "已接到乘客，现在前往" + info.getDest().getAddress();
                    }
                } catch (Exception e) {
                    if (orderType == 5) {
                        speech = "已拿到快递";
                    } else {
                        speech = "已接到乘客";
                    }
                }
                SpeechUtil.speech(this, speech);
                break;
            case 5:
                String arriveEndSpeech ;
                try {
                    arriveEndSpeech = "到达终点" + info.getDest().getAddress() + "，您可继续接单了";
                } catch (Exception e) {
                    arriveEndSpeech = "到达终点";
                }
                SpeechUtil.speech(this, arriveEndSpeech);
                break;
        }
    }

}
