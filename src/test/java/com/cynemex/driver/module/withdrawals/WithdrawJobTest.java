/*
 * Drives a driver's withdraw form from start to finish and checks the result on RideServer.
 * openForm logs in, opens the income screen, waits for the balance and presses withdraw. fill
 * types card, amount and password, then submits. The first test expects a withdrawal of 20 from
 * 120.5 to leave 100.5 and to open the completion screen. The second expects every rejected entry,
 * including a password the server refuses, to leave the balance at 120.5.
 */
package com.cynemex.driver.module.withdrawals;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.myincome.MyIncomeFrg;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class WithdrawJobTest extends AppTest {

    @Test
    public void withdrawLowersTheBalanceAndShowsTheCompletion() throws Exception {
        CommonAty form = openForm();
        assertTrue(texts(form).contains("张建国"));
        // The hint carries the balance the income screen loaded, and that balance is the upper
        // limit the amount check enforces below.
        assertEquals("最多不能大于120.5元", ((EditText) form.findViewById(R.id.withdraw_money)).getHint().toString());
        fill(form, "6222020200112233", "20", "123456");
        CommonAty done = follow(CommonAty.class);
        assertTrue(fragment(done) instanceof WithdrawCompleteFrg);
        assertTrue(form.isFinishing());
        // 120.5 minus 20 gives exactly 100.5 in double arithmetic, so a delta of 0 is safe here.
        assertEquals(100.5, RideServer.driver("13800000001").getDoubleValue("_balance"), 0);
    }

    @Test
    public void aWrongFormIsRefusedAndTheBalanceKept() throws Exception {
        CommonAty form = openForm();
        // Each row holds card, amount, password and expected toast. "120.51" is just over the
        // limit, "0" is the lower bound, "." is not a number, the card is too short and the
        // password is empty. None of these finishes the form, so the same form is reused.
        String[][] cases = {
                {"6222020200112233", "120.51", "123456", "提现金额应大于0且不能超过120.5"},
                {"6222020200112233", "0", "123456", "提现金额应大于0且不能超过120.5"},
                {"6222020200112233", ".", "123456", "提现金额应大于0且不能超过120.5"},
                {"12345", "20", "123456", "请填写正确的卡号"},
                {"6222020200112233", "20", "", "请输入密码"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fill(form, "6222020200112233", "20", "654321");
        // This entry passes every local check, so the refusal arrives later from the server and
        // has to be polled for.
        waitFor("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // No started activity means the completion screen never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(120.5, RideServer.driver("13800000001").getDoubleValue("_balance"), 0);
    }

    /** The driver's income screen, then its withdraw button, as the driver goes. */
    private static CommonAty openForm() throws Exception {
        loginAs("13800000001");
        CommonAty income = open(MyIncomeFrg.class);
        waitFor("the balance", () -> texts(income).contains("120.5"));
        click(income, R.id.btn_withdraw);
        return follow(CommonAty.class);
    }

    /**
     * All three fields are retyped on every call, so nothing carries over from the previous
     * attempt.
     */
    private static void fill(CommonAty form, String card, String money, String password) {
        type(form, R.id.withdraw_card, card);
        type(form, R.id.withdraw_money, money);
        type(form, R.id.withdraw_password, password);
        click(form, R.id.btn_withdraw);
    }
}
