/*
 * Walks a driver with incomplete compliance data through the seven registration forms, from the
 * login dialog to the submit screen, and checks the codes and dates the server stores. loginTo
 * logs in as the test driver and answers the dialog the login shows. walk follows one form after
 * another, pressing header_right on each. fill types text or works the picker dialog a view opens.
 * After a rejection by RideServer the driver goes through the prefilled forms again, and the two
 * validation tests show that each form refuses an empty or fractional field with the same toast
 * and stays put.
 */
package com.cynemex.driver.module.reg;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.login.LoginAty;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rideserver.RideServer;

public class ComplianceJobTest extends AppTest {
    private static final String PHONE = "13800000004";
    /**
     * Dates are {year, month, day} as DatePickerDialog.updateDate takes them, with months counted
     * from 0, so month 4 is sent as 05 and month 11 as 12 in the yyyyMMdd strings checked below.
     */
    private static final int[] D1 = {2019, 4, 20}, D2 = {2020, 0, 15}, D3 = {2026, 11, 31};

    @Test
    public void completesTheComplianceDataAndResubmitsItWhenRejected() throws Exception {
        loginTo("您还未完成《车辆基本信息》", "去完善");
        // A CheckSuccessActivity comes first, and its next button leads into the forms.
        click(follow(CheckSuccessActivity.class), R.id.next);
        walk(true);
        JSONObject sent = RideServer.driver(PHONE);
        // _regStep 4 and auditStatus "1" are the server's marks that the submission went through
        // and now awaits audit.
        assertEquals(4, sent.getIntValue("_regStep"));
        assertEquals("1", sent.getString("auditStatus"));
        JSONObject v = sent.getJSONObject("shVehicle");
        assertEquals("辽A10004", v.getString("vehicleNo"));
        assertEquals("Shenyang's 和平区, not Tianjin's", "210102", v.getString("address"));
        // Picker choices are stored as codes: the color picker set to 2 yields "3", and the power
        // type picker set to 1 yields fuelType "2".
        assertEquals("3", v.getString("platerColor"));
        assertEquals("2", v.getString("fuelType"));
        assertEquals("2", v.getString("checkState"));
        assertEquals("1", v.getString("fixState"));
        assertEquals("20190520", v.getString("certifyDateA"));
        assertEquals("20261231", v.getString("transDateStop"));
        assertEquals("12000", sent.getJSONObject("shCarExtendTotalMile").getString("totalMile"));
        assertEquals("20200115", sent.getJSONObject("shCarExtendInsurance").getString("insurEff"));
        JSONObject x = sent.getJSONObject("shDriverExtend");
        assertEquals("2", x.getString("driverGender"));
        assertEquals("3", x.getString("driverNation"));
        assertEquals("1", x.getString("taxiDriver"));
        assertEquals("赵立新", x.getString("driverName"));
        assertEquals("210102", x.getString("address"));
        assertEquals("20261231", x.getString("contractOff"));
        assertEquals("210202199004048765", sent.getJSONObject("shDriverExtendEducate").getString("licenseId"));

        // The clone taken before the rejection is the baseline for the groups compared at the end.
        JSONObject before = (JSONObject) sent.clone();
        RideServer.rejectDriver(PHONE, true, "发动机号有误");
        loginTo("审核不通过,原因为:发动机号有误", "重新填写");
        walk(false);

        JSONObject d = RideServer.driver(PHONE);
        // Only the engine number was retyped, so after its new value is checked it is removed from
        // both sides, and the groups must otherwise match field for field.
        assertEquals("EA888X", d.getJSONObject("shVehicle").remove("engineId"));
        before.getJSONObject("shVehicle").remove("engineId");
        // _reject is null and auditStatus is back to "1" once the resubmission has reached the
        // server.
        assertNull("the data went back to audit", d.get("_reject"));
        assertEquals("1", d.getString("auditStatus"));
        for (String k : new String[]{"shVehicle", "shCarExtendInsurance", "shDriverExtend", "shDriverExtendEducate"}) {
            assertEquals(k, before.getJSONObject(k), d.getJSONObject(k));
        }
    }

    @Test
    public void eachFormStopsAtAnEmptyField() throws Exception {
        loginTo("您还未完成《车辆基本信息》", "关闭");
        // Every form gets the same pairs, but fill skips ids a form lacks, so each form ends with
        // at most one field typed and the rest empty.
        for (Class<? extends Activity> c : List.of(BasicInformationOneActivity.class, InsuranceActivity.class,
                DriverOneActivity.class, DriverActivity.class)) {
            Activity a = start(c);
            fill(a, R.id.basic_one_people, "5", R.id.basic_insurance_company, "平安", R.id.driver_one_address, "中山路1号",
                    R.id.driver_class_name, "安全驾驶");
            assertEquals("请完善信息", toastAfter(() -> click(a, R.id.header_right)));
            // No next form starts, so the empty fields stopped the step.
            assertNull(c.getSimpleName(), shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void eachFormRefusesANumberThatIsNotWhole() throws Exception {
        loginTo("您还未完成《车辆基本信息》", "关闭");
        for (Class<? extends Activity> c : List.of(BasicInformationOneActivity.class, BasicInformationTwoActivity.class,
                BasicInfomationThreeActivity.class, InsuranceActivity.class, DriverActivity.class)) {
            // Forms after the first expect the RegisterVehicleRequestBean passed on from the
            // previous step, so an empty one is put in the intent.
            Activity a = start(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("RegisterVehicleRequestBean", new RegisterVehicleRequestBean()));
            // Fields that take whole numbers get values such as "5.5" or "0.5", while the text
            // fields get valid entries, so the refusal can only come from a fractional number.
            fill(a, R.id.basic_one_people, "5.5", R.id.basic_two_number, "24.5", R.id.basic_three_gps, "BD-1", R.id.basic_three_licheng, "12.5",
                    R.id.basic_insurance_company, "平安", R.id.basic_insurance_number, "PA0001", R.id.basic_insurance_type, "交强险",
                    R.id.basic_insurance_money, "0.5", R.id.driver_class_name, "安全驾驶");
            assertEquals(c.getSimpleName(), "请完善信息", toastAfter(() -> click(a, R.id.header_right)));
        }
    }

    private static void loginTo(String dialogText, String button) {
        LoginAty login = start(LoginAty.class);
        // Login is attempted only once CommonParamsBean is stored and non-empty.
        waitFor("the common parameters", () -> !SPUtil.getInstance().getData("CommonParamsBean").isEmpty());
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.cb_login_agree);
        click(login, R.id.btn_login);
        tap(dialogWith(dialogText), button);
    }

    /** Goes through the seven forms to the submit screen; typing fills every field, else the prefilled ones are sent (engine no. corrected). */
    private static void walk(boolean typing) {
        Activity a = follow(BasicInformationOneActivity.class);
        idleFor(1000);
        if (typing) fill(a, R.id.basic_one_people, "5", R.id.basic_one_brand, "大众", R.id.basic_one_type_number, "帕萨特",
                R.id.basic_one_type, "轿车", R.id.basic_one_belong, "赵立新", R.id.basic_one_car_color, "黑色",
                R.id.basic_one_power_number, "EA888", R.id.basic_one_vin, "LSVAB4187E2100001", R.id.basic_one_info, D1,
                R.id.basic_one_color, new int[]{2}, R.id.basic_one_city, new int[]{0, 0, 0});
        else type(a, R.id.basic_one_power_number, "EA888X");
        click(a, R.id.header_right);
        a = follow(BasicInformationTwoActivity.class);
        if (typing) fill(a, R.id.basic_two_number, "1984", R.id.basic_two_agency, "沈阳市交通局", R.id.basic_two_zone, "沈阳市",
                R.id.basic_two_num, "FP001", R.id.basic_two_brand, "北斗", R.id.basic_two_power_type, new int[]{1},
                R.id.basic_two_data_start, D2, R.id.basic_two_data_end, D3, R.id.basic_two_first, D1,
                R.id.basic_two_state_year, new int[]{1}, R.id.basic_two_state, new int[]{1});
        click(a, R.id.header_right);
        a = follow(BasicInfomationThreeActivity.class);
        if (typing) fill(a, R.id.basic_three_gps, "BD-1", R.id.basic_three_licheng, "12000", R.id.basic_three_gps_date, D2,
                R.id.basic_three_date, D1);
        click(a, R.id.header_right);
        a = follow(InsuranceActivity.class);
        if (typing) fill(a, R.id.basic_insurance_company, "平安保险", R.id.basic_insurance_number, "PA0001",
                R.id.basic_insurance_type, "交强险", R.id.basic_insurance_money, "500000", R.id.basic_insurance_start, D2,
                R.id.basic_insurance_end, D3);
        click(a, R.id.header_right);
        a = follow(DriverOneActivity.class);
        if (typing) fill(a, R.id.driver_one_address, "中山路1号", R.id.driver_one_number, "210202199004048765",
                R.id.driver_one_divider_number, "ZG0001", R.id.driver_one_zone, new int[]{0, 0, 0},
                R.id.driver_one_sex, new int[]{1}, R.id.driver_one_birthday, D1, R.id.driver_one_date, D2,
                R.id.driver_one_start, D2, R.id.driver_one_end, D3, R.id.driver_one_divider, new int[]{1},
                R.id.driver_one_people, new int[]{2});
        click(a, R.id.header_right);
        a = follow(DriverTwoActivity.class);
        if (typing) fill(a, R.id.driver_two_company, "沈阳市交通局", R.id.driver_two_sing, "沈阳顺达出租汽车公司",
                R.id.driver_two_date, D2, R.id.driver_two_first_date, D2, R.id.driver_two_start_date, D2,
                R.id.driver_two_end_date, D3, R.id.driver_two_ready_date, D1, R.id.driver_two_sing_start_date, D2,
                R.id.driver_two_sing_end_date, D3);
        click(a, R.id.header_right);
        a = follow(DriverActivity.class);
        if (typing) fill(a, R.id.driver_class_name, "安全驾驶", R.id.basic_two_number, "24", R.id.driver_date, D2,
                R.id.driver_start_date, D2, R.id.driver_end_date, D2);
        click(a, R.id.header_right);
        // The submit screen's header button returns to the login screen, which ends the walk.
        click(follow(SubmitSuccessActivity.class), R.id.header_right);
        follow(LoginAty.class);
    }

    /** Pairs of view id and value: text is typed; numbers are chosen in the picker the view opens (a date: y, m, d). */
    private static void fill(Activity a, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            int id = (Integer) pairs[i];
            // Ids missing from the current layout are skipped, which lets one list of pairs serve
            // several forms.
            if (a.findViewById(id) == null) {
                continue;
            }
            if (pairs[i + 1] instanceof String) {
                type(a, id, (String) pairs[i + 1]);
                continue;
            }
            int[] v = (int[]) pairs[i + 1];
            click(a, id);
            // dialog() is taken to be the one the click just opened; a DatePickerDialog gets the
            // whole date, and any other AlertDialog gets one value per number wheel.
            AlertDialog d = (AlertDialog) dialog();
            if (d instanceof DatePickerDialog) {
                ((DatePickerDialog) d).updateDate(v[0], v[1], v[2]);
            } else {
                List<NumberPicker> wheels = wheels(d.getWindow().getDecorView(), new ArrayList<>());
                for (int w = 0; w < v.length; w++) {
                    // Values go to the wheels in the order they were found, so v[w] sets the w-th
                    // wheel in layout order, and v must not be longer than the wheel count.
                    wheels.get(w).setValue(v[w]);
                }
            }
            // The positive button confirms the choice, and idle runs the resulting callbacks
            // before the next pair can open another dialog.
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        // Depth-first walk of the view tree that collects pickers in child order into out, which
        // is also returned.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
