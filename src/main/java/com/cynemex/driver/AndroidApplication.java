/*
 * Application entry point for the driver app. onCreate first copies BuildConfig values into the
 * shared static MyConfig fields by reflection. It then sets up login routing, the map, location,
 * push, speech, debug inspection, the server host, crash reporting and a crash handler, and
 * finally starts and binds DownloadService. The reflective copy must come first, because the
 * speech, host and crash-reporting steps read the MyConfig values it sets. The service binder
 * arrives asynchronously through mConnection and is kept in mDownloadBinder, which startDownload
 * uses when it is present.
 */
package com.cynemex.driver;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.SpeechUtility;
import com.cynemex.base.BaseApplication;
import com.cynemex.base.MyConfig;
import com.cynemex.base.utils.BuglyUtils;
import com.cynemex.base.utils.LocationUtils;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ResFinder;
import com.cynemex.driver.jpush.MyReceiver;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.login.DriverInfoBean;
import com.cynemex.driver.module.login.LoginAty;
import com.cynemex.driver.module.order.DriverOngoingFrg;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.module.order.OrderDetailAty;

import java.lang.reflect.Field;

public class AndroidApplication extends BaseApplication {
    private static String TAG = "bin-->155";
    private DownloadService.DownloadBinder mDownloadBinder = null;
    public static DriverInfoBean bean;
    public static String phone;

    /**
     * Receives the DownloadService binder asynchronously after bindService in onCreate.
     * mDownloadBinder is non-null only between onServiceConnected and onServiceDisconnected.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloadBinder = (DownloadService.DownloadBinder) service;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before every later step that reads MyConfig, such as the iFlytek app id, the
        // host choice and the Bugly app id.
        getBuildConfig();

        // taxi_common module初始化
        TaxiConfig.driverAppInit();

        // 基础模块配置初始化
        LoginUtil.setLoginAty(LoginAty.class);
        LoginUtil.setHomeAty(HomeAty.class);
        LoginUtil.setIsDriver(true);

        // 程序初始化
        SDKInitializer.initialize(this);
        LocationUtils.getInstance().init(this);
        JPushInterface.init(this);
        // Starts as not on the home screen; MyReceiver reads this flag to decide whether a
        // new-order push raises an alert.
        MyReceiver.currentIsHome = false;

        // 初始化
        OrderDetailAty.initDriverOrder(DriverOngoingFrg.class);

        SpeechUtility.createUtility(this, "appid=" + MyConfig.IFLYTEK_APPID);

        if (MyConfig.DEBUG)
            Stetho.initialize(Stetho.newInitializerBuilder(this)
                    .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                    .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                    .build());

        // Picks DEBUG_HOST when DEBUG was read as true, otherwise HOST; getBuildConfig filled in
        // both values.
        Urls.setHost(MyConfig.DEBUG ? MyConfig.DEBUG_HOST : MyConfig.HOST);

        /* Bugly崩溃上报 */
        int appIconRes = ResFinder.getResourceId(ResFinder.ResType.MIPMAP, "ic_logo");
        BuglyUtils.initDefault(this, MyConfig.BUGLY_APPID, appIconRes, HomeAty.class);

        // 程序崩溃自动捕获，不闪退
        Cockroach.install(new Cockroach.ExceptionHandler() {

            @Override
            public void handlerException(final Thread thread, final Throwable e) {
                // The handler may run on any thread, so the logging is posted to the main looper.
                // The inner catch keeps a failure in logging from throwing again inside the crash
                // handler.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("AndroidRuntime", "--->CockroachException:" + thread + "<---", e);
                        } catch (Throwable e) {
                            /* 捕获但不处理 */
                        }
                    }
                });
            }

        });


        //启动下载服务
        Intent mIntent = new Intent(this, DownloadService.class);
        // Starting the service before binding keeps it running independently of the binding.
        // bindService then delivers the binder later through mConnection.
        startService(mIntent);
        bindService(mIntent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * Does nothing, without error, while the service is not yet connected or after it has
     * disconnected, so a URL passed at that time is dropped.
     */
    public void startDownload(String downloadUrl) {
        if (mDownloadBinder != null) {
            mDownloadBinder.startDownload(downloadUrl);
        }
    }

    /**
     * Loads this package's generated BuildConfig class by name and copies eight of its public
     * static fields into MyConfig. If the class or a field is missing, the stack trace is printed
     * and copying stops at that point. Fields assigned earlier keep their new values and later
     * ones keep what MyConfig held before. PACKAGE_NAME is only set once the class has been found.
     */
    private void getBuildConfig() {
        try {
            String packageName = getPackageName();
            @SuppressWarnings("rawtypes") Class classBuildConfig = Class.forName(packageName + ".BuildConfig");
            MyConfig.PACKAGE_NAME = packageName;
            MyConfig.DEBUG = getConfigField(classBuildConfig, "DEBUG");
            MyConfig.HOST = getConfigField(classBuildConfig, "HOST");
            MyConfig.DEBUG_HOST = getConfigField(classBuildConfig, "DEBUG_HOST");
            MyConfig.LOG_ENABLED = getConfigField(classBuildConfig, "LOG_ENABLED");
            MyConfig.CONTACT_US_PHONE = getConfigField(classBuildConfig, "CONTACT_US_PHONE");
            MyConfig.IFLYTEK_APPID = getConfigField(classBuildConfig, "IFLYTEK_APPID");
            MyConfig.WX_APPID = getConfigField(classBuildConfig, "WX_APPID");
            MyConfig.BUGLY_APPID = getConfigField(classBuildConfig, "BUGLY_APPID");
            LogUtil.e("bugly = " + MyConfig.BUGLY_APPID);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Log.d("bin-->", "MyConfig.DEBUG=" + MyConfig.DEBUG);
    }

    /**
     * Reads a static field reflectively and casts it unchecked to the caller's type, so a type
     * mismatch shows up as a ClassCastException where the value is assigned, not inside this
     * method. Accessibility is raised only when needed and then restored; for a static field the
     * object passed to get is ignored.
     */
    private <T> T getConfigField(Class classBuildConfig, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = classBuildConfig.getField(fieldName);
        boolean isAccessible = field.isAccessible();
        if (!isAccessible) field.setAccessible(true);
        T value = (T) field.get(classBuildConfig);
        if (!isAccessible) field.setAccessible(false);
        return value;
    }

}
