/*
 * Tests the login screen against RideServer. Covered cases are a login that reaches home, and
 * refusals for a malformed phone, a wrong password, a banned driver and an unknown one. Also
 * covered are the dialog that sends a driver with unfinished registration to the first missing
 * form, and a rejected insurance. The field `screen` is shared by the helper `login`, which starts
 * LoginAty only once per test. State such as the failed-attempt counter and the agreement box
 * therefore carries over between calls in one test. Each case is picked by the phone used, and
 * server records are looked up and edited by that phone.
 */
package com.cynemex.driver.module.login;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.reg.CheckSuccessActivity;
import com.cynemex.driver.module.reg.DriverActivity;
import com.cynemex.driver.module.reg.DriverOneActivity;
import com.cynemex.driver.module.reg.InsuranceActivity;
import com.cynemex.taxicommon.TaxiConfig;

import org.junit.Test;

import rideserver.RideServer;

public class LoginJobTest extends AppTest {
    /**
     * Null at the start of each test; the first call to `login` or `start` in a test fills it.
     */
    private LoginAty screen;

    @Test
    public void logsInToHome() throws Exception {
        screen = start(LoginAty.class);
        type(screen, R.id.et_phone, "13800000001");
        type(screen, R.id.et_login_password, "123456");
        // Both fields are filled, yet the button stays disabled until the agreement box is ticked.
        assertFalse("login needs the agreement", screen.findViewById(R.id.btn_login).isEnabled());
        click(screen, R.id.cb_login_agree);
        assertTrue(screen.findViewById(R.id.btn_login).isEnabled());
        click(screen, R.id.btn_login);
        HomeAty home = follow(HomeAty.class);
        assertTrue(LoginUtil.isLogin());
        waitFor("the driver's data on the home screen", () -> texts(home).contains("张建国"));
        // Opening the login screen again while logged in forwards to home and finishes the login
        // screen.
        LoginAty again = start(LoginAty.class);
        follow(HomeAty.class);
        assertTrue("logged in, the login screen closes", again.isFinishing());
    }

    @Test
    public void refusesBadPhoneWrongPasswordBannedAndUnknownDrivers() throws Exception {
        // A ten-digit phone fails the local format check before anything is sent.
        assertEquals("请输入正确的１１位手机号码", toastAfter(() -> login("1380000000", "123456")));
        assertEquals("密码错误", toastAfter(() -> login("13800000001", "bad")));
        // The same screen is reused, so failures accumulate: the third wrong password shows the
        // forgotten-password hint instead, and the fourth goes back to the plain message.
        assertEquals("密码错误", toastAfter(() -> login("13800000001", "bad")));
        assertEquals("third failure adds the hint", "如忘记密码，请用忘记密码找回", toastAfter(() -> login("13800000001", "bad")));
        assertEquals("密码错误", toastAfter(() -> login("13800000001", "bad")));

        login("13800000003", "123456");
        tap(dialogWith("您的账号已被封，如有疑问请联系客服"), "联系客服");
        // The contact button of the ban dialog dials the customer service number from TaxiConfig.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + TaxiConfig.getCustomerServicePhone(), dial.getDataString());

        login("13900000000", "123456");
        dialogWith("您的手机号未经过公司验证，请联系所属公司");
        assertFalse(LoginUtil.isLogin());
    }

    @Test
    public void incompleteDataOpensTheFirstMissingSection() throws Exception {
        // Entry i lists the sections still missing when the server's _regStep is i. The matching
        // entry of `first` is the form opened for the first of them.
        String[] missing = {"《车辆基本信息》、《车辆保险信息》、《驾驶员基本信息》及《网约车驾驶员信息》",
                "《车辆保险信息》、《驾驶员基本信息》及《网约车驾驶员信息》", "《驾驶员基本信息》及《网约车驾驶员信息》", "《网约车驾驶员信息》"};
        Class<?>[] first = {CheckSuccessActivity.class, InsuranceActivity.class, DriverOneActivity.class, DriverActivity.class};
        screen = start(LoginAty.class);
        // The common parameters must be stored first; the end of this test shows the dialog's
        // button opens nothing without them.
        waitFor("the common parameters", () -> !SPUtil.getInstance().getData("CommonParamsBean").isEmpty());
        for (int step = 0; step < 4; step++) {
            // Each pass sets the server's registration step to the loop index. For example, step 2
            // leaves the last two sections missing and opens DriverOneActivity.
            RideServer.driver("13800000004").put("_regStep", step);
            login("13800000004", "123456");
            tap(dialogWith("您还未完成" + missing[step] + "的资料填写，请完善以上资料。"), "去完善");
            follow(first[step].asSubclass(Activity.class));
        }
        // By now the plate and licence id from the server's answer have been saved locally.
        assertEquals("辽A10004", SPUtil.getInstance().getData("plateNum"));
        assertEquals("210202199004048765", SPUtil.getInstance().getData("licenseId"));

        // With the common parameters cleared, the same dialog button shows the not-initialised
        // toast and starts no activity.
        SPUtil.getInstance().setData("CommonParamsBean", null);
        RideServer.driver("13800000004").put("_regStep", 0);
        login("13800000004", "123456");
        assertEquals("配置信息初始化未完成,请稍候重试", toastAfter(() -> tap(dialogWith("《车辆基本信息》"), "去完善")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rejectedInsuranceReopensTheInsuranceForm() throws Exception {
        RideServer.rejectDriver("13800000002", false, "保单已过期");
        login("13800000002", "123456");
        tap(dialogWith("审核不通过,原因为:保单已过期"), "重新填写");
        follow(InsuranceActivity.class);
        assertEquals("辽A10002", SPUtil.getInstance().getData("plateNum"));
        // A rejected driver is sent to fix the form but stays logged out.
        assertFalse(LoginUtil.isLogin());
    }

    private void login(String phone, String password) {
        if (screen == null) {
            screen = start(LoginAty.class);
        }
        // Ticks the agreement only when it is not yet selected, because a second click would
        // untick it on a reused screen.
        if (!screen.findViewById(R.id.cb_login_agree).isSelected()) {
            click(screen, R.id.cb_login_agree);
        }
        type(screen, R.id.et_phone, phone);
        type(screen, R.id.et_login_password, password);
        click(screen, R.id.btn_login);
    }
}
