/*
 * Collects a driver's training details (course name, duration and three dates) and submits them.
 * Inputs and date pickers fill a ShDriverExtendEducateRequestBean, which is prefilled from the
 * stored driver record when the logged-in phone matches it. submit validates the fields in order,
 * adds the license ID and address from SPUtil, and posts the bean as a string map built by
 * reflection. requestSuccess then chains a second post to driverToAudit for a matching driver.
 * Every other outcome it handles opens SubmitSuccessActivity.
 */
package com.cynemex.driver.module.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.cynemex.base.BaseAty;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AndroidApplication;
import com.cynemex.driver.R;
import com.cynemex.driver.module.login.DriverInfoBean;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.utils.FormatUtils;
import com.cynemex.taxicommon.view.HeaderView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;

public class DriverActivity extends BaseAty {

    public static void start(Context context) {
        Intent starter = new Intent(context, DriverActivity.class);
        context.startActivity(starter);
    }
    /**
     * The bean is created empty here rather than passed in. initView may prefill it, the date
     * pickers and submit write to it, and submit posts it.
     */
    private ShDriverExtendEducateRequestBean requestBean = new ShDriverExtendEducateRequestBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_layout);
        initView();
    }

    private TextView driver_date, driver_start_date, driver_end_date;
    private EditText driver_class_name, basic_two_number;
    private void initView() {
        driver_class_name = (EditText) findViewById(R.id.driver_class_name);
        driver_date = (TextView) findViewById(R.id.driver_date);
        // Each date label passes its own type to initDate: 0 for the course date, 1 for the start
        // time and 2 for the stop time.
        driver_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                    initDate(driver_date, 0).show();
                }
            });
        driver_start_date = (TextView) findViewById(R.id.driver_start_date);
        driver_start_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                    initDate(driver_start_date, 1).show();
                }
            });
        driver_end_date = (TextView) findViewById(R.id.driver_end_date);
        driver_end_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                    initDate(driver_end_date, 2).show();
                }
            });
        basic_two_number = (EditText) findViewById(R.id.basic_two_number);
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("网约车驾驶员信息");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setRightText("下一步");
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                submit();
            }
        });
        // Prefill runs only when a stored record exists, a phone is known and equals its mobile,
        // and the record has training data. Bean values are copied first and then shown. The dates
        // appear as the stored raw values, not as the picker's formatted text.
        if(AndroidApplication.bean != null){
            if(AndroidApplication.phone != null){
                if(AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
                    DriverInfoBean.DataBean.ShDriverExtendEducateBean shDriverExtendEducate = AndroidApplication.bean.getData().getShDriverExtendEducate();
                    if(shDriverExtendEducate != null){
                        // The address and license ID set here are overwritten in submit with
                        // values from SPUtil.
                        requestBean.setAddress("" + shDriverExtendEducate.getAddress());
                        requestBean.setLicenseId(shDriverExtendEducate.getLicenseId());
                        requestBean.setCourseName(shDriverExtendEducate.getCourseName());
                        requestBean.setCourseDate(shDriverExtendEducate.getCourseDate());
                        requestBean.setStartTime(shDriverExtendEducate.getStartTime());
                        requestBean.setStopTime(shDriverExtendEducate.getStopTime());
                        requestBean.setDuration(shDriverExtendEducate.getDuration());

                        driver_class_name.setText(requestBean.getCourseName());
                        basic_two_number.setText("" + requestBean.getDuration());
                        driver_date.setText("" + shDriverExtendEducate.getCourseDate());
                        driver_start_date.setText("" + shDriverExtendEducate.getStartTime());
                        driver_end_date.setText("" + shDriverExtendEducate.getStopTime());
                    }
                }
            }
        }
    }

    /**
     * The first empty field stops the chain with the same toast. Course name and duration reach
     * the bean as they pass. The date labels are only checked for text, because their bean values
     * came from initDate or the prefill.
     */
    private void submit(){
        String courseName = driver_class_name.getText().toString().trim();
        if (TextUtils.isEmpty(courseName)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
        }else{
            requestBean.setCourseName(courseName);
            String duration = basic_two_number.getText().toString().trim();
            if (TextUtils.isEmpty(duration) || !TextUtils.isDigitsOnly(duration)) {
                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            }else{
                // The text is a whole number here. For example, "24" becomes 24L, while "24.5" or
                // a prefilled "null" was stopped above.
                requestBean.setDuration(Long.valueOf(duration));
                String date = driver_date.getText().toString().trim();
                if (TextUtils.isEmpty(date)) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                }else{
                    String start_date  = driver_start_date.getText().toString().trim();
                    if (TextUtils.isEmpty(start_date)) {
                        Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    }else {
                        String end_date = driver_end_date.getText().toString().trim();
                        if (TextUtils.isEmpty(end_date)) {
                            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                        }else{
                            // The license ID and address come from SPUtil storage under these
                            // keys, replacing any prefilled values.
                            requestBean.setLicenseId(SPUtil.getInstance().getData("licenseId"));
                            requestBean.setAddress(SPUtil.getInstance().getData("baseaddress"));
                            // requestSuccess matches the tag "ShDriverExtendEducate" to decide
                            // whether to chain the audit request.
                            requestData("ShDriverExtendEducate", Urls.ShDriverExtendEducate(), RM.POST, RequestBean.class, getRequestParameters(requestBean), true);
                        }

                    }

                }

            }
        }

    }

    /**
     * Turns every non-null field declared on the bean's own class into a pair of field name and
     * toString() value. getDeclaredFields leaves out inherited fields. A field that throws on
     * access is printed and skipped, so the map may be partial, and a null bean gives an empty
     * map. For example, a Long field holding 24 is sent as "24" under the field's name.
     */
    private HashMap<String, String> getRequestParameters(ShDriverExtendEducateRequestBean requestBean){
        HashMap<String, String> map = new HashMap<>();
        if(requestBean != null){
            Field[] fields = requestBean.getClass().getDeclaredFields();
            for(Field field : fields){
                try {
                    field.setAccessible(true);
                    if(field.get(requestBean) != null){
                        map.put(field.getName(), field.get(requestBean).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * The same reflection mapping is used for the audit bean. requestSuccess fills that bean with
     * only the mobile, so any fields left null are omitted from the map.
     */
    private HashMap<String, String> getRequestParameters(DriverToAuditRequestBean requestBean){
        HashMap<String, String> map = new HashMap<>();
        if(requestBean != null){
            Field[] fields = requestBean.getClass().getDeclaredFields();
            for(Field field : fields){
                try {
                    field.setAccessible(true);
                    if(field.get(requestBean) != null){
                        map.put(field.getName(), field.get(requestBean).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * The superclass runs first. A training-post success for a matching driver starts the audit
     * post tagged "driverToAudit", and that post's success then lands in the final else and opens
     * SubmitSuccessActivity. With no stored record, no phone or a different mobile, the training
     * success opens SubmitSuccessActivity directly.
     */
    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        if(baseBean.getRequestTag().equals("ShDriverExtendEducate")){
            if(AndroidApplication.bean != null){
                if(AndroidApplication.phone != null){
                    if(AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
                        DriverToAuditRequestBean auditBean = new DriverToAuditRequestBean();
                        auditBean.setMobile(AndroidApplication.phone);
                        requestData("driverToAudit", Urls.driverToAudit(), RM.POST, RequestBean.class, getRequestParameters(auditBean), true);
                    }else{
                        SubmitSuccessActivity.start(this);
                    }
                }else{
                    SubmitSuccessActivity.start(this);
                }
            }else{
                SubmitSuccessActivity.start(this);
            }

        }else {
            SubmitSuccessActivity.start(this);
        }
    }

    /**
     * The picker shows only year, month and day. The label gets FormatUtils.getDate of the choice,
     * and the bean field chosen by type 0 to 2 gets FormatUtils.toDateNumber of its epoch
     * milliseconds. Any other type only changes the label.
     */
    private TimePickerView initDate(final TextView textView, final int type) {
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                textView.setText(FormatUtils.getDate(date));
                switch (type){
                    case 0:
                        requestBean.setCourseDate(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 1:
                        requestBean.setStartTime(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 2:
                        requestBean.setStopTime(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    default:
                        break;
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }
}
