/*
 * Tests ChangePasswordAty in three roles: the forced change after a first login, the
 * forgotten-password reset by SMS code, and the change from settings for a driver who is logged
 * in. It also checks that banned and unknown phones are refused. Every flow ends in `change`,
 * which returns the toast shown after the change button. Results are checked both on screen and in
 * the driver's RideServer record, where the password and isfirst fields show whether the change
 * reached the server.
 */
package com.cynemex.driver.module.login;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.settting.SettingFrg;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rideserver.RideServer;

public class PasswordJobTest extends AppTest {

    @Test
    public void firstLoginChangesThePassword() throws Exception {
        LoginAty login = start(LoginAty.class);
        type(login, R.id.et_phone, "13800000005");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.cb_login_agree);
        click(login, R.id.btn_login);
        ChangePasswordAty a = follow(ChangePasswordAty.class);
        // A first login stops at the change screen and logs the driver in only after the change
        // succeeds.
        assertFalse("not logged in before the change", LoginUtil.isLogin());
        assertTrue(texts(a).contains("修改密码"));
        // The phone comes from the login screen and cannot be edited here.
        assertFalse(a.findViewById(R.id.et_phone).isEnabled());
        assertEquals("密码修改成功", change(a, "13800000005", "654321", "654321"));
        ChangePwdSuccessAty ok = follow(ChangePwdSuccessAty.class);
        assertTrue(texts(ok).containsAll(Arrays.asList("孙晓明", "沈阳顺达出租汽车公司", "辽A10001")));
        assertTrue(LoginUtil.isLogin());
        assertEquals("654321", RideServer.driver("13800000005").getString("password"));
        // The server now holds isfirst as "1", which is what ends the forced change for this
        // driver.
        assertEquals("1", RideServer.driver("13800000005").getString("isfirst"));
        click(ok, R.id.btn_login);
        follow(HomeAty.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginAty login = start(LoginAty.class);
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.tx_login_forgot_password);
        ChangePasswordAty a = follow(ChangePasswordAty.class);
        assertTrue(texts(a).contains("忘记密码"));
        TextView verify = a.findViewById(R.id.tx_verify_btn);
        // A ten-digit phone keeps the code button disabled.
        type(a, R.id.et_phone, "1380000000");
        assertFalse(verify.isEnabled());
        type(a, R.id.et_phone, "13800000001");
        click(verify);
        // Requesting a code turns the button into a countdown that starts at "60s".
        waitFor("the countdown", () -> "60s".equals(verify.getText().toString()));
        type(a, R.id.et_verify, "1");
        assertFalse("no resend during the countdown", verify.isEnabled());
        // Idling 60 seconds runs the countdown out, so the button shows the resend label and is
        // enabled again.
        idleFor(60000);
        assertEquals("重发", verify.getText().toString());
        assertTrue(verify.isEnabled());

        type(a, R.id.et_verify, "123");
        type(a, R.id.et_new_password, "654321");
        type(a, R.id.et_confirm_password, "654321");
        // The button is enabled only with a code of at least 4 characters: "123" fails here even
        // though the passwords match.
        assertFalse("a code has 4 characters at least", a.findViewById(R.id.btn_change).isEnabled());
        type(a, R.id.et_verify, "12345");
        type(a, R.id.et_confirm_password, "12345");
        // Now the code "12345" is long enough, but the confirmation "12345" is one character short
        // of the 6-character minimum.
        assertFalse("a password has 6 characters at least", a.findViewById(R.id.btn_change).isEnabled());
        // This passes the length rules but differs from the new password, so the click itself
        // shows the mismatch toast.
        type(a, R.id.et_confirm_password, "654320");
        assertEquals("密码不一致", toastAfter(() -> click(a, R.id.btn_change)));
        type(a, R.id.et_confirm_password, "654321");
        String code = RideServer.lastSmsCode("13800000001");
        // Picks a code that is surely different from the one sent: "0000" if the real code is
        // "9999", otherwise "9999".
        type(a, R.id.et_verify, code.equals("9999") ? "0000" : "9999");
        assertEquals("验证码错误", toastAfter(() -> click(a, R.id.btn_change)));
        // The refused attempts left the stored password untouched.
        assertEquals("123456", RideServer.driver("13800000001").getString("password"));
        assertEquals("密码修改成功", change(a, "13800000001", "654321", "654321"));
        ChangePwdSuccessAty ok = follow(ChangePwdSuccessAty.class);
        assertEquals("654321", RideServer.driver("13800000001").getString("password"));
        // Back on the success screen goes on to home and finishes that screen.
        ok.onBackPressed();
        follow(HomeAty.class);
        assertTrue("Back leaves the success screen", ok.isFinishing());
    }

    @Test
    public void smsAndResetAreRefusedToBannedAndUnknownPhones() throws Exception {
        // Opens the screen directly in forgot-password mode through the SHOW_TYPE extra.
        ChangePasswordAty a = start(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordAty.class)
                .putExtra(ChangePasswordAty.SHOW_TYPE, ChangePasswordAty.ShowType.FORGOT_PASSWORD));
        type(a, R.id.et_phone, "13800000003");
        click(a, R.id.tx_verify_btn);
        dialogWith("您的账号已被封，如有疑问请联系客服");
        // The banned phone is refused before any SMS code is recorded for it.
        assertNull(RideServer.lastSmsCode("13800000003"));
        // `change` waits for a code, so one is issued for the unknown phone; the refusal comes
        // only when the reset is confirmed.
        change(a, "13900000000", "654321", "654321");
        dialogWith("请检查输入是否正确，或者联系所属公司进行验证。");
    }

    @Test
    public void settingsChangeThePasswordOfTheDriverLoggedIn() throws Exception {
        loginAs("13800000001");
        // The token before the change, compared after it to show that the app stores the new token
        // it receives.
        String token = SPUtil.getInstance().getToken();
        click(open(SettingFrg.class), R.id.setting_reset_pwd);
        ChangePasswordAty a = follow(ChangePasswordAty.class);
        EditText phone = a.findViewById(R.id.et_phone);
        assertEquals("13800000001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        assertEquals("密码修改成功", change(a, "13800000001", "abcdef", "abcdef"));
        follow(ChangePwdSuccessAty.class);
        assertEquals("abcdef", RideServer.driver("13800000001").getString("password"));
        assertNotEquals("the new token is kept", token, SPUtil.getInstance().getToken());
    }

    /** Asks for an SMS code for the phone, types it and the passwords, and confirms: the toast that follows. */
    private static String change(ChangePasswordAty a, String phone, String password, String confirm) {
        type(a, R.id.et_phone, phone);
        // Reuses a code already sent to this phone. Otherwise a second request in the same test
        // would meet the countdown that keeps the button disabled.
        if (RideServer.lastSmsCode(phone) == null) {
            click(a, R.id.tx_verify_btn);
            waitFor("the SMS code", () -> RideServer.lastSmsCode(phone) != null);
        }
        type(a, R.id.et_verify, RideServer.lastSmsCode(phone));
        type(a, R.id.et_new_password, password);
        type(a, R.id.et_confirm_password, confirm);
        return toastAfter(() -> click(a, R.id.btn_change));
    }
}
