/*
 * Follows an order assigned to the driver through OrderDetailAty. Each test seeds an order with
 * assign, opens it through the local open helper and acts on the page. It then reads the live
 * server record for the status, the fare and the spoken text. Server-side events such as boarding,
 * cancelling, closing and paying are pushed from RideServer, so the tests wait for them instead of
 * reading the page at once. The class's own text helper reads inside the page's fragment, while
 * AppHarness.text is used for CommonAty screens.
 */
package com.cynemex.taxicommon.module.order;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.driver.AppHarness;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.view.CommonAty;
import com.iflytek.cloud.SpeechSynthesizer;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

/** §1.8: the trip of a grabbed order on OrderDetailAty, from pickup to payment, and what ends it early. */
public class TripJobTest extends AppTest {
    private static final String ME = "13800000001";

    @Test
    public void tripRunsFromPickupToCashPayment() throws Exception {
        HomeAty home = onDuty(ME);
        // The JSONObject returned here is the live server record, so later status reads show the
        // app's requests.
        JSONObject o = assign("1001", 2, ME);
        // The surcharge of "6" appears below as "6.00元" in the fare details.
        o.put("surcharge", "6");
        OrderDetailAty trip = open(home, "1001");
        click(trip, R.id.tvBtn);
        waitFor("the arrival", () -> texts(trip).contains("等待乘客上车"));
        assertEquals(3, o.getIntValue("status"));
        // After arrival the button stays unclickable until the server reports the passenger
        // aboard.
        assertFalse(trip.findViewById(R.id.tvBtn).isClickable());
        RideServer.passengerAboard("1001");
        waitFor("the passenger aboard", () -> texts(trip).contains("到达目的地"));
        click(trip, R.id.tvBtn);
        waitFor("the fare due", () -> texts(trip).contains("待支付"));
        assertEquals("到达终点中街，您可继续接单了", SpeechSynthesizer.getLastText());
        click(trip, R.id.tvAlreadyPay);
        waitFor("the cash taken", () -> texts(trip).contains("待评价"));
        // Cash payment moves the order to status 10, shown as awaiting review.
        assertEquals(10, o.getIntValue("status"));
        String fare = o.getString("fare");
        // The fare is cut, not rounded, to one decimal. For "27.93", indexOf('.') is 2, so
        // substring(0, 4) gives "27.9".
        assertEquals(fare.substring(0, fare.indexOf('.') + 2), text(trip, R.id.tvFare));
        click(trip, R.id.tvFareDetail);
        CommonAty detail = follow(CommonAty.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("费用明细", "线下支付")));
        // The detail page shows the fare in pay_detail_price and the price in pay_detail_fare,
        // both with two decimals.
        assertEquals(String.format("%.2f元", o.getDoubleValue("fare")), AppHarness.text(detail, R.id.pay_detail_price));
        assertEquals(String.format("%.2f元", o.getDoubleValue("price")), AppHarness.text(detail, R.id.pay_detail_fare));
        assertEquals("6.00元", AppHarness.text(detail, R.id.pay_detail_surcharge));
        // A status-5 order without a fare must still open and show that payment is due.
        assign("1006", 5, ME).remove("fare");
        assertTrue("a carpool fare not set yet", texts(open(home, "1006")).contains("待支付"));
    }

    @Test
    public void specialCarIsValuedAtTheEnd() throws Exception {
        loginAs(ME);
        JSONObject o = assign("1003", 4, ME);
        OrderDetailAty trip = open(start(HomeAty.class), "1003");
        click(trip, R.id.tvBtn);
        waitFor("the fare due", () -> texts(trip).contains("待支付"));
        // Order 1003 skips the pickup steps. One press ends it at status 5 with a price of 27.93
        // worked out at the end.
        assertEquals(5, o.getIntValue("status"));
        assertEquals(27.93, o.getDoubleValue("price"), 0.001);
        assertEquals("到达终点沈阳站，您可继续接单了", SpeechSynthesizer.getLastText());
    }

    @Test
    public void aboardButtonFollowsTheOrderKind() throws Exception {
        loginAs(ME);
        HomeAty home = start(HomeAty.class);
        JSONObject remote = assign("1004", 3, ME);
        OrderDetailAty a = open(home, "1004");
        // The label depends on the order kind. Order 1004 gets the passenger-aboard label, 1009
        // the parcel-collected label and 1010 no button at all.
        assertEquals("乘客已上车", text(a, R.id.tvBtn));
        click(a, R.id.tvBtn);
        waitFor("the aboard speech", () -> "已接到乘客，现在前往桃仙机场".equals(SpeechSynthesizer.getLastText()));
        assertEquals(4, remote.getIntValue("status"));
        JSONObject parcel = assign("1009", 3, ME);
        OrderDetailAty b = open(home, "1009");
        assertEquals("已接到快递", text(b, R.id.tvBtn));
        click(b, R.id.tvBtn);
        waitFor("the parcel speech", () -> "已拿到快递，现在前往沈阳北站".equals(SpeechSynthesizer.getLastText()));
        assertEquals(4, parcel.getIntValue("status"));
        assign("1010", 3, ME);
        assertFalse(open(home, "1010").findViewById(R.id.tvBtn).isShown());
    }

    @Test
    public void driverCancelsABookedTrip() throws Exception {
        loginAs(ME);
        JSONObject o = assign("1002", 2, ME);
        HomeAty home = start(HomeAty.class);
        OrderDetailAty trip = open(home, "1002");
        // The expected text uses the same pattern and the local time zone as the screen, so the
        // two agree whatever zone the test runs in.
        String time = new SimpleDateFormat("MM月dd日 HH:mm").format(o.getLongValue("departTime"));
        assertTrue(texts(trip).containsAll(Arrays.asList("预约订单", time + "出发")));
        click(trip, R.id.tvTopRight);
        click(dialog().findViewById(R.id.base_cancel));
        // Dismissing the dialog keeps the order at status 2. Only confirming sends the cancel,
        // which sets status 22.
        assertEquals(2, o.getIntValue("status"));
        click(trip, R.id.tvTopRight);
        click(dialog().findViewById(R.id.base_ok));
        waitFor("the cancel", trip::isFinishing);
        assertEquals(22, o.getIntValue("status"));
        assertEquals("行程已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(open(home, "1002")).contains("订单已取消，取消原因：司机取消了订单"));
    }

    @Test
    public void passengerSideEndsTheTrip() throws Exception {
        HomeAty home = onDuty(ME);
        assign("1005", 2, ME);
        OrderDetailAty a = open(home, "1005");
        RideServer.passengerCancel("1005", "不想坐了");
        waitFor("the cancel", () -> texts(a).contains("订单已取消，取消原因：不想坐了"));
        // Besides the page text, a dialog repeats the passenger's reason.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("乘客已取消订单：不想坐了"));
        assign("1007", 3, ME);
        OrderDetailAty b = open(home, "1007");
        RideServer.closeOrder("1007");
        waitFor("the close", () -> texts(b).contains("已关闭"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("该订单已被后台关闭，如有疑问请联系：4000000000"));
        // Order 1001 is reassigned at status 5 with a fare of 20.5, so that an online payment can
        // end it.
        assign("1001", 5, ME).put("fare", 20.5);
        OrderDetailAty c = open(home, "1001");
        RideServer.pay("1001", "2");
        waitFor("the online payment", c::isFinishing);
        assertEquals("乘客已线上支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintIsFiledFromTheDetail() throws Exception {
        loginAs(ME);
        OrderDetailAty trip = open(start(HomeAty.class), "901");
        assertTrue(texts(trip).containsAll(Arrays.asList("已完成", "准时到达", "车内整洁", "师傅很准时")));
        // The complaint button sits in the fragment's header, so it is looked up in the fragment
        // view.
        click(trip.mFrg.getView().findViewById(R.id.header_right));
        waitFor("the reasons", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("乘客要求绕路", shadowOf(reasons).getItems()[2]);
        // The third reason is chosen, and its text is what the server stores as the complaint
        // content.
        shadowOf(reasons).clickOnItem(2);
        waitFor("the complaint", () -> "投诉已提交".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject filed = RideServer.state().getJSONArray("complaints").getJSONObject(0);
        assertEquals("901", filed.getString("orderId"));
        assertEquals("乘客要求绕路", filed.getString("content"));
    }

    @Test
    public void waitingOrderShowsTheRetryPage() throws Exception {
        loginAs(ME);
        OrderDetailAty trip = open(start(HomeAty.class), "1001");
        View again = trip.mFrg.getView().findViewById(R.id.btnAgain);
        click(again);
        // Two clicks while the order is still unassigned keep the retry page shown.
        click(again);
        assertTrue(again.isShown());
        assign("1001", 2, ME);
        // Once the order is assigned, one click hides the retry page and loads the ongoing trip.
        click(again);
        assertFalse(again.isShown());
        waitFor("the ongoing trip", () -> texts(trip).contains("到达上车点"));
    }

    private static OrderDetailAty open(HomeAty home, String id) {
        OrderDetailAty.actionStart(home, id);
        OrderDetailAty aty = follow(OrderDetailAty.class);
        // Waiting until the order info is loaded lets callers read the page straight away.
        waitFor("the order", () -> aty.getOrderInfo() != null);
        return aty;
    }

    private static String text(OrderDetailAty aty, int id) {
        // This reads inside the fragment's view, where this page's fields live.
        return ((TextView) aty.mFrg.getView().findViewById(id)).getText().toString();
    }
}
