/*
 * Tests the home screen built from the server replacement's seeded shift and orders. It covers the
 * header figures, the list rows and their taps, HomeAdapter's row binding, forcing the car away
 * from another driver, grabbing appointments, the carpool row's button and the listening settings.
 * Tests set server state first, then start HomeAty and read the list through types, which gives
 * HomeMsgInfo types in data order, and row, which finds a row's laid-out view. The tall screen
 * qualifier keeps more rows laid out, since row sees only rows that have a view holder.
 */
package com.cynemex.driver.module.home;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.message.MessageFrg;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.taxicommon.data.entity.HomeMsgInfo;
import com.cynemex.taxicommon.data.entity.OrderInfo;
import com.iflytek.cloud.SpeechSynthesizer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

/** §1.6: the home header and message list, its row taps and buttons, forced on duty, listening settings. */
@Config(qualifiers = "h2000dp")
public class HomeJobTest extends AppTest {
    private static final String ME = "13800000001";
    /**
     * The driver who takes the car over from ME in the forced on-duty test.
     */
    private static final String MATE = "13800000005";

    @Test
    public void headerAndRowsFromTheLastShiftAndTheirTaps() throws Exception {
        // Three seeded orders are given to ME in status 2 before login, so the first home screen
        // loads with them.
        assign("1002", 2, ME);
        assign("1008", 2, ME);
        assign("1010", 2, ME);
        loginAs(ME);
        HomeAty first = start(HomeAty.class);
        waitFor("the messages", () -> types(first).size() == 8);
        assertEquals(Arrays.asList(8, 8, 2, 2, 5, 4, 5, 3), types(first));
        assertEquals("6", text(first, R.id.tvCount));
        assertEquals("186.5", text(first, R.id.tvIncome));
        assertEquals("上次出车 在线7小时0分钟", text(first, R.id.tvInfo));
        List<String> shown = texts(first);
        assertTrue(shown.containsAll(Arrays.asList("包车", "到达上车点", "小件快递", "进入详情", "行程提醒", "中街", "桃仙机场", "乘客已线上支付52元",
                "平台服务规则已更新，请查看。", "春节期间出车的司机师傅请注意行车安全。")));
        assertFalse(shown.contains("乘客陈先生在您的车上遗失了黑色钱包"));

        // Each tap starts an activity: the payment row and order 1008 pass an id in CONFIG, order
        // 1002 passes its OrderInfo in PARAMS, and the system message opens MessageFrg by its
        // CLASS extra.
        click(row(first, "乘客已线上支付52元"));
        assertEquals("880", started().getStringExtra("CONFIG"));
        click(row(first, "1002"));
        assertEquals("1002", ((OrderInfo) started().getSerializableExtra("PARAMS")).getId());
        click(row(first, "1008"));
        assertEquals("1008", started().getStringExtra("CONFIG"));
        click(row(first, "平台服务规则已更新，请查看。"));
        assertEquals(MessageFrg.class.getName(), started().getStringExtra("CLASS"));
        // The close icon drops that row alone: the first type 5 leaves and the other rows keep
        // their order.
        click(row(first, "平台服务规则已更新，请查看。").findViewById(R.id.imgClose));
        assertEquals(Arrays.asList(8, 8, 2, 2, 4, 5, 3), types(first));
        assertFalse(texts(first).contains("平台服务规则已更新，请查看。"));

        // Switching swItem shows tvYes; a new home screen then lists ten rows, two more of type 1,
        // and order 1004's row shows its tvGap button.
        click(first, R.id.swItem);
        assertTrue(first.findViewById(R.id.tvYes).isShown());
        HomeAty home = start(HomeAty.class);
        waitFor("the messages with the open orders", () -> types(home).size() == 10);
        assertEquals(Arrays.asList(8, 8, 2, 2, 1, 1, 5, 4, 5, 3), types(home));
        assertTrue(row(home, "1004").findViewById(R.id.tvGap).isShown());
    }

    @Test
    public void aReusedRowShowsItsNewItemWhole() throws Exception {
        assign("1008", 5, ME).remove("fare"); // a carpool fare not set yet
        assign("1010", 3, ME);
        loginAs(ME);
        HomeAty home = start(HomeAty.class);
        waitFor("the messages", () -> types(home).contains(4));
        HomeAdapter adapter = home.homeFrg.getAdapter();
        OrderInfo parcel = adapter.getData().stream().filter(m -> "1010".equals(m.getOrderId())).findFirst().get().orderInfo;
        adapter.insertCarPoolItem(parcel); // unpaid at status 3: its button is hidden
        List<Integer> types = types(home);
        // One holder of view type 0 is reused for every position; adapter positions are the data
        // index plus one, as in row.
        HomeAdapterHolder h = adapter.createViewHolder((RecyclerView) home.homeFrg.getView(), 0);
        for (int i = 0; i < types.size(); i++) {
            // Each round binds the hidden type 4 row, then the type 10 row, then row i, so row i
            // must set its own visibility rather than keep what came before.
            adapter.bindViewHolder(h, 1 + types.indexOf(4));
            assertEquals(View.GONE, h.itemView.getVisibility());
            adapter.bindViewHolder(h, 1 + types.indexOf(10));
            adapter.bindViewHolder(h, 1 + i);
            assertEquals("row of type " + types.get(i), types.get(i) == 4 ? View.GONE : View.VISIBLE, h.itemView.getVisibility());
        }
        adapter.bindViewHolder(h, 1 + types.indexOf(10));
        // Binding the type 8 row right after the type 10 row must leave carPoolBtn visible and
        // clickable.
        adapter.bindViewHolder(h, 1 + types.indexOf(8));
        assertTrue(h.carPoolBtn.getVisibility() == View.VISIBLE && h.carPoolBtn.isClickable());
    }

    @Test
    public void forcedOnDutyTakesTheCarFromTheOtherDriver() throws Exception {
        // ME is put on duty with an empty shift on the server, so MATE's switch finds the car
        // already taken.
        JSONObject other = RideServer.driver(ME);
        other.put("_onDuty", true);
        other.put("_shift", new JSONObject());
        loginAs(MATE);
        HomeAty home = start(HomeAty.class);
        click(home, R.id.tvSwitch);
        View d = forceDialog(null);
        assertTrue(texts(d).containsAll(Arrays.asList("该车辆已由司机张建国出车，是否强制出车？", "强制出车", "联系客服")));
        // The cancel button starts a dial intent and closes the dialog.
        click(d.findViewById(R.id.base_cancel));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertNull(dialog());

        click(home, R.id.tvSwitch);
        // forceDialog waits for a new dialog, not the one just closed; confirming it puts MATE on
        // duty and takes ME off on the server.
        click(forceDialog(d).findViewById(R.id.base_ok));
        waitFor("on duty", () -> HomeAty.isRunning && RideServer.driver(MATE).getBooleanValue("_onDuty"));
        assertFalse(other.getBooleanValue("_onDuty"));
        assertTrue(texts(home).contains("听单中"));
    }

    @Test
    public void appointmentGrabbedFromTheListOrLost() throws Exception {
        loginAs(ME);
        MyDriverSPUtils.setIsReceiveAfterWork(RuntimeEnvironment.getApplication(), true);
        HomeAty home = start(HomeAty.class);
        waitFor("the orders", () -> types(home).size() == 9);
        // The pickup time is formatted from the order's departTime as the success message shows
        // it.
        String time = new SimpleDateFormat("MM月dd日 HH:mm").format(RideServer.order("1002").getLongValue("departTime"));
        click(row(home, "1002").findViewById(R.id.tvGap));
        waitFor("the grab", () -> texts(home).contains("抢单成功，请在预约时间(" + time + ")前到达上车地点！"));
        assertEquals(ME, RideServer.order("1002").getString("_driver"));
        assertEquals("抢单成功，请按预约时间接乘客", SpeechSynthesizer.getLastText());
        assertEquals(Arrays.asList(6, 1, 1, 1, 1, 5, 4, 5, 3), types(home));

        // Order 1004 is given to MATE on the server after it was listed, so the grab fails and its
        // row is removed.
        assign("1004", 2, MATE);
        click(row(home, "1004").findViewById(R.id.tvGap));
        waitFor("the failure", () -> texts(home).contains("该订单已被抢"));
        assertEquals("抢单失败，该订单已被抢", SpeechSynthesizer.getLastText());
        assertEquals(Arrays.asList(7, 6, 1, 1, 1, 5, 4, 5, 3), types(home));
        assertNull(row(home, "1004"));
    }

    @Test
    public void carpoolRowButtonWalksTheTripToCashPayment() throws Exception {
        MyDriverSPUtils.setIsReceiveAfterWork(RuntimeEnvironment.getApplication(), true);
        HomeAty home = onDuty(ME);
        waitFor("the orders", () -> row(home, "1006") != null);
        // Tapping tvGap on the open carpool order grabs it, after which a type 8 row heads the
        // list.
        click(row(home, "1006").findViewById(R.id.tvGap));
        waitFor("the carpool row", () -> types(home).get(0) == 8);
        assertTrue(texts(row(home, "1006")).containsAll(Arrays.asList("跨城拼车", "到达上车点")));
        click(button(home));
        // Each tap advances the trip on the server, and the button text names the next step; it
        // stays disabled while the passenger, put aboard from the server side, is awaited.
        waitFor("arrived", () -> "等待乘客上车".equals(buttonText(home)));
        assertEquals(3, RideServer.order("1006").getIntValue("status"));
        assertFalse(button(home).isEnabled());
        RideServer.passengerAboard("1006");
        waitFor("aboard", () -> "到达目的地".equals(buttonText(home)));
        click(button(home));
        waitFor("at the destination", () -> "已收到现金".equals(buttonText(home)));
        click(button(home));
        waitFor("the row gone", () -> row(home, "1006") == null);
        // Cash payment leaves the order in status 10 with payType 0, and the row leaves the list.
        assertEquals(10, RideServer.order("1006").getIntValue("status"));
        assertEquals("0", RideServer.order("1006").getString("payType"));
    }

    @Test
    public void listeningSettingsAreSentSavedAndFilterThePopup() throws Exception {
        HomeAty home = onDuty(ME);
        click(home, R.id.tvSettings);
        click(home, R.id.tv5);
        click(home, R.id.tvComplete);
        // With range 5 saved, the popup must show 桃仙机场 and not the order from 北陵公园, 6.1 km away.
        waitFor("the range saved", () -> RideServer.driver(ME).getJSONObject("_listen") != null
                && "5".equals(RideServer.driver(ME).getJSONObject("_listen").getString("scope")));
        RideServer.createOrder(1, false); // from 北陵公园, 6.1 km from the driver's last position (沈阳站)
        RideServer.createOrder(1, false); // from 沈阳北站, 4.4 km
        waitFor("the popup in range", () -> shown(home, "OrderInfoFrg") != null);
        assertTrue(texts(shown(home, "OrderInfoFrg")).contains("桃仙机场"));
        assertFalse(texts(shown(home, "OrderInfoFrg")).contains("北陵公园"));
        idleFor(18000);

        click(home, R.id.tvSettings);
        assertNotNull(shown(home, "OrderSettingsFrg"));
        // Range 3 and realtime off hide the range row; turning appointments off too is refused
        // with a toast and a spoken notice, and it stays selected.
        click(home, R.id.tv3);
        click(home, R.id.tvRealtime);
        assertFalse(home.findViewById(R.id.layRange).isShown());
        click(home, R.id.tvReversation);
        String notice = "实时单和预约单至少选择一项";
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        assertEquals(notice, SpeechSynthesizer.getLastText());
        assertTrue(home.findViewById(R.id.tvReversation).isSelected());
        click(home, R.id.tvComplete);
        waitFor("the settings saved", () -> shown(home, "OrderSettingsFrg") == null);
        // The server holds imme 0, pre 1 and scope 3, and the local preference holds range 3.
        assertEquals(JSON.parseObject("{\"imme\":\"0\",\"pre\":\"1\",\"scope\":\"3\"}"), RideServer.driver(ME).getJSONObject("_listen"));
        assertEquals(3, MyDriverSPUtils.getRealtimeRange(home));

        // With realtime off, only the appointment order of the two may open the popup.
        RideServer.createOrder(1, false);
        RideServer.createOrder(1, true);
        waitFor("the appointment popup", () -> shown(home, "OrderInfoFrg") != null);
        assertTrue(texts(shown(home, "OrderInfoFrg")).contains("大连站"));
    }

    private static List<Integer> types(HomeAty home) {
        return home.homeFrg.getAdapter().getData().stream().map(HomeMsgInfo::getType).collect(Collectors.toList());
    }

    /** The row of the order, or the row showing the text; null when there is none. */
    private static View row(HomeAty home, String key) {
        // Idling first lets pending list changes lay out before holders are looked up.
        idle();
        List<HomeMsgInfo> data = home.homeFrg.getAdapter().getData();
        RecyclerView rv = (RecyclerView) home.homeFrg.getView();
        for (int i = 0; i < data.size(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i + 1);
            // A row matches by order id or by any text in its laid-out view; an id match whose row
            // has no view holder yields null at once, without looking further.
            if (key.equals(data.get(i).getOrderId()) || h != null && texts(h.itemView).contains(key)) {
                return h == null ? null : h.itemView;
            }
        }
        return null;
    }

    private static TextView button(HomeAty home) {
        return row(home, "1006").findViewById(R.id.carPoolBtn);
    }

    /** The carpool row's button text; empty while the row is not laid out. */
    private static String buttonText(HomeAty home) {
        return row(home, "1006") == null ? "" : button(home).getText().toString();
    }

    private static View shown(HomeAty home, String tag) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        // Null for a fragment that is missing or hidden, so callers can test for a shown panel.
        return f == null || f.isHidden() ? null : f.getView();
    }

    /** The force-on-duty dialog, once one other than the last shows. */
    private static View forceDialog(View last) {
        // Comparing decor views with the last dialog keeps the wait from returning the one just
        // dismissed.
        waitFor("the force dialog", () -> dialog() != null && dialog().getWindow().getDecorView() != last
                && texts(dialog().getWindow().getDecorView()).contains("强制出车"));
        return dialog().getWindow().getDecorView();
    }

    /** The activity the app started last. */
    private static Intent started() {
        Intent last = null;
        // Drains the queue of started activities and keeps the last, so each call sees only starts
        // since the previous one; it fails when there were none.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        assertNotNull(last);
        return last;
    }
}
