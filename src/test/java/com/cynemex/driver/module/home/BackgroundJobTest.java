/*
 * Tests the app's background work as seen on screen and on the server replacement. It covers
 * socket frames reaching the home list and dialogs, the audit approval, JPush custom messages
 * turned into notifications, the carpool wait timeout, throttled position uploads, and the update
 * offer with its download. Each test sets server state first, through assign or RideServer's push
 * methods, then waits with waitFor for the app's reaction. The private helpers read the current
 * dialog, the posted notifications and started intents through Robolectric shadows.
 */
package com.cynemex.driver.module.home;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.driver.AndroidApplication;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.DownloadService;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.iflytek.cloud.SpeechSynthesizer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

/** §1.12: socket frames on the home screen, JPush notices, the carpool wait timer, the position upload, the app update. */
public class BackgroundJobTest extends AppTest {
    private static final String ME = "13800000001";
    /**
     * The Robolectric application, through whose shadow the tests read notifications, started
     * activities and bound services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void framesReachTheHomeScreenOnDuty() throws Exception {
        HomeAty home = onDuty(ME);
        // The fare is set before the payment frame, and the same amount must appear in the list
        // row, the spoken text and the income header.
        assign("1001", 5, ME).put("fare", 20.5);
        RideServer.pay("1001", "2");
        waitFor("the payment row", () -> texts(home).contains("乘客已线上支付20.5元"));
        assertEquals("乘客已线上支付20.5元", SpeechSynthesizer.getLastText());
        assertEquals("20.5", text(home, R.id.tvIncome));

        assign("1002", 2, ME);
        // Two reminder frames for one order: the first adds a list row naming both ends of the
        // trip, the second raises the dialog with the spoken prompt.
        RideServer.remind("1002", 30);
        waitFor("the reminder row", () -> texts(home).contains("行程提醒"));
        assertTrue(texts(home).containsAll(Arrays.asList("中街", "桃仙机场")));
        RideServer.remind("1002", 10);
        waitFor("the reminder dialog", () -> shown().contains("预约即将开始"));
        assertTrue(shown().contains("起点：中街\n终点：桃仙机场"));
        assertEquals("接近预约时间，现在前往桃仙机场", SpeechSynthesizer.getLastText());
        click(dialog().findViewById(R.id.base_cancel));

        // The row count is taken before two frames are pushed; the wait covers only the system
        // message, sent last, yet the count must rise by two, and no text may end in the lost
        // item's phrase.
        int rows = home.homeFrg.getAdapter().getData().size();
        RideServer.postLostItem("1001", "雨伞", "黑色长柄伞", 0);
        RideServer.postSystemMessage("t", "系统维护通知", null);
        waitFor("the system message row", () -> texts(home).contains("系统维护通知"));
        assertEquals(rows + 2, home.homeFrg.getAdapter().getData().size());
        assertEquals(4, (int) home.homeFrg.getAdapter().getData().get(1).getType());
        assertTrue(texts(home).stream().noneMatch(t -> t.endsWith("遗失了雨伞")));

        // A forced offline frame shows its reason in a dialog, clears the static running flag and
        // puts the switch text back.
        RideServer.forceOffline(ME, "您的车辆已被其他司机强制出车");
        waitFor("the force-offduty dialog", () -> shown().contains("强制下线"));
        assertTrue(shown().contains("您的车辆已被其他司机强制出车"));
        assertFalse(HomeAty.isRunning);
        assertTrue(texts(home).contains("出车"));
    }

    @Test
    public void approvalFrameEnablesTheDutySwitch() throws Exception {
        // A second driver, logged in but never put on duty: the socket still opens, and until the
        // approval frame arrives the duty switch stays disabled.
        String driver = "13800000002";
        loginAs(driver);
        HomeAty home = start(HomeAty.class);
        assertFalse(home.findViewById(R.id.tvSwitch).isEnabled());
        waitFor("the socket", () -> RideServer.socketOpen(driver));
        RideServer.approveDriver(driver);
        waitFor("the approval", () -> home.findViewById(R.id.tvSwitch).isEnabled());
        assertEquals("您已通过审核", ShadowToast.getTextOfLatestToast());
        assertFalse(UserModel.getInstance().getDriverInfo().inAudit());
    }

    @Test
    public void pushNoticeOpensWhatItsTaskNames() throws Exception {
        // Before login this push raises no notice; the same message after login raises one with
        // the broadcast's title.
        push("{\"task\":\"5\",\"orderId\":\"901\"}");
        assertTrue(notices().isEmpty());
        loginAs(ME);
        Notification n = push("{\"task\":\"5\",\"orderId\":\"901\"}");
        assertEquals("支付通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        start(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals("901", follow(OrderDetailAty.class).getIntent().getStringExtra("CONFIG"));
        String[][] tasks = {{"7", "com.cynemex.driver.module.message.MessageFrg"},
                {"13", "com.cynemex.driver.module.myincome.MyIncomeFrg"},
                {"6", "com.cynemex.taxicommon.module.lostcenter.LostInfoFrg"}};
        // Each task value must open an activity whose CLASS extra names the listed fragment; the
        // task value serves as the assertion message.
        for (String[] t : tasks) {
            start(shadowOf(push("{\"task\":\"" + t[0] + "\",\"lostArticleId\":\"1\"}").contentIntent).getSavedIntent());
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(t[0], t[1], opened.getStringExtra("CLASS"));
        }
        // A message with task 1 must add no notice, so the counts before and after its broadcast
        // are compared.
        int count = notices().size();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"task\":\"1\",\"orderId\":\"1001\"}"));
        idle();
        assertEquals(count, notices().size());
    }

    @Test
    public void carpoolWaitOfFifteenMinutesCancelsTheOrder() throws Exception {
        loginAs(ME);
        JSONObject o = assign("1005", 3, ME);
        // Arrival is dated 15 minutes and 1 second ago, now minus 901000 ms, just past the limit
        // the cancel message names.
        o.put("_arrivedAt", System.currentTimeMillis() - 15 * 60000 - 1000);
        start(HomeAty.class);
        // Each poll idles the looper for a second so the app's timers run, and stops once the
        // server holds the order in status 22.
        waitFor("the cancel", () -> {
            idleFor(1000);
            return o.getIntValue("status") == 22;
        });
        assertEquals("司机等待超过15分钟", o.getString("cancelmsg"));
    }

    @Test
    public void positionIsUploadedAtMostEveryTenSeconds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        loginAs(ME);
        HomeAty home = start(HomeAty.class);
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(41.79, 123.39));
        idleFor(5000); // the first fix only starts the clock (the app's clock is the real one)
        // The real sleep puts at least 10 s of wall-clock time between the two fixes, the clock
        // the upload interval is measured on.
        Thread.sleep(10000);
        // Still exactly the seeded position, so the first fix alone was not uploaded.
        assertEquals(41.7947, RideServer.driver(ME).getDoubleValue("lat"), 0); // the seeded last position
        shadowOf(lm).simulateLocation(fix(41.8, 123.4));
        idleFor(5000);
        waitFor("the upload", () -> RideServer.driver(ME).getDoubleValue("lat") == 41.8);
        assertEquals(123.4, RideServer.driver(ME).getDoubleValue("lng"), 0);
    }

    @Test
    public void newerVersionIsOfferedAndInstalled() throws Exception {
        JSONObject v = RideServer.state().getJSONObject("version");
        // The version record on the server is raised so the app finds a newer build after login.
        v.put("versionCode", 281);
        loginAs(ME);
        HomeAty kept = start(HomeAty.class);
        AlertDialog d = offer();
        assertTrue(texts(d.getWindow().getDecorView()).contains("1.优化抢单体验\n2.修复已知问题"));
        assertFalse(shadowOf((Dialog) d).isCancelable());
        // Declining keeps the activity, while accepting with the seeded versionType finishes it,
        // as checked on a second home screen.
        click(d.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(kept.isFinishing());
        HomeAty left = start(HomeAty.class);
        click(offer().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(left.isFinishing());

        // With versionType 0, accepting downloads the file through DownloadService and hands it to
        // the installer, leaving home open.
        v.put("versionType", 0);
        connectDownloadService();
        HomeAty home = start(HomeAty.class);
        click(offer().getButton(DialogInterface.BUTTON_POSITIVE));
        // A one-element array lets the lambda keep the intent it found.
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        byte[] served = new URL(v.getString("downLoadUrl")).openStream().readAllBytes();
        // The installed file must match the served download byte for byte.
        assertArrayEquals(served, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        assertFalse(home.isFinishing());
    }

    /**
     * Robolectric answers the bind in AndroidApplication.onCreate, made before a test can register DownloadService, with
     * no binder: the app's connection gets the service's binder here, as the system would have given it.
     */
    private void connectDownloadService() {
        Intent i = new Intent(app, DownloadService.class);
        // Robolectric creates the service and asks it for its binder with the same intent, whose
        // component is then passed on.
        IBinder binder = Robolectric.buildService(DownloadService.class, i).create().get().onBind(i);
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            // Only connections declared inside AndroidApplication get the binder; others bound
            // during the test are left alone.
            if (c.getClass().getEnclosingClass() == AndroidApplication.class) {
                c.onServiceConnected(i.getComponent(), binder);
            }
        }
    }

    private static AlertDialog offer() {
        // Two seconds of idling come before the wait; the dialog is cast to the support
        // AlertDialog so its buttons can be read.
        idleFor(2000);
        waitFor("the update dialog", () -> shown().contains("发现新版本"));
        return (AlertDialog) dialog();
    }

    private static List<String> shown() {
        // An empty list when no dialog shows, so waits can poll before one exists.
        return dialog() == null ? List.of() : texts(dialog().getWindow().getDecorView());
    }

    private List<Notification> notices() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A JPush custom message; returns the notice it raised (found by its text), or null. */
    private Notification push(String extra) {
        // The notice text comes from the extra's hash so the raised notification can be matched;
        // pushing the same extra twice gives the same text, and findFirst returns the earliest
        // match.
        String text = "消息" + extra.hashCode();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, "支付通知")
                .putExtra(JPushInterface.EXTRA_MESSAGE, text).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        idle();
        return notices().stream().filter(n -> text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                .findFirst().orElse(null);
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now, so the simulated
        // fix carries current times.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }
}
