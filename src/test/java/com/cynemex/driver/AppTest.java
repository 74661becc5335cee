/*
 * Base class for the Robolectric job tests, and home of the helpers they share. Before each test
 * the server replacement starts and AppHarness prepares bindable services. After each test, the
 * socket, location updates and queued requests are stopped, every static field listed in STATE is
 * reset to its default, and the server stops. loginAs posts the login form through post and stores
 * the reply in UserModel, onDuty builds on it to reach the listening home screen, and assign edits
 * a seeded order on the server before the app reads it.
 */
package com.cynemex.driver;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.cynemex.base.request.RequestUtil;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.service.MySocketUtils;
import com.cynemex.taxicommon.utils.DriLocationUtils;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rideserver.RideServer;

/**
 * Base of the job tests: a fresh server replacement for each test, and the app's process-wide state
 * (its singletons, which a real process would lose on restart) cleared after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Static state of the app that outlives a test in Robolectric's shared class loader. */
    private static final String[] STATE = {
            "com.cynemex.driver.models.UserModel.inst",
            "com.cynemex.driver.module.home.HomeMsgUtils.instance",
            "com.cynemex.driver.module.home.HomeListGrabUtils.grabItem",
            "com.cynemex.driver.module.home.CountWaitTimeService.mOrderId",
            "com.cynemex.driver.module.home.HomeAty.isRunning",
            "com.cynemex.driver.AndroidApplication.bean",
            "com.cynemex.driver.AndroidApplication.phone",
            "com.cynemex.driver.utils.DriOrderUtils.instance",
            "com.cynemex.driver.utils.DriOrderUtils.isNewOrderAtyDisplay",
            "com.cynemex.driver.utils.NaviUtils.instance",
            "com.cynemex.driver.wxpay.WxPayUtils.instance",
            "com.cynemex.driver.wxpay.WxPayUtils.req",
            "com.cynemex.taxicommon.service.MySocketUtils.instance",
            "com.cynemex.taxicommon.utils.SoundUtil.instance",
            "com.cynemex.taxicommon.utils.DriLocationUtils.instance",
            "com.cynemex.taxicommon.utils.SearchUtils.instance",
            "com.cynemex.taxicommon.utils.androidconfig.ConfigManager.instance",
            "com.cynemex.taxicommon.utils.androidconfig.ParseUtils.instance",
            "com.cynemex.taxicommon.view.WheelAty.sConfig",
            "com.cynemex.taxicommon.view.WheelAty.sAction",
            "com.cynemex.base.speech.SpeechUtil.sTts",
            "com.iflytek.cloud.SpeechSynthesizer.sLastText",
            "com.cynemex.base.utils.SPUtil.sInstance",
            "com.cynemex.base.utils.ToastUtil.sInstance",
            "com.cynemex.base.utils.LocationUtils.sInstance",
            "com.cynemex.base.utils.AlertUtils.sDialog",
            "com.cynemex.base.utils.AlertUtils.sInflate",
            "com.cynemex.base.utils.LoginUtil.sUserName",
    };

    @Before
    public void startServer() throws Exception {
        RideServer.start();
        AppHarness.bindableServices();
    }

    @After
    public void stopServer() throws Exception {
        // These calls go through getInstance before the singleton fields are cleared below, so
        // they reach the socket, location client and request queue the test used.
        MySocketUtils.getInstance().onDestory();
        DriLocationUtils.getInstance().stop();
        RequestQueue queue = RequestUtil.getQueue();
        queue.cancelAll(request -> true);
        // Each entry is split at its last dot into a class name and a field name, so a listed
        // class or field that does not exist makes Class.forName or getDeclaredField throw and
        // fails the teardown.
        for (String name : STATE) {
            int dot = name.lastIndexOf('.');
            Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            field.setAccessible(true);
            Class<?> type = field.getType();
            // Booleans go back to false, other primitives to 0 and references to null; for example
            // HomeAty.isRunning becomes false.
            field.set(null, type == boolean.class ? false : type.isPrimitive() ? 0 : null);
            assertEquals(true, Modifier.isStatic(field.getModifiers()));
        }
        // The server stops last, after its clients in the app have been shut down.
        RideServer.stop();
    }

    /** Logs the driver in as LoginFrg does on success: the driver bean and its token are kept. */
    public static DriverBean loginAs(String phone) throws Exception {
        // Only the password is URL-encoded; the phone number goes into the form as given.
        String body = post(Urls.driver_login(), "mobile=" + phone + "&password=" + URLEncoder.encode("123456", "UTF-8"));
        DriverBean bean = JSON.parseObject(body, DriverBean.class);
        // The raw reply is kept on the bean next to its parsed fields before both are handed to
        // UserModel.
        bean.beanJson = body;
        UserModel.getInstance().setDirverInfo(bean.getData(), bean);
        UserModel.getInstance().saveToken();
        return bean;
    }

    /** Posts the form to the server replacement, as the app's requests do: the reply's body. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the output stream before reading sends the whole form; getInputStream then waits
        // for the reply, and a reply with an error status throws there instead of returning a
        // body.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Logs the driver in, opens home and goes on duty as the driver does, until the socket is open. */
    public static HomeAty onDuty(String phone) throws Exception {
        loginAs(phone);
        HomeAty home = AppHarness.start(HomeAty.class);
        AppHarness.click(home, R.id.tvSwitch);
        // Both the app's static running flag and the server's view of the driver's socket must
        // hold, so a test starting from here has a connected, listening driver.
        AppHarness.waitFor("on duty", () -> HomeAty.isRunning && RideServer.socketOpen(phone));
        return home;
    }

    /** Gives the seeded order to the driver, in the status. */
    public static JSONObject assign(String orderId, int status, String phone) {
        // The status and _driver are set on the object RideServer.order returns, which is handed
        // back so callers can put more fields on it.
        JSONObject o = RideServer.order(orderId);
        o.put("status", status);
        o.put("_driver", phone);
        return o;
    }
}
