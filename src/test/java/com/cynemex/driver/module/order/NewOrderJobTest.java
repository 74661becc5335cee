/*
 * Tests how a driver on duty receives a pushed order and grabs it. RideServer.createOrder(type,
 * appointment) creates an order that reaches the app. With the app in front, it appears as the
 * OrderInfoFrg popup in HomeAty; in the background it opens NewOrderAty; with no screen running it
 * becomes a notification. The popup's grab button is locked for its first seconds and then counts
 * down. A grab either gives the order to the driver and opens the trip, or shows why it failed.
 * SpeechSynthesizer.getLastText records the spoken announcement at each step.
 */
package com.cynemex.driver.module.order;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.home.HomeFrg;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.iflytek.cloud.SpeechSynthesizer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import rideserver.RideServer;

/** §1.7: a new order pushed to a driver on duty, the popup, the grab and its failures. */
public class NewOrderJobTest extends AppTest {
    private static final String ME = "13800000001";

    @Test
    public void pushedOrderIsGrabbedIntoTheTrip() throws Exception {
        // Location permission and a simulated fix near the pickup give the popup and the
        // announcement a distance to the driver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeAty home = onDuty(ME);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.7947);
        here.setLongitude(123.3953);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        String id = RideServer.createOrder(1, false);
        View p = popup(home);
        assertTrue(texts(p).containsAll(Arrays.asList("出租车", "北陵公园", "沈阳北站", "距离6.1公里", "全程2公里")));
        assertEquals("实时,距您6.1公里,从北陵公园到沈阳北站", SpeechSynthesizer.getLastText());
        TextView gap = (TextView) p.findViewById(R.id.tvGap);
        // The button is still disabled two seconds after the popup and shows the grab label with
        // 15 one second later, so it unlocks between 2 and 3 seconds and then counts down from 15.
        idleFor(2000);
        assertFalse(gap.isEnabled());
        idleFor(1000);
        assertEquals("抢单\n15", gap.getText().toString());
        click(gap);
        OrderDetailAty trip = follow(OrderDetailAty.class);
        waitFor("the ongoing trip", () -> texts(trip).contains("到达上车点"));
        assertEquals(ME, RideServer.order(id).getString("_driver"));
        // Status 2 with this driver in _driver is the server's record of a successful grab.
        assertEquals(2, RideServer.order(id).getIntValue("status"));
        assertEquals("抢单成功，请尽快前往北陵公园接乘客", SpeechSynthesizer.getLastText());
        // A grab that opens the trip also closes the popup.
        assertNull(shown(home));
    }

    @Test
    public void appointmentGrabLeavesASuccessRow() throws Exception {
        HomeAty home = onDuty(ME);
        String id = RideServer.createOrder(1, true);
        View p = popup(home);
        // For an appointment, the popup title is the departure time in month-day hour:minute form,
        // computed here from the server's departTime so it matches the device time zone.
        String time = new SimpleDateFormat("MM月dd日 HH:mm").format(RideServer.order(id).getLongValue("departTime"));
        assertEquals(time, ((TextView) p.findViewById(R.id.tvTitle)).getText().toString());
        idleFor(3000);
        click(p.findViewById(R.id.tvGap));
        waitFor("the grab", () -> shown(home) == null);
        assertEquals(ME, RideServer.order(id).getString("_driver"));
        assertEquals("抢单成功，请按预约时间接乘客", SpeechSynthesizer.getLastText());
        // An appointment grab keeps the driver on the home screen with a success row naming the
        // same time, and no trip activity is started.
        assertTrue(texts(home).contains("抢单成功，请在预约时间(" + time + ")前到达上车地点！"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void grabFailsWhenTakenOrCancelled() throws Exception {
        HomeAty home = onDuty(ME);
        String taken = RideServer.createOrder(1, false);
        View p = popup(home);
        // The order goes to another driver after the popup appeared but before the click, so the
        // grab request itself must meet the taken state.
        RideServer.order(taken).put("status", 2);
        RideServer.order(taken).put("_driver", "13800000005");
        idleFor(3000);
        click(p.findViewById(R.id.tvGap));
        TextView fail = (TextView) p.findViewById(R.id.tvFail);
        waitFor("the failure", () -> fail.isShown());
        assertEquals("该订单已被抢", fail.getText().toString());
        assertEquals("抢单失败", ((TextView) p.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("该订单已被抢", SpeechSynthesizer.getLastText());
        // Index 1 of the compound drawables is the top one; each failure reason has its own image.
        assertEquals(R.drawable.driver_qiangdan_fail2, shadowOf(fail.getCompoundDrawables()[1]).getCreatedFromResId());
        idleFor(3000);
        // A failed popup closes itself within three seconds.
        assertNull(shown(home));

        String cancelled = RideServer.createOrder(1, false);
        // The same popup fragment is shown again for the next order, so p and fail still point at
        // the live views.
        popup(home);
        RideServer.passengerCancel(cancelled, "行程有变");
        idleFor(3000);
        click(p.findViewById(R.id.tvGap));
        waitFor("the failure", () -> fail.isShown());
        assertEquals("乘客已经取消该订单", fail.getText().toString());
        assertEquals(R.drawable.driver_qiangdan_fail1, shadowOf(fail.getCompoundDrawables()[1]).getCreatedFromResId());
        // Status 21 is what passengerCancel leaves on the order, showing that this failure came
        // from the cancellation and not from a taken order.
        assertEquals(21, RideServer.order(cancelled).getIntValue("status"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void popupShowsOnlyWhenListeningAndFree() throws Exception {
        HomeAty home = onDuty(ME);
        RideServer.createOrder(1, false);
        View p = popup(home);
        RideServer.createOrder(2, false);
        // Proceeds only after the second order's frame was handled; the popup still showing the
        // first order's type means a new order does not replace an open popup.
        barrier(home, "一");
        assertEquals("出租车", ((TextView) p.findViewById(R.id.tvCatType)).getText().toString());
        // The popup is still up 17 s later and gone after 18 s, which matches the three-second
        // lock plus the 15-second countdown.
        idleFor(17000);
        assertNotNull(shown(home));
        idleFor(1000);
        assertNull(shown(home));
        // tvSwitch turns listening off here; with setIsReceiveAfterWork true, new orders still
        // reach the home list but no popup opens, as the carpool row found in homeFrg shows.
        click(home, R.id.tvSwitch);
        MyDriverSPUtils.setIsReceiveAfterWork(home, true);
        RideServer.createOrder(2, false);
        String pool = RideServer.createOrder(3, false);
        barrier(home, "二");
        assertNull(shown(home));
        HomeFrg list = ReflectionHelpers.getField(home, "homeFrg");
        assertTrue("paused, the carpool order is still listed", list.getAdapter().getData().stream().anyMatch(m -> pool.equals(m.getOrderId())));
        click(home, R.id.tvSwitch);
        // The expected passenger text comes from the server's peopleNum for this carpool order,
        // and it also ends the spoken announcement after a full-width comma.
        String people = RideServer.order(RideServer.createOrder(3, false)).getString("peopleNum") + "人乘车";
        assertTrue(texts(popup(home)).containsAll(Arrays.asList("拼车", people)));
        assertTrue(SpeechSynthesizer.getLastText().endsWith("，" + people));
    }

    @Test
    public void pushInTheBackgroundOpensNewOrderAty() throws Exception {
        loginAs(ME);
        ActivityController<HomeAty> c = Robolectric.buildActivity(HomeAty.class).setup();
        click(c.get(), R.id.tvSwitch);
        waitFor("on duty", () -> HomeAty.isRunning);
        c.pause().stop();
        // A single process entry with background importance makes the app look backgrounded to
        // ActivityManager, which routes the push to NewOrderAty instead of the popup.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(c.get().getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        String id = RideServer.createOrder(2, false);
        // Sends the push broadcast directly; task "1" with an orderId is the new-order message.
        c.get().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"task\":\"1\",\"orderId\":\"" + id + "\"}"));
        NewOrderAty aty = follow(NewOrderAty.class);
        assertTrue(texts(aty).containsAll(Arrays.asList("专车", "北陵公园", "沈阳北站")));
        assertEquals("实时，从北陵公园到沈阳北站", SpeechSynthesizer.getLastText());
        idleFor(3000);
        click(aty, R.id.tvGap);
        follow(OrderDetailAty.class);
        // After a successful grab, NewOrderAty finishes and the trip activity takes over.
        assertTrue(aty.isFinishing());
        assertEquals(ME, RideServer.order(id).getString("_driver"));
    }

    @Test
    public void tappedNoticeOfAGoneOrderShowsItLost() throws Exception {
        loginAs(ME);
        // Order 1003 is marked taken before the push arrives, so the popup opened from the
        // notification must already show the failure.
        RideServer.order("1003").put("status", 2);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"task\":\"1\",\"orderId\":\"1003\"}"));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the login ran, so no HomeAty is up and the push ends as a notification; starting
        // the intent saved in its content PendingIntent reproduces the tap.
        HomeAty home = start(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
        View p = popup(home);
        TextView fail = (TextView) p.findViewById(R.id.tvFail);
        assertTrue(fail.isShown());
        assertEquals("该订单已被抢", fail.getText().toString());
        assertEquals("该订单已被抢", SpeechSynthesizer.getLastText());
        // A lost order offers to continue with a 3-second countdown instead of a grab, and
        // clicking it closes the popup at once.
        assertEquals("继续\n3", ((TextView) p.findViewById(R.id.tvGap)).getText().toString());
        click(p.findViewById(R.id.tvGap));
        assertNull(shown(home));
    }

    /** The order popup while it is shown, else null. */
    private static View shown(HomeAty home) {
        // The popup fragment is hidden rather than removed when it closes, so both a missing and a
        // hidden fragment count as not shown.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("OrderInfoFrg");
        return f == null || f.isHidden() ? null : f.getView();
    }

    private static View popup(HomeAty home) {
        waitFor("the order popup", () -> shown(home) != null);
        return shown(home);
    }

    /** Frames come in order: once a later system message is listed, the frames before it were handled. */
    private static void barrier(HomeAty home, String text) {
        // Only the body text is searched for on the home screen, so each call needs a text that is
        // not already shown.
        RideServer.postSystemMessage("t", text, null);
        waitFor("the system message", () -> texts(home).contains(text));
    }
}
