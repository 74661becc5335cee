/*
 * Walks through driver registration in three steps. Step one runs ChangePasswordAty in register
 * mode: the phone is verified by SMS code and a password is set. Step two, RegisterAty, needs a
 * profile picture chosen through an ACTION_GET_CONTENT result. Step three, Register2Aty, takes
 * name, ID, car data and plate, then asks for car type and model in dialogs. Robolectric does not
 * run activities started for a result, so the tests take the pending request and hand back a
 * result themselves. The driver stored under PHONE is then checked field by field on RideServer.
 */
package com.cynemex.driver.module.login;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.view.WheelAty;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class RegisterJobTest extends AppTest {
    private static final String PHONE = "13900000001";

    @Test
    public void registersANewDriverInThreeSteps() throws Exception {
        RegisterAty step2 = verifyPhone(PHONE, "246810");
        // Pressing next before a picture is chosen shows the set-avatar toast.
        assertEquals("请先设置头像", toastAfter(() -> click(step2, R.id.btnNext)));
        click(step2, R.id.imageView);
        IntentForResult pick = shadowOf(step2).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Hands back a file URI as the picker's answer, which sets the avatar that step two
        // requires.
        shadowOf(step2).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        click(step2, R.id.btnNext);

        Register2Aty step3 = follow(Register2Aty.class);
        click(step3, R.id.tvRegisterCarIdPrefix);
        IntentForResult wheelRequest = shadowOf(step3).getNextStartedActivityForResult();
        // The wheel is started from the captured intent; its result code and intent are then
        // passed back to step three by hand.
        WheelAty wheel = start(wheelRequest.intent);
        // Index 1 of the wheel container is the letter column. Value 1 gives the "辽B" prefix
        // asserted below, while the third test, which never opens the wheel, ends with "辽A".
        NumberPicker letters = (NumberPicker) ((ViewGroup) wheel.findViewById(R.id.wheel_container)).getChildAt(1);
        letters.setValue(1);
        click(wheel, R.id.wheel_ok);
        shadowOf(step3).receiveResult(wheelRequest.intent, shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        assertEquals("辽B", text(step3, R.id.tvRegisterCarIdPrefix));
        type(step3, R.id.etRegisterName, "周新");
        type(step3, R.id.etRegisterId, "21010219900101123x");
        type(step3, R.id.etRegisterCarType, "大众帕萨特");
        type(step3, R.id.etRegisterCarColor, "黑色");
        type(step3, R.id.etRegisterCarId, "12345");
        click(step3, R.id.btnSubmit);
        // The first dialog picks the car type and the second the model; "专车" and "舒适型" are stored
        // as "2" in _carKind and carModels.
        tap(dialogWith("出租车"), "专车");
        tap(dialogWith("舒适型"), "舒适型");
        follow(HomeAty.class);

        JSONObject d = RideServer.driver(PHONE);
        assertNotNull("the server has the new driver", d);
        assertEquals("246810", d.getString("password"));
        assertEquals("辽B12345", d.getString("plateNum"));
        assertEquals("21010219900101123x", d.getString("licenseId"));
        assertEquals("2", d.getString("_carKind"));
        assertEquals("2", d.getString("carModels"));
        assertTrue("the picked picture went up", d.getString("userPic").endsWith(".jpg"));
    }

    @Test
    public void stepOneNeedsTheAgreementAndTheRightCode() throws Exception {
        ChangePasswordAty a = start(new Intent(RuntimeEnvironment.getApplication(), ChangePasswordAty.class)
                .putExtra(ChangePasswordAty.SHOW_TYPE, ChangePasswordAty.ShowType.REGISTER_DRIVER));
        fill(a, PHONE, "246810");
        // One click unticks the agreement box, so the next press is refused; the second click
        // ticks it again.
        click(a, R.id.cb_register_agree);
        assertEquals("同意使用协议之后才能进入下一步操作", toastAfter(() -> click(a, R.id.btn_change)));
        click(a, R.id.cb_register_agree);
        // A code surely unlike the one sent, so the server answers with the wrong-code toast.
        type(a, R.id.et_verify, RideServer.lastSmsCode(PHONE).equals("9999") ? "0000" : "9999");
        assertEquals("验证码错误", toastAfter(() -> click(a, R.id.btn_change)));
        // Waits out the 60-second countdown so `fill` can request a code for another phone.
        idleFor(60000);
        // An already registered phone passes every local check and is refused only by the server.
        fill(a, "13800000001", "246810");
        assertEquals("该手机号已注册", toastAfter(() -> click(a, R.id.btn_change)));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void stepThreeChecksTheIdAndPlateAndShowsARefusal() throws Exception {
        verifyPhone(PHONE, "246810");
        Register2Aty a = start(Register2Aty.class);
        type(a, R.id.etRegisterName, "周新");
        // A 16-digit ID is refused first, even though the 4-digit plate is also short.
        type(a, R.id.etRegisterId, "2101021990010112");
        type(a, R.id.etRegisterCarType, "大众帕萨特");
        type(a, R.id.etRegisterCarColor, "黑色");
        type(a, R.id.etRegisterCarId, "1234");
        assertEquals("请输入您的身份证号", toastAfter(() -> submitAs(a, "出租车")));
        type(a, R.id.etRegisterId, "210102199001011234");
        // With the ID fixed, the 4-digit plate is the next thing refused.
        assertEquals("请输入车牌号", toastAfter(() -> submitAs(a, "拼车")));
        type(a, R.id.etRegisterCarId, "12345");
        // Stores a picture path directly, so step three has an avatar without going through step
        // two.
        SPUtil.getInstance().setData("registerDriverPic", picture().getPath());
        submitAs(a, "拼车");
        follow(HomeAty.class);
        // "拼车" is stored as _carKind "3".
        assertEquals("3", RideServer.driver(PHONE).getString("_carKind"));
        assertEquals("辽A12345", RideServer.driver(PHONE).getString("plateNum"));
        // Submitting once more after registration succeeded is refused by the server with the
        // verify-phone toast.
        submitAs(a, "出租车");
        waitFor("the server's refusal", () -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Presses submit and taps the given option in the car type dialog, which is found by its "出租车"
     * entry.
     */
    private static void submitAs(Register2Aty a, String carType) {
        click(a, R.id.btnSubmit);
        tap(dialogWith("出租车"), carType);
    }

    /** Registration step 1 from the login screen: the phone verified by its SMS code, the password set. */
    private static RegisterAty verifyPhone(String phone, String password) {
        LoginAty login = start(LoginAty.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tx_login_help);
        ChangePasswordAty a = follow(ChangePasswordAty.class);
        assertTrue(texts(a).containsAll(Arrays.asList("注册（1/3）", "下一步")));
        fill(a, phone, password);
        click(a, R.id.btn_change);
        return follow(RegisterAty.class);
    }

    private static void fill(ChangePasswordAty a, String phone, String password) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tx_verify_btn);
        // Passes as soon as RideServer holds any code for the phone, including one left from an
        // earlier request.
        waitFor("the SMS code", () -> RideServer.lastSmsCode(phone) != null);
        type(a, R.id.et_verify, RideServer.lastSmsCode(phone));
        type(a, R.id.et_new_password, password);
        type(a, R.id.et_confirm_password, password);
    }
}
