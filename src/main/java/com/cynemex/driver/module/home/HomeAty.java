/*
 * Runs the driver's home screen: a three-page pager with a tab indicator, an overlay with the
 * duty, pause and settings controls, and fragments for new-order popups and order settings. Socket
 * messages and list updates reach dealWithNewMsg and the list through dataHlr. Push intents,
 * EventBus UIEvents and tag-keyed HTTP replies in requestSuccess and requestFail also drive list
 * changes, speech and sounds. The static isRunning flag and the isFront, isNew and isSettings
 * fields decide when popups show and what back does. A location listener uploads the position
 * every ten seconds, and a bound service times carpool waits.
 */
package com.cynemex.driver.module.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.vi.VMsg;
import com.cynemex.base.BaseAty;
import com.cynemex.base.IAction;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.BackUtils;
import com.cynemex.base.utils.LocationUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.TypeUtil;
import com.cynemex.driver.AndroidApplication;
import com.cynemex.driver.R;
import com.cynemex.driver.jpush.JPushMsgUtils;
import com.cynemex.driver.jpush.MyReceiver;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.message.MessageFrg;
import com.cynemex.driver.module.myincome.MyIncomeFrg;
import com.cynemex.driver.module.order.OrderInfoFrg;
import com.cynemex.driver.module.order.OrderSettingsFrg;
import com.cynemex.driver.utils.DriAlertUtils;
import com.cynemex.driver.utils.DriOrderUtils;
import com.cynemex.driver.utils.IBlur;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.driver.utils.NaviUtils;
import com.cynemex.driver.view.MyIndicatorLine;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.MsgType;
import com.cynemex.taxicommon.data.bean.CommonReqBean;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.data.bean.HomeMsgBean;
import com.cynemex.taxicommon.data.bean.JPushMsgBean;
import com.cynemex.taxicommon.data.bean.MsgBaseBean;
import com.cynemex.taxicommon.data.bean.OrderBean;
import com.cynemex.taxicommon.data.bean.OrderStatusBean;
import com.cynemex.taxicommon.data.bean.PositionBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.data.entity.ForceDutyInfo;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;
import com.cynemex.taxicommon.data.entity.OnGoingSpecialOrderInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.cynemex.taxicommon.data.entity.SysMsgInfo;
import com.cynemex.taxicommon.module.lostcenter.LostInfoFrg;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.service.MySocketUtils;
import com.cynemex.taxicommon.utils.DriLocationUtils;
import com.cynemex.taxicommon.utils.SoundUtil;
import com.cynemex.taxicommon.utils.VersionUtils;
import com.cynemex.taxicommon.utils.androidconfig.ConfigManager;
import com.cynemex.taxicommon.utils.androidconfig.ParseUtils;
import com.cynemex.taxicommon.view.CommonAty;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */

public class HomeAty extends BaseAty implements IBlur, IAction {

    /**
     * Static, so every instance shares it and it survives a recreated activity. onDuty sets it;
     * offDuty, LOGOUT and CLOSE_HOME clear it. It is also saved to and restored from the instance
     * state bundle.
     */
    public static boolean isRunning = false;

    ViewPager mHomeViewpager;
    TextView mTbHomeIndicatorMy;
    TextView mTbHomeIndicatorHome;
    TextView mTbHomeIndicatorMore;
    ViewPagerAdapter mAdapter;
    MyIndicatorLine mMyIndicatorLine;
    View layMain;
    /**
     * Held only while the screen-no-sleep setting is on. onResume acquires a new lock each time,
     * and onPause releases it.
     */
    PowerManager.WakeLock mWakeLock;
    /**
     * Captured in onAttachFragment, so it may still be null. Most callers check it before use.
     */
    HomeFrg homeFrg;
    OrderInfoFrg mOrderInfoFrg;
    OrderSettingsFrg mOrderSettingsFrg;
    /**
     * Owns the overlay controls and the listening state. isPaused gates new-order popups, and
     * startTime is what onSaveInstanceState stores.
     */
    public HomeAtyHolder holder;
    /**
     * True from onResume until onPause. New-order popups and the reservation reminder dialog show
     * only while it is true.
     */
    boolean isFront;
    /**
     * True while the new-order popup is shown. It blocks further popups, silences pay speech and
     * makes back do nothing.
     */
    boolean isNew;
    /**
     * True while the order settings panel is visible, so back closes the panel before anything
     * else.
     */
    boolean isSettings;

    /**
     * Time in milliseconds of the last position upload. 0 means no fix has arrived yet.
     */
    long lastUploadTime;

    /**
     * NEW_TASK allows a start outside an existing task. CLEAR_TOP removes activities stacked above
     * HomeAty. Intents that reach a live instance are handled in onNewIntent.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, HomeAty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }


    /**
     * Given to HomeMsgUtils and MySocketUtils in onCreate. Their results come back as messages 40,
     * 41 and 42 and are handled on this handler's thread.
     */
    public MyHandler dataHlr = new MyHandler(this);

    /**
     * Replaces the home list with HomeMsgUtils' full data list. It runs on message 40 and does
     * nothing before HomeFrg has attached.
     */
    private void dealWithSort() {
        if (homeFrg != null) {
            List<HomeMsgInfo> list = HomeMsgUtils.getInstance().getDataList();
            homeFrg.setData(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_home);
        // Initialised here, before the upload listener is added further down.
        DriLocationUtils.getInstance().init(this);
        // Paired with unregister in onDestroy. Without it onUIEvent never receives events.
        EventBus.getDefault().register(this);
        // Binding is asynchronous. mWaitTimeService stays null until onServiceConnected, so
        // addTimeCount and removeTimeCount do nothing until then.
        bindCountTimeService();
        mHomeViewpager = (ViewPager) findViewById(R.id.home_viewpager);
        mTbHomeIndicatorMy = (TextView) findViewById(R.id.tb_home_indicator_my);
        mTbHomeIndicatorHome = (TextView) findViewById(R.id.tb_home_indicator_home);
        mTbHomeIndicatorMore = (TextView) findViewById(R.id.tb_home_indicator_more);
        mMyIndicatorLine = (MyIndicatorLine) findViewById(R.id.my_indicator_line);
        layMain = findViewById(R.id.layMain);

        findViewById(R.id.tb_home_indicator_my).setOnClickListener(this);
        findViewById(R.id.tb_home_indicator_home).setOnClickListener(this);
        findViewById(R.id.tb_home_indicator_more).setOnClickListener(this);
        // getScreenShot reads this view's drawing cache.
        layMain.setDrawingCacheEnabled(true);

        View layOverlay = findViewById(R.id.layOverlay);
        holder = new HomeAtyHolder(layOverlay);
        holder.tvSwitch.setOnClickListener(this);
        holder.tvOffduty.setOnClickListener(this);
        holder.tvSettings.setOnClickListener(this);

        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mHomeViewpager.setAdapter(mAdapter);
        // Pages 0, 1 and 2 match the three tab views handled in onClick. Index 1, the home tab, is
        // the first page shown.
        mHomeViewpager.setCurrentItem(1);

        mHomeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the drag through the page index plus its fraction. For
                // example, position 0 with offset 0.5 puts it halfway between the first and second
                // tabs.
                mMyIndicatorLine.move(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        SoundUtil.getInstance().init(getApplicationContext());
        // Clears HomeMsgUtils' request flag and routes its results to dataHlr. onResume clears the
        // flag again when the driver is logged out.
        HomeMsgUtils.getInstance().setHasRequest(false);
        HomeMsgUtils.getInstance().setHandler(dataHlr);
        // Socket messages arrive as what 41 and go to dealWithNewMsg.
        MySocketUtils.getInstance().addListener(dataHlr);
        DriLocationUtils.getInstance().addListener(listener);
        // Handles push extras carried by the launch intent. Later intents come through
        // onNewIntent.
        dealWithJPush(getIntent());

        ParseUtils.getInstance().initMyConfig();
        //初始化导航开关
        NaviUtils.getInstance().initNavi(this);
        //检测版本
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after creation and sends the installed version code. The reply is
                // handled under the "version" tag in requestSuccess.
                requestData("version", Urls.version(), RM.GET, VersionBean.class, new RequestParams.Builder()
                        .putParam("versionCode", VersionUtils.getVerCode(HomeAty.this))
                        .putParam("terminal", 2L).build(), false);
            }
        }, 2000);

    }

    /**
     * Throttles position uploads to at most one per 10000 ms, timed against the wall clock.
     */
    DriLocationUtils.OnMyLocationListener listener = new DriLocationUtils.OnMyLocationListener() {
        @Override
        public void OnLocated(LatLng point) {

            // The first fix only starts the clock and uploads nothing.
            if (lastUploadTime == 0) {
                lastUploadTime = System.currentTimeMillis();
            }
            // Example: first fix at t=0 sets the clock, a fix at 4 s is skipped, and a fix at 10.5
            // s uploads and resets the clock to 10.5 s.
            if (System.currentTimeMillis() - lastUploadTime >= 10000) {
                lastUploadTime = System.currentTimeMillis();
                reqDriverLocation(point);
            }
        }
    };

    /**
     * Returns true when either the GPS provider or the network provider is enabled. It returns
     * false only when both are off.
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt is posted 400 ms later, not shown at once.
        if (!isOPen(HomeAty.this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    AlertUtils.showConfirmDialog(HomeAty.this, "提示", "请开启手机GPS定位功能。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    });
                }
            }, 400);

        }
        if (MyDriverSPUtils.getScreenNoSleep(this)) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            // SCREEN_BRIGHT keeps the screen on, and ON_AFTER_RELEASE keeps it lit briefly after
            // release.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "DPA");
            mWakeLock.acquire();
        } else {
            mWakeLock = null;
        }
        isFront = true;
        MyReceiver.currentIsHome = true;
        // A logged-in driver gets the current order status, which DriAlertUtils shows on reply.
        // Otherwise the driver is sent to login and the home message request flag is reset.
        if (LoginUtil.isLogin()) {
            reqOrderStatus();
        } else {
            LoginUtil.jumpToLoginAty(this);
            HomeMsgUtils.getInstance().setHasRequest(false);
        }
        // Runs whether or not the driver is logged in.
        HomeMsgUtils.getInstance().getHomeMsg(this);

        MySocketUtils.getInstance().onResume();
        DriLocationUtils.getInstance().onResume();
        ConfigManager.getInstance().downloadFile(this);
        DriverInfo info = UserModel.getInstance().getDriverInfo();
        // The duty switch stays disabled while the stored driver info is under audit.
        // GET_DRIVER_INFO enables it once approval arrives.
        if (holder != null && info != null) {
            holder.setSwitchEneabled(!info.inAudit());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the acquire in onResume; an unreleased bright lock would keep the screen
        // on after the user leaves.
        releaseWakeLock();
        isFront = false;
        MyReceiver.currentIsHome = false;
    }

    /**
     * Any exception from release is swallowed, so onPause still clears isFront and currentIsHome.
     */
    private void releaseWakeLock() {
        try {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate, including the socket listener, the home
        // message handler, the location listener and the service binding, and also clears grab
        // state.
        EventBus.getDefault().unregister(this);
        MySocketUtils.getInstance().removerListener(dataHlr);
        MySocketUtils.getInstance().onDestory();
        HomeMsgUtils.getInstance().removeHandler();
        HomeListGrabUtils.clear();
        unbindCountTimeService();
        DriLocationUtils.getInstance().removeListner(listener);
    }

    @Override
    public void onClick(View view) {
        // Returns early when ifPressed() reports true, so rapid repeat taps are ignored.
        if (ifPressed())
            return;
        int id = view.getId();
        if (id == R.id.tb_home_indicator_my) {
            mHomeViewpager.setCurrentItem(0, true);
        } else if (id == R.id.tb_home_indicator_home) {
            mHomeViewpager.setCurrentItem(1, true);
        } else if (id == R.id.tb_home_indicator_more) {
            mHomeViewpager.setCurrentItem(2, true);
        } else if (id == R.id.tvSwitch) {
            // The switch has three states. Off duty asks the server to go on duty. On duty and
            // paused resumes and reconnects the socket. On duty and listening pauses, which later
            // makes dwNewOrder skip popups.
            if (!isRunning) {
                reqOnduty();
            } else if (holder.isPaused()) {
                SoundUtil.getInstance().play(R.raw.resume_listen);
                holder.resumeListening();
                MySocketUtils.getInstance().connect(true);
            } else {
                SoundUtil.getInstance().play(R.raw.pause_listen);
                holder.pauseListening();
            }
        } else if (id == R.id.tvSettings) {
            showOrderSettings();
        } else if (id == R.id.tvOffduty) {
            reqOffduty();
        }
    }

    /**
     * 显示配置接单界面
     */
    private void showOrderSettings() {
        // The first call creates the fragment into layConfig. Later calls show the existing one
        // and reset it with setOrginalStatus.
        SoundUtil.getInstance().play(R.raw.listen_settings);
        if (mOrderSettingsFrg == null) {
            mOrderSettingsFrg = new OrderSettingsFrg();
            addFragment(R.id.layConfig, mOrderSettingsFrg, "OrderSettingsFrg");
        } else {
            showFragment(mOrderSettingsFrg);
            mOrderSettingsFrg.setOrginalStatus();
        }
        isSettings = true;
    }

    /**
     * Clearing isSettings lets back return to its normal handling.
     */
    public void hideOrderSettings() {
        if (mOrderSettingsFrg != null) {
            hideFragment(mOrderSettingsFrg);
        }
        isSettings = false;
    }

    /**
     * The first call creates the popup fragment with the order as its "PARAMS" argument. Later
     * calls refresh the existing fragment and show it.
     */
    public void showOrderInfo(OrderInfo info, String report) {
        if (mOrderInfoFrg == null) {
            mOrderInfoFrg = new OrderInfoFrg();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PARAMS", info);
            mOrderInfoFrg.setArguments(bundle);
            addFragment(R.id.layNew, mOrderInfoFrg, "OrderInfoFrg");
        } else {
            mOrderInfoFrg.refreshDisplay(info);
            showFragment(mOrderInfoFrg);
        }
        // Set before speech so that further new orders and back presses are held off until
        // hideOrderInfo runs.
        isNew = true;
        if (!TextUtils.isEmpty(report)) {
            // A carpool order with a passenger count gets the count appended. For example, report
            // "R" with peopleNum 2 is spoken as "R，2人乘车".
            if (info != null && info.isCarPooling() && TypeUtil.getValue(info.getPeopleNum()) > 0) {
                report += "，" + info.getPeopleNum() + "人乘车";
                SpeechUtil.speech(this, report);
            } else {
                SpeechUtil.speech(this, report);
            }
        } else {
            // With an empty report, speech happens only for a waiting order and uses its local
            // report. This branch reads info without a null check, so info must be non-null here.
            if (info.isWaiting()) {
                String localReport = info.getLocalReport();
                SpeechUtil.speech(this, localReport);
            }
        }
    }

    /**
     * Clearing isNew allows new popups again and turns back handling back on.
     */
    public void hideOrderInfo() {
        if (mOrderInfoFrg != null) {
            hideFragment(mOrderInfoFrg);
        }
        isNew = false;
    }

    @Override
    public void onBackPressed() {
        // While a new-order popup is shown, back is ignored completely.
        if (!isNew) {
            if (isSettings) {
                hideOrderSettings();
            } else {
                // Location is stopped only when the driver is off duty, so an on-duty driver keeps
                // reporting in the background. super is never called, so back does not finish the
                // activity.
                if (!isRunning) {
                    DriLocationUtils.getInstance().stop();
                }
                BackUtils.pressHome(this);
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OrderSettingsFrg) {
            if (mOrderSettingsFrg == null) {
                mOrderSettingsFrg = (OrderSettingsFrg) fragment;
                hideOrderSettings();
            }
        } else if (fragment instanceof OrderInfoFrg) {
            if (mOrderInfoFrg == null) {
                mOrderInfoFrg = (OrderInfoFrg) fragment;
                hideOrderInfo();
            }
        } else if (fragment instanceof HomeFrg) {
            // HomeFrg is captured on every attach, so a recreated instance replaces the old one.
            homeFrg = (HomeFrg) fragment;
        }

    }

    @Override
    public Bitmap getScreenShot() {
        // Returns null before onCreate has found layMain.
        if (layMain == null) {
            return null;
        }
        // Turning the cache off and on again drops the old bitmap, so the returned image reflects
        // the current screen.
        if (layMain.isDrawingCacheEnabled()) {
            layMain.setDrawingCacheEnabled(false);
        }
        layMain.setDrawingCacheEnabled(true);
        return layMain.getDrawingCache();
    }

    private void reqOnduty() {
        HashMap<String, String> params = new HashMap<String, String>();
        // On success onDuty runs. A failure whose message contains "强制" opens the force dialog in
        // requestFail.
        requestData("ONDUTY", Urls.on_duty(), RM.POST, CommonReqBean.class, params);
    }

    private void reqForceOnduty() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent only from action() after the force dialog is confirmed. Success takes the same
        // onDuty path as ONDUTY.
        requestData("FORCEONDUTY", Urls.force_on_duty(), RM.POST, RequestBean.class, params);
    }


    private void reqOffduty() {
        HashMap<String, String> params = new HashMap<String, String>();
        requestData("OFFDUTY", Urls.off_duty(), RM.POST, RequestBean.class, params);
    }

    private void reqOrderStatus() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent without a loading indicator. The reply is shown by DriAlertUtils.showHomeOrder.
        requestDataWithoutLoading("orderstatus", Urls.home_status(), RM.POST, OrderStatusBean.class, params);
    }

    private void reqDriverInfo() {
        // Sent when the socket reports APPROVED. The reply only acts if the driver has left audit.
        requestDataWithoutLoading("GET_DRIVER_INFO", Urls.get_userinfo_url(), RM.POST, DriverBean.class,
                new RequestParams.Builder()
                        .putParam("isDriver", TaxiConfig.getIsDriver())
                        .build());
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        // The base handling runs first, then the reply is dispatched on the tag given to
        // requestData.
        super.requestSuccess(baseBean, config);

        // Reply to requestOrderInfo, which a new-order push triggers. It opens the popup with no
        // spoken report.
        if ("NEWORDER".equals(baseBean.getRequestTag())) {
            OrderInfo orderInfo = ((OrderBean) baseBean).getData();
            showOrderInfo(orderInfo, "");
        } else if ("HOMEMSG".equals(baseBean.getRequestTag())) {
            // Passes the last driving record and the duty flag to HomeFrg, then has HomeMsgUtils
            // process the messages with the receive-after-work setting.
            HomeMsgBean bean = (HomeMsgBean) baseBean;
            if (homeFrg != null) {
                homeFrg.setLastInfo(bean.getData().getLastDrivingRecord(), isRunning);
            }
            boolean isReceiveAfterWork = MyDriverSPUtils.getIsReceiveAfterWork(this);
            HomeMsgUtils.getInstance().dealWithHomeMsg(bean, isReceiveAfterWork);

        } else if ("ONDUTY".equals(baseBean.getRequestTag())) {
            onDuty();
        } else if ("OFFDUTY".equals(baseBean.getRequestTag())) {
            offDuty();
        } else if ("FORCEONDUTY".equals(baseBean.getRequestTag())) {
            onDuty();
        } else if ("GRAB_ORDER_FROM_LIST".equals(baseBean.getRequestTag())) {
            // grabSuccess builds the list item from the reply. dealWithGrabResult then places it
            // before the success tone and spoken report.
            HomeMsgInfo item = HomeListGrabUtils.grabSuccess(baseBean);
            dealWithGrabResult(item, config);
            SoundUtil.getInstance().play(R.raw.tone_notification);
            SpeechUtil.speech(this, (((OrderBean) baseBean).getData().getSuccessReport(this)));
        } else if ("orderstatus".equals(baseBean.getRequestTag())) {
            OrderStatusBean bean = (OrderStatusBean) baseBean;
            // Shows the order-status dialog from the login-time status request in onResume.
            DriAlertUtils.showHomeOrder(this, bean.getData());

        } else if ("UPDATEPOSITION".equals(baseBean.getRequestTag())) {

            PositionBean bean = (PositionBean) baseBean;

            if (bean.getData() != null) {

                // The reply data must parse as a double. The value is posted as the special
                // order's price and the raw string is stored under SPECIAL_MONEY_REAL.
                double data = Double.parseDouble(bean.getData());
                EventBus.getDefault().post(new UIEvent(UIEvent.UPDATE_SPECIAL_ORDER_PRICE, Double.valueOf(data)));
                SPUtil.getInstance().setData("SPECIAL_MONEY_REAL", bean.getData());
            }

        } else if ("CHANGE_STATUS".equals(baseBean.getRequestTag())) {
            OrderBean orderBean = (OrderBean) baseBean;
            // Only carpool orders are handled. Status 3 also starts the wait timer for the order.
            if (orderBean.getData().isCarPooling()) {
                updateHomeCarPoolStatus(orderBean.getData());
                if (orderBean.getData().getStatus() == 3) {
                    addTimeCount(orderBean.getData());
                }
            }
        } else if ("ALREADY_PAY".equals(baseBean.getRequestTag())) {
            OrderBean orderBean = (OrderBean) baseBean;
            if (homeFrg != null && homeFrg.mAdapter != null) {
                // Reply to SET_ORDER_STATUS_ENDORDER. It removes the carpool entry from the home
                // list.
                homeFrg.mAdapter.removeCarPoolItem(orderBean.getData().getId());
            }
        } else if ("GET_ORDER_INFO".equals(baseBean.getRequestTag())) {
            OrderBean orderBean = (OrderBean) baseBean;
            if (homeFrg != null && homeFrg.mAdapter != null) {
                // Reply to the passenger-on fetch. It updates the carpool entry, posts
                // PASSENGER_GETIN and stops the wait timer.
                homeFrg.mAdapter.updateCarPoolItem(orderBean.getData());
            }
            EventBus.getDefault().post(new UIEvent(UIEvent.PASSENGER_GETIN, orderBean.getData()));
            String id = orderBean.getData().getId();
            // The wait timer is keyed by int, so the order id must be numeric.
            removeTimeCount(Integer.valueOf(id));
        } else if ("GET_DRIVER_INFO".equals(baseBean.getRequestTag())) {

            DriverBean bean = (DriverBean) baseBean;
            DriverInfo info = bean.getData();
            if (holder != null && info != null) {
                //已经审核通过
                if (!info.inAudit()) {
                    UserModel.getInstance().setDirverInfo(info, bean);
                    holder.setSwitchEneabled(!info.inAudit());

                    ToastUtil.getInstance().toast("您已通过审核");
                }
            }

        } else if ("version".equals(baseBean.getRequestTag())) { //检测版本更新回调
            VersionBean bean = (VersionBean) baseBean;
            // A dialog appears only when getIsNew returns 1. The dialog cannot be cancelled, so
            // the user must pick a button.
            if (bean.getData() != null && bean.getData().getIsNew() == 1) {

                new AlertDialog.Builder(HomeAty.this)
                        .setTitle("发现新版本")
                        .setMessage((bean.getData().getIntroduce() != null && !bean.getData().getIntroduce().isEmpty()) ? bean.getData().getIntroduce() : "(暂无更新日志)")
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (bean.getData().getDownLoadUrl() != null && !bean.getData().getDownLoadUrl().isEmpty()) {
                                    try {
                                        // versionType 0 starts the download and keeps the screen.
                                        // Any other value downloads and then finishes the
                                        // activity.
                                        if (bean.getData().getVersionType() == 0) {
                                            ((AndroidApplication) HomeAty.this.getApplication()).startDownload(bean.getData().getDownLoadUrl());
                                            VMsg.init();
                                        } else {
                                            ((AndroidApplication) HomeAty.this.getApplication()).startDownload(bean.getData().getDownLoadUrl());
                                            finish();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toast("下载地址异常");
                                        VMsg.init();
                                    }
                                } else {
                                    toast("暂无下载地址");
                                    VMsg.init();
                                }

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel finishes the activity unless versionType is 1.
                                if (bean.getData().getVersionType() != 1)
                                    finish();
                            }
                        })
                        .setCancelable(false).create().show();
            }
        }
    }

    /**
     * 更新拼车在首页的状态
     */
    private void updateHomeCarPoolStatus(OrderInfo info) {
        // Statuses 2 to 5 update the carpool entry, and any other status removes it. For example,
        // status 3 updates the entry and status 6 removes it.
        if (info.isCarPooling() && homeFrg != null && homeFrg.mAdapter != null) {
            int status = info.getStatus();
            if (status != 2 && status != 3 && status != 4 && status != 5) {
                homeFrg.mAdapter.removeCarPoolItem(info.getId());
            } else {
                homeFrg.mAdapter.updateCarPoolItem(info);
            }
        }
    }

    /**
     * Removes the carpool entry by order id. Reached from UPDATE_CARPOOL_STATUS_BY_ID.
     */
    private void updateHomeCarPoolStatus(String orderId) {
        if (homeFrg != null && homeFrg.mAdapter != null) {
            homeFrg.mAdapter.removeCarPoolItem(orderId);
        }
    }

    @Override
    public void requestFail(RequestBean baseBean, Config config) {
        if ("ONDUTY".equals(baseBean.getRequestTag())) {
            String message = TypeUtil.getValue(baseBean.getMessage());
            // A failure whose message contains "强制" opens the force-on-duty dialog. It hides
            // loading itself and returns, so super's failure handling is skipped.
            if (message.contains("强制")) {
                dealWithOndutyResult(message, ((CommonReqBean) baseBean).getData());
                hideLoading(config);
                return;
            }
        } else if ("GRAB_ORDER_FROM_LIST".equals(baseBean.getRequestTag())) {
            // A null result from grabFail means no list item is tied to the grab, and no tone or
            // speech follows.
            HomeMsgInfo item = HomeListGrabUtils.grabFail(baseBean);
            if (item != null) {
                dealWithGrabResult(item, config);
                SoundUtil.getInstance().play(R.raw.tone_failure);
                SpeechUtil.speech(this, "抢单失败，" + TypeUtil.getValue(baseBean.getMessage()));
            }
        }
        // Every other failure, and ONDUTY failures without that word, get the base failure
        // handling.
        super.requestFail(baseBean, config);
    }

    private void dealWithOndutyResult(String message, String data) {
        try {
            // The server data is parsed into ForceDutyInfo. If parsing fails, or anything in the
            // dialog setup throws, only the message is toasted.
            ForceDutyInfo info = JSON.parseObject(data, ForceDutyInfo.class);
            info.setMessage(message);
            DriAlertUtils.showForceOnduty(this, this, info);
        } catch (Exception e) {
            toast(message);
        }
    }

    @Override
    public void action(String tag, Object flag) {
        // Callback from the dialogs. It always dismisses the current dialog, then acts on the tag:
        // FORCEONDUTY resends as a forced on-duty request and CONTACT dials customer service.
        AlertUtils.dismissDailog();
        if ("FORCEONDUTY".equals(tag)) {
            reqForceOnduty();
        } else if ("CONTACT".equals(tag)) {
            PhoneUtils.skip(this, TaxiConfig.getCustomerServicePhone());
        }
    }

    /**
     * Places a grab result in the list. When the stored grab item has the same order id as the
     * request, that item is replaced and grab state is cleared. Otherwise the result is inserted
     * as a new item.
     */
    public void dealWithGrabResult(HomeMsgInfo insertItem, Config config) {
        HomeMsgInfo removeItem = HomeListGrabUtils.getRemoveItem();
        if (removeItem == null) {
            insertMsg(insertItem);
        } else {
            String orderId = HomeListGrabUtils.getOrderId(config);
            // The stored item's order id must be non-null, because equals is called on it.
            if (!removeItem.getOrderId().equals(orderId)) {
                insertMsg(insertItem);
            } else {
                // Order types 3, 4 and 5 change the item type to 8, 9 and 10. Other order types
                // keep their type.
                if (insertItem != null && insertItem.orderInfo != null) {
                    if (insertItem.orderInfo.getOrderType() == 3) {
                        insertItem.setType(8);
                    }
                    if (insertItem.orderInfo.getOrderType() == 4) {
                        insertItem.setType(9);
                    }
                    if (insertItem.orderInfo.getOrderType() == 5) {
                        insertItem.setType(10);
                    }
                }
                removeAndInsertMsg(removeItem, insertItem);
                HomeListGrabUtils.clear();
            }
        }
    }

    /**
     * Same as dealWithGrabResult, but when no grab item is stored it first searches HomeFrg's list
     * for an entry with the same order id and records it as the grab item. homeFrg must be
     * non-null here.
     */
    public void dealWithPopupGrabResult(HomeMsgInfo insertItem, Config config) {
        HomeMsgInfo removeItem = HomeListGrabUtils.getRemoveItem();
        if (removeItem == null && homeFrg.getAdapter() != null) {

            for (HomeMsgInfo homeMsgInfo : homeFrg.getAdapter().getData()) {
                if (homeMsgInfo.getOrderId() != null && homeMsgInfo.getOrderId().equals(insertItem.getOrderId())) {
                    HomeListGrabUtils.setGrabItem(homeMsgInfo);
                    removeItem = HomeListGrabUtils.getRemoveItem();
                    break;
                }
            }
        }
        if (removeItem == null) {
            insertMsg(insertItem);
        } else {
            String orderId = HomeListGrabUtils.getOrderId(config);
            if (!removeItem.getOrderId().equals(orderId)) {
                insertMsg(insertItem);
            } else {
                if (insertItem != null && insertItem.orderInfo != null) {
                    if (insertItem.orderInfo.getOrderType() == 3) {
                        insertItem.setType(8);
                    }
                    if (insertItem.orderInfo.getOrderType() == 4) {
                        insertItem.setType(9);
                    }
                    if (insertItem.orderInfo.getOrderType() == 5) {
                        insertItem.setType(10);
                    }
                }
                removeAndInsertMsg(removeItem, insertItem);
                HomeListGrabUtils.clear();
            }
        }

    }

    public void insertMsg(HomeMsgInfo item) {

        // Dropped when the item is null or HomeFrg has not attached. Message 42 also arrives here.
        if (item != null && homeFrg != null) {
            Log.e("insert1", String.valueOf(item));
            homeFrg.insertData(item);
        }
    }

    public void removeAndInsertMsg(HomeMsgInfo removedItem, HomeMsgInfo insertItem) {

        if (homeFrg != null) {
            homeFrg.removeAndInsertData(removedItem, insertItem);
        }
    }

    private void offDuty() {
        SoundUtil.getInstance().play(R.raw.stop_listen);
        // Sets local state only after the server confirms. dwForce also calls this after a forced
        // offline.
        isRunning = false;
        holder.offDuty();
    }

    private void onDuty() {
        SoundUtil.getInstance().play(R.raw.start_listen);
        isRunning = true;
        holder.onDuty();
        // Going on duty resets the stored order info and HomeFrg's display, then reconnects the
        // socket.
        MyDriverSPUtils.resetOrderInfo();
        if (homeFrg != null) {
            homeFrg.resetInfo();
        }
        MySocketUtils.getInstance().connect(true);
    }

    private void dealWithNewMsg(MsgBaseBean bean) {
        String type = bean.getType();
        LogUtil.e("长连接推送的消息Type=" + bean.getType());
        // Messages with an empty type are ignored, as are unknown types, since no case matches.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                // 新订单
                case MsgType.Dri.NewOrder:
                    dwNewOrder(bean);
                    break;
                // 强制下线
                case MsgType.Dri.FORCE:
                    dwForce(bean);
                    break;
                // 取消订单
                case MsgType.Dri.CancelOrder:
                    // The wait timer is stopped only when the cancel data parses and gives a
                    // numeric order id.
                    Integer orderId = dwCancelOrder(bean);
                    if (orderId != null) {
                        removeTimeCount(orderId);
                    }
                    break;
                // 支付
                case MsgType.Dri.PayOrder:
                    // A carpool payment is found by matching a substring in the raw JSON text, not
                    // by parsing it. It only raises UPDATE_CARPOOL_STATUS_BY_ID, and skips the
                    // payment list item and income update.
                    if (bean.getData().contains("\"orderType\":5")) {
                        // 拼车订单支付通知
                        EventBus.getDefault().post(new UIEvent(UIEvent.UPDATE_CARPOOL_STATUS_BY_ID, JSON.parseObject(bean.getData()).getString("orderId")));
                    } else {
                        dwPayOrder(bean);
                    }
                    break;
                // 失物招领
                case MsgType.Dri.Lost:
                    dwLost(bean);
                    break;
                // 系统通知
                case MsgType.Dri.SysMsg:
                    dwSysMsg(bean);
                    break;
                // 接单提醒
                case MsgType.Dri.Remind30:
                    dwRemind30(bean);
                    break;
                // 预约单提醒
                case MsgType.Dri.Remind10:
                    dwRemind10(bean);
                    break;
                // 订单关闭
                case MsgType.Comm.Closed:
                    dwCloseOrder(bean);
                    break;
                // 到达终点
                case MsgType.Dri.ArriveEnd:
                    // Passes the message's order price to DriOrderUtils.
                    DriOrderUtils.getInstance().onArrivedEnd(bean.mOrderPrice);
                    break;
                // 用户上车推送
                case MsgType.Pass.GetOn:
                    LogUtil.e("收到推送：乘客已上车");
                    // Fetches the order under GET_ORDER_INFO and separately reports the driver's
                    // current position for the order. The updateOrderPassenger reply has no case
                    // of its own in requestSuccess.
                    getOrderInfoAfterGeton(bean.orderId);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("lng", String.valueOf(LocationUtils.getInstance().getMyLocation(null).longitude));
                    params.put("lat", String.valueOf(LocationUtils.getInstance().getMyLocation(null).latitude));
                    params.put("OrderId", bean.orderId);
                    params.put("isdriver", "1");
                    requestDataWithoutLoading("updateOrderPassenger", Urls.updateOrderPassenger(), RM.POST, OrderStatusBean.class, params);
                    break;
                // 用户资料发生变化
                case MsgType.Dri.APPROVED:
                    // Triggers a driver info request, and its reply may lift the audit lock on the
                    // switch.
                    reqDriverInfo();
                    break;
            }
        }
    }

    /**
     * 新订单
     */
    private void dwNewOrder(MsgBaseBean bean) {
        // The popup appears only when the driver is on duty, the screen is in front, no popup is
        // open, listening is not paused and the show-order setting allows this order's immediacy.
        if (isRunning && isFront && !isNew) {
            if (holder != null && holder.isPaused()) {
                LogUtil.e("HomeAty --- 当前暂停听单，不弹出新订单");
            } else if (MyDriverSPUtils.ifShowOrder(this, bean.orderInfo.isImme())) {
                showOrderInfo(bean.orderInfo, bean.getStrReport());
            }
        }
        boolean isReceiveAfterWork = MyDriverSPUtils.getIsReceiveAfterWork(this);
        // List insertion does not depend on the popup. It happens whenever the receive-after-work
        // setting is on and HomeMsgUtils accepts the order.
        if (isReceiveAfterWork) {
            boolean insert = HomeMsgUtils.getInstance().insertOrder(bean.orderInfo);
            Log.e("insert0", String.valueOf(insert));
            if (insert) {
                // With more than one tracked order id, a converted item whose type is not 1 is
                // changed to type 11. For example, the first order keeps its converted type, and a
                // second order of type 2 is inserted as type 11.
                if (HomeMsgUtils.getInstance().orderIds != null && HomeMsgUtils.getInstance().orderIds.size() > 1) {
                    HomeMsgInfo item = HomeMsgUtils.orderChangeToInfo(bean.orderInfo);
                    if (item.getType() == 1) {
                        insertMsg(item);
                    } else {
                        item.setType(11);
                        insertMsg(item);
                    }

                } else {
                    HomeMsgInfo item = HomeMsgUtils.orderChangeToInfo(bean.orderInfo);
                    insertMsg(item);
                }
            }
        }
    }

    /**
     * 强制下线
     */
    private void dwForce(MsgBaseBean bean) {
        // A forced offline goes off duty locally without a server request, then shows the reason
        // from dutyInfo.
        offDuty();
        DriAlertUtils.showForceOffduty(this, this, bean.dutyInfo);
    }

    /**
     * 取消订单
     */
    private Integer dwCancelOrder(MsgBaseBean bean) {
        try {
            String data = bean.getData();
            JSONObject obj = JSON.parseObject(data);
            String orderId = obj.getString("orderId");
            String cancelMsg = obj.getString("cancelMsg");
            // DriOrderUtils gets the id and cancel message before the carpool entry is removed.
            // Any exception, such as unparsable data, is logged and null is returned.
            DriOrderUtils.getInstance().onCancel(orderId, cancelMsg);
            // 移除已取消的拼车订单
            homeFrg.mAdapter.removeCarPoolItem(orderId);
            return Integer.valueOf(orderId);
        } catch (Exception e) {
            LogUtil.e("HomeAty --- dwCancelOrder()出现异常！");
        }
        return null;
    }

    /**
     * 后台关闭订单
     */
    private void dwCloseOrder(MsgBaseBean bean) {
        try {
            String orderId = bean.closedInfo.getOrderId();
            String companyPhone = bean.closedInfo.getCompanyPhone();
            // Any exception, including a missing closedInfo, is caught and logged.
            DriOrderUtils.getInstance().onClose(orderId, companyPhone);
        } catch (Exception e) {
            LogUtil.e("HomeAty --- dwCloseOrder()出现异常！");
        }
    }

    /**
     * 支付消息
     */
    private void dwPayOrder(MsgBaseBean bean) {
        HomeMsgInfo item = new HomeMsgInfo();
        // Payments appear as type 3 items stamped with the receipt time. That time is also stored
        // on the pay info.
        item.setType(3);
        item.setData(bean.getData());
        item.payMsgInfo = bean.payInfo;
        item.createTime = System.currentTimeMillis();
        item.payMsgInfo.setCreatedOn(item.createTime);
        insertMsg(item);
        // Income is added and shown only while on duty. The report is spoken only when no
        // new-order popup is open.
        if (isRunning) {
            if (!isNew) {
                SpeechUtil.speech(this, bean.getReport());
            }
            String strIncome = MyDriverSPUtils.addOrderIncome(bean.payInfo.getMoney());
            if (homeFrg != null) {
                homeFrg.setOrderIncome(strIncome);
            }
        }
        // Posts UPDATE_CARPOOL_STATUS_BY_ID with the paid order id, which removes any matching
        // carpool entry.
        if (bean.payInfo != null) {
            EventBus.getDefault().post(new UIEvent(UIEvent.UPDATE_CARPOOL_STATUS_BY_ID, String.valueOf(bean.payInfo.getOrderId())));
        }

    }

    /**
     * 失物招领
     */
    private void dwLost(MsgBaseBean bean) {
        HomeMsgInfo item = new HomeMsgInfo();
        // Lost-item notices appear as type 4 items stamped with the receipt time.
        item.setType(4);
        item.setData(bean.getData());
        item.lostInfo = bean.lostInfo;
        item.createTime = System.currentTimeMillis();
        item.lostInfo.setCreatedOn(item.createTime);
        insertMsg(item);
    }

    /**
     * 系统通知
     */
    private void dwSysMsg(MsgBaseBean bean) {
        HomeMsgInfo item = new HomeMsgInfo();
        // System notices appear as type 5 items. The message and url are copied into a new
        // SysMsgInfo sharing one timestamp.
        item.setType(5);
        item.setData(bean.getData());
        long time = System.currentTimeMillis();
        SysMsgInfo info = new SysMsgInfo();
        info.setMessage(bean.message);
        info.setUrl(bean.url);
        info.setCreatedOn(time);
        item.sysMsgInfo = info;
        item.createTime = time;
        insertMsg(item);
    }

    /**
     * 接单提醒
     */
    private void dwRemind30(MsgBaseBean bean) {
        HomeMsgInfo item = new HomeMsgInfo();
        item.setType(2);
        item.setData(bean.getData());
        item.orderInfo = bean.orderInfo;
        // Carpool orders are ignored. Other orders become type 2 items and play the begin-soon
        // sound.
        if (!item.orderInfo.isCarPooling()) {
            item.createTime = System.currentTimeMillis();
            insertMsg(item);
            SoundUtil.getInstance().play(R.raw.begin_soon);
        }
    }

    /**
     * 预约单提醒
     */
    private void dwRemind10(MsgBaseBean bean) {
        // Ignored unless the screen is in front.
        if (isFront) {
            DriAlertUtils.showHomeOrder(this, bean.orderInfo);

            if (!bean.orderInfo.isCarPooling()) {
                String dest = "目的地";
                // Falls back to "目的地" when reading the destination address throws.
                try {
                    dest = bean.orderInfo.getDest().getAddress();
                } catch (Exception e) {
                }
                SpeechUtil.speech(this, "接近预约时间，现在前往" + dest);
            }
        }
    }

    /**
     * Passes the count string through to HomeFrg. It does nothing before HomeFrg has attached.
     */
    public void setOrderCount(String strCount) {
        if (homeFrg != null) {
            homeFrg.setOrderCount(strCount);
        }
    }

    private void reqDriverLocation(LatLng latLng) {
        // No upload happens for a null point or a logged-out driver.
        if (latLng != null && LoginUtil.isLogin()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("lng", String.valueOf(latLng.longitude));
            map.put("lat", String.valueOf(latLng.latitude));
            // While a special order is running, the upload also carries its distance, remaining
            // value and elapsed time. The elapsed time is in milliseconds since the order's start
            // stamp.
            if (specialOrderId > 0) {
                map.put("orderId", String.valueOf(specialOrderId));
                map.put("distance", String.valueOf(specialDistance));
                map.put("time", String.valueOf((System.currentTimeMillis() - specialStartTimeStamp)));
                map.put("remaining", specialRemain + "");
            }
            // Sent without loading or toast, because this runs every ten seconds in the
            // background.
            Config config = new Config().setShowLoading(false).setShowToast(false);
            requestData("UPDATEPOSITION", Urls.update_position(), RM.POST, PositionBean.class, map, config);
        }
    }

    /**
     * Set by UPDATE_SPECIAL_ORDER_POSITION. An id of 0 means no special order, and then
     * reqDriverLocation leaves these out.
     */
    private int specialOrderId;
    private double specialDistance;
    private long specialStartTimeStamp;
    private double specialRemain;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles push extras for an instance that already exists.
        dealWithJPush(intent);
    }

    private void dealWithJPush(Intent intent) {
        // Push extras are handled only for a logged-in driver. A new-order task loads the order
        // for the popup, and pay, reminder, cancel and close tasks open the order detail.
        if (!LoginUtil.isNotLogin()) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Intents without push extras, or whose task is empty, are ignored.
                JPushMsgBean bean = JPushMsgUtils.getMsgBean(bundle);
                if (bean != null) {
                    String task = bean.getTask();
                    if (!TextUtils.isEmpty(task)) {
                        if (bean.isNewOrder()) {
                            String orderId = bean.getOrderId();
                            requestOrderInfo(orderId);
                        } else if (MsgType.Dri.PayOrder.equals(task) || MsgType.Dri.Remind30.equals(task) || MsgType.Dri.CancelOrder.equals(task) || MsgType.Comm.Closed.equals(task)) {
                            String orderId = bean.getOrderId();
                            if (!TextUtils.isEmpty(orderId)) {
                                OrderDetailAty.actionStart(this, orderId);
                            }
                        } else if (MsgType.Dri.SysMsg.equals(task)) {
                            CommonAty.callIntent(this, MessageFrg.class);
                        } else if (MsgType.Dri.Lost.equals(task)) {
                            // An id of 0 means none was given, so nothing opens.
                            int lostArticleId = bean.getIntLostArticleId();
                            if (lostArticleId != 0) {
                                CommonAty.callIntent(this, LostInfoFrg.class, LostInfoFrg.getBundle(lostArticleId));
                            }
                        } else if (MsgType.Comm.Cashout.equals(task)) {
                            CommonAty.callIntent(this, MyIncomeFrg.class);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // isRunning is static but is still saved, along with the overlay's duty start time.
            outState.putBoolean("isRunning", isRunning);
            if (holder != null) {
                outState.putLong("startTime", holder.startTime);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the duty flag. Only an on-duty state brings back the overlay timer and the
            // HomeFrg display, and a missing start time restores as 0.
            isRunning = savedInstanceState.getBoolean("isRunning", false);
            if (isRunning) {
                if (holder != null) {
                    long time = savedInstanceState.getLong("startTime", 0);
                    holder.restoreOnDuty(time);
                }
                if (homeFrg != null) {
                    homeFrg.refreshDisplay();
                }
            }
        }
    }

    // ======================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIEvent(UIEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can touch views directly.
        switch (event.type) {
            case UIEvent.UPDATE_SPECIAL_ORDER_POSITION:
                // A null payload ends special-order tracking, so later uploads omit its fields.
                if (event.obj1 == null) {
                    specialOrderId = 0;
                    specialDistance = 0;
                    specialRemain = 0;
                } else {
                    OnGoingSpecialOrderInfo info = (OnGoingSpecialOrderInfo) event.obj1;
                    specialOrderId = info.getOrderId();
                    specialDistance = info.getDistance();
                    specialStartTimeStamp = info.getStartTimeStamp();
                    specialRemain = info.getRemain();
                }
                break;
            case UIEvent.SET_ORDER_STATUS:
                HashMap<String, String> map = new HashMap<String, String>();
                String orderId = (String) event.obj1;
                // obj1 must be the order id String and obj2 an int status. The request also sends
                // the current location.
                int status = (int) event.obj2;
                map.put("lng", String.valueOf(LocationUtils.getInstance().getMyLocation(null).longitude));
                map.put("lat", String.valueOf(LocationUtils.getInstance().getMyLocation(null).latitude));
                map.put("orderId", orderId);
                map.put("status", status + "");
                requestData("CHANGE_STATUS", Urls.order_set_status(), RM.POST, OrderBean.class,
                        map, new Config());
                break;
            case UIEvent.SET_ORDER_STATUS_ENDORDER:
                HashMap<String, String> endParams = new HashMap<String, String>();
                String endOrderId = (String) event.obj1;
                endParams.put("orderId", endOrderId);
                // Sent with default config. The reply, tagged ALREADY_PAY, removes the carpool
                // entry.
                requestData("ALREADY_PAY", Urls.order_end(), RM.POST, OrderBean.class,
                        endParams);
                break;
            case UIEvent.GRAB_CARPOOL_SUCCESS:
                OrderInfo info = (OrderInfo) event.obj1;
                // Inserts the grabbed carpool order into HomeFrg's adapter without a null check.
                homeFrg.mAdapter.insertCarPoolItem(info);
                break;
            case UIEvent.UPDATE_HOME_CARPOOL_STATUS:
                OrderInfo changedOrder = (OrderInfo) event.obj1;
                updateHomeCarPoolStatus(changedOrder);
                break;
            case UIEvent.LOGOUT:
                // LOGOUT goes off duty only on the device, with no sound and no server request.
                // CLOSE_HOME only clears isRunning and closes the activity.
                isRunning = false;
                holder.offDuty();
                break;
            case UIEvent.START_COUNT_SERVICE:
                OrderInfo waitingOrder = (OrderInfo) event.obj1;
                // Starts the wait timer only if the service is already connected.
                addTimeCount(waitingOrder);
                break;
            case UIEvent.UPDATE_CARPOOL_STATUS_BY_ID:
                String paidOrderId = (String) event.obj1;
                // Removes the carpool entry for a paid order. Both the socket pay path and
                // dwPayOrder post this event.
                LogUtil.d("乘客线上支付：orderId = " + paidOrderId);
                updateHomeCarPoolStatus(paidOrderId);
                break;
            case UIEvent.CLOSE_HOME:
                isRunning = false;
                finish();
                break;
        }
    }

    public void requestOrderInfo(String orderId) {
        // An empty id sends nothing. The reply is tagged NEWORDER and opens the popup.
        if (!TextUtils.isEmpty(orderId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderId", orderId);
            requestData("NEWORDER", Urls.order_detail(), RM.POST, OrderBean.class,
                    map);
        }
    }

    public void getOrderInfoAfterGeton(String orderId) {
        // Uses the same detail URL as requestOrderInfo but the GET_ORDER_INFO tag, so the reply
        // updates the carpool entry instead of opening a popup.
        if (!TextUtils.isEmpty(orderId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("orderId", orderId);
            requestData("GET_ORDER_INFO", Urls.order_detail(), RM.POST, OrderBean.class,
                    map);
        }
    }

    /**
     * 计时服务
     */
    private CountWaitTimeService mWaitTimeService;
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.e("Service 已连接");
            // The binder must be CountWaitTimeService.TimeBinder. This is where timer calls start
            // taking effect.
            mWaitTimeService = ((CountWaitTimeService.TimeBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.e("Service 已关闭");
        }
    };

    /**
     * 绑定Service
     */
    public void bindCountTimeService() {
        Intent intent = new Intent(this, CountWaitTimeService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // onDestroy.
        bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 解绑Service
     */
    public void unbindCountTimeService() {
        // Must pair with the bind in onCreate. Android throws if a connection is unbound without
        // having been bound.
        unbindService(mServiceConnection);
    }

    private void addTimeCount(OrderInfo info) {
        if (mWaitTimeService != null) {
            mWaitTimeService.add(info);
        }
    }

    private void removeTimeCount(int orderId) {
        if (mWaitTimeService != null) {
            mWaitTimeService.remove(orderId);
        }
    }

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a destroyed
     * screen alive. Messages that arrive after collection are dropped.
     */
    public static class MyHandler extends Handler {

        private WeakReference<HomeAty> weakReference;

        MyHandler(HomeAty context) {
            this.weakReference = new WeakReference<HomeAty>(context);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeAty activity = weakReference.get();
            if (activity != null) {
                Log.e("dataHlr---", "dataHlr");
                // 40 rebuilds the list, 41 handles a socket MsgBaseBean and 42 inserts a prepared
                // HomeMsgInfo. Other codes are ignored.
                if (msg.what == 40) {
                    activity.dealWithSort();
                } else if (msg.what == 41) {
                    activity.dealWithNewMsg((MsgBaseBean) msg.obj);
                } else if (msg.what == 42) {
                    activity.insertMsg((HomeMsgInfo) msg.obj);
                }
            }

        }
    }

}
