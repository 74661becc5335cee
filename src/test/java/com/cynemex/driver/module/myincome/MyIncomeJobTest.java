/*
 * Exercises the income screen against RideServer balances: the list of fare and withdrawal rows
 * with paging, the recharge dialog with its WeChat and Alipay orders, and the refusals when the
 * balance sign forbids an action. One test driver has a positive balance and another owes money,
 * and loginAs switches between them within a test. Recharge orders are read back from the server's
 * "recharges" array, which stays null until the first one is placed.
 */
package com.cynemex.driver.module.myincome;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.view.CommonAty;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class MyIncomeJobTest extends AppTest {

    @Test
    public void incomeShowsBalanceRowsAndLoadsMore() throws Exception {
        loginAs("13800000001");
        for (int i = 0; i < 8; i++) {
            // Each added row is dated i+5 days back, 86400000 ms being one day, so i=0 is five
            // days old and i=7 twelve.
            RideServer.driver("13800000001").getJSONArray("_incomes").add(JSONObject.parseObject(
                    "{id:" + (100 + i) + ",money:10,typeName:'现金支付',createdOn:" + (System.currentTimeMillis() - 86400000L * (i + 5)) + ",_income:true}"));
        }
        CommonAty aty = open(MyIncomeFrg.class);
        RecyclerView list = list(aty);
        // Eleven rows on the first page and thirteen after loading more, plus the no-more-data
        // toast, show that the list pages and stops once the server has nothing left.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals("120.5", text(aty, R.id.my_income_ext));
        assertEquals("196.5元", text(aty, R.id.my_income_all));
        list.scrollBy(0, 300);
        View cash = row(list, "-100"), fare = row(list, "+36.5");
        assertTrue(texts(cash).contains("提现") && texts(fare).contains("现金支付"));
        // Withdrawals use the grey color and fares the main color; both rows are found by their
        // signed amount text after the scroll brings them into view.
        assertEquals(aty.getColor(R.color.clr_grey_666), ((TextView) cash.findViewById(R.id.item_income_money)).getCurrentTextColor());
        assertEquals(aty.getColor(R.color.clr_main), ((TextView) fare.findViewById(R.id.item_income_money)).getCurrentTextColor());

        idleFor(600);
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.base_has_nomore_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeOffersTheOwedAmountAndCountsNoUnpaidPayment() throws Exception {
        loginAs("13800000005");
        CommonAty aty = open(MyIncomeFrg.class);
        waitFor("the balance", () -> "-25.5".equals(text(aty, R.id.my_income_ext)));
        click(aty, R.id.header_right);
        // The notice names the owed amount as the only one allowed; its cancel button is clicked
        // first, and the dialog shown after that holds the payment buttons.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("当前用户欠费25.5元，仅可充值25.5元"));
        click(dialog().findViewById(R.id.cancel));
        click(dialog().findViewById(R.id.wechat));
        // The WeChat order counts as right only when the PayReq's prepayId equals the tradeNo the
        // server gave the first recharge, tying the app's request to that order.
        waitFor("the WeChat order", () -> RideServer.state().get("recharges") != null && WXAPIFactory.getLastReq() instanceof PayReq
                && ((PayReq) WXAPIFactory.getLastReq()).prepayId.equals(RideServer.state().getJSONArray("recharges").getJSONObject(0).getString("tradeNo")));
        assertEquals(25.5, RideServer.state().getJSONArray("recharges").getJSONObject(0).getDoubleValue("amount"), 0);

        click(aty, R.id.header_right);
        click(dialog().findViewById(R.id.cancel));
        click(dialog().findViewById(R.id.alipay));
        waitFor("the Alipay answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, RideServer.state().getJSONArray("recharges").size());
        // Unanswered or cancelled payments must leave every recharge unpaid and the balance
        // unchanged, both on the server and on screen.
        assertTrue(RideServer.state().getJSONArray("recharges").stream().noneMatch(r -> ((JSONObject) r).getBooleanValue("paid")));
        assertEquals(-25.5, RideServer.driver("13800000005").getDoubleValue("_balance"), 0);
        assertEquals("-25.5", text(aty, R.id.my_income_ext));
    }

    @Test
    public void rechargeAndWithdrawAreRefusedOnTheWrongSideOfZero() throws Exception {
        loginAs("13800000001");
        CommonAty rich = open(MyIncomeFrg.class);
        waitFor("the balance", () -> "120.5".equals(text(rich, R.id.my_income_ext)));
        click(rich, R.id.header_right);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("当前账户余额大于或等于0，不可充值！"));
        // A non-negative balance blocks recharge before any order is placed, which is why the
        // recharges array is still null.
        assertNull(RideServer.state().get("recharges"));

        loginAs("13800000005");
        CommonAty owing = open(MyIncomeFrg.class);
        waitFor("the balance", () -> "-25.5".equals(text(owing, R.id.my_income_ext)));
        click(owing, R.id.btn_withdraw);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("当前账户余额为0或负数，不可提现！"));
        idle();
        // After idling, no CommonAty has been started, so the refused withdrawal never opened its
        // screen.
        assertFalse(next() instanceof CommonAty);
    }
}
