/*
 * Completes the vehicle registration data with the GPS model, GPS install date, total mileage and
 * licence registration date, then sends the whole RegisterVehicleRequestBean as a POST to the
 * vehicle registration URL. The bean built by the earlier pages arrives through start and
 * onCreate. The date pickers and submit write into it, and getRequestParameters turns its fields
 * into form parameters by reflection. A successful reply opens InsuranceActivity.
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

/**
 * 车辆基本信息页面
 *
 */
public class BasicInfomationThreeActivity extends BaseAty {

    private EditText mBasicThreeGps;    //GPS
    private TextView mBasicThreeGpsDate;    //GPS安装日期
    private EditText mBasicThreeLicheng;    //总里程
    private TextView mBasicThreeDate;   //行驶证注册日期

    /**
     * Shared by the page: the date pickers write dates into it, submit writes the typed values,
     * and getRequestParameters reads every non-null field when posting.
     */
    private RegisterVehicleRequestBean requestBean;

    /**
     * The extra key used here must match the one onCreate reads back.
     */
    public static void start(Context context, RegisterVehicleRequestBean requestBean) {
        Intent starter = new Intent(context, BasicInfomationThreeActivity.class);
        starter.putExtra("RegisterVehicleRequestBean", requestBean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_three_layout);
        // This must run before initView, because the prefill there reads from the bean; submit and
        // the pickers also call methods on it, so the page needs this extra.
        requestBean = (RegisterVehicleRequestBean) getIntent().getSerializableExtra("RegisterVehicleRequestBean");
        initView();
    }

    /**
     * 初始化Layout
     */
    private void initView() {
        mBasicThreeGps = (EditText) findViewById(R.id.basic_three_gps);
        mBasicThreeGpsDate = (TextView) findViewById(R.id.basic_three_gps_date);
        mBasicThreeGpsDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                // A new picker is built on every tap; type 0 sends the chosen date to the GPS
                // install date, and the tap on the next field uses type 1 for the registration
                // date.
                initDate(mBasicThreeGpsDate, 0).show();
            }
        });
        mBasicThreeDate = (TextView) findViewById(R.id.basic_three_date);
        mBasicThreeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(mBasicThreeDate, 1).show();
            }
        });
        mBasicThreeLicheng = (EditText) findViewById(R.id.basic_three_licheng);
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("车辆基本信息(3/3)");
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
        //如果已经填写过
        if (AndroidApplication.bean != null && AndroidApplication.phone != null && AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
            // The prefill runs only when the cached driver data belongs to the phone now logged in
            // and already has a vehicle. The values shown come from the bean carried over from the
            // earlier pages, not from the cached data read here.
            DriverInfoBean.DataBean bean = AndroidApplication.bean.getData();
            if (bean.getShVehicle() != null) {
                mBasicThreeGps.setText(requestBean.getgPSModel());
                // Joining with "" turns the numeric values into text, and a null value becomes the
                // text "null".
                mBasicThreeLicheng.setText("" + requestBean.getTotalMile());
                mBasicThreeGpsDate.setText("" + requestBean.getgPSInstallDate());
                mBasicThreeDate.setText("" + requestBean.getRegisterDate());
            }
        }
    }

    /**
     * 提交本页信息，并保存
     */
    private void submit() {
        // The checks run in screen order and stop at the first missing value. Values that passed
        // are already in the bean, so a later failure leaves them set.
        String gps = mBasicThreeGps.getText().toString().trim();
        if (TextUtils.isEmpty(gps)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
        } else {
            requestBean.setgPSModel(gps);
            String licheng = mBasicThreeLicheng.getText().toString().trim();
            if (TextUtils.isEmpty(licheng) || !TextUtils.isDigitsOnly(licheng)) {
                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            } else {
                // The mileage text is a whole number here; other text, such as a prefilled
                // "null", was stopped above.
                requestBean.setTotalMile(Long.valueOf(licheng));
                // Both date texts are only checked for being non-empty; the dates sent are the
                // ones the pickers or earlier pages stored in the bean, not parsed from this text.
                String gpsDate = mBasicThreeGpsDate.getText().toString().trim();
                if (TextUtils.isEmpty(gpsDate)) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    String date = mBasicThreeDate.getText().toString().trim();
                    if (TextUtils.isEmpty(date)) {
                        Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every submission sets fare type "10" and commercial type 1, and takes
                        // the vehicle number saved in SPUtil under "plateNum".
                        requestBean.setFareType("10");
                        requestBean.setVehicleNo(SPUtil.getInstance().getData("plateNum"));
                        requestBean.setCommercialType(1l);
                        // String.valueOf stores a null address code as the text "null".
                        SPUtil.getInstance().setData("baseaddress", String.valueOf(requestBean.getAddress()));
                        requestData("registerVehicle", Urls.registerVehicle(), RM.POST, RequestBean.class, getRequestParameters(requestBean), true);
                    }
                }
            }
        }
    }

    /**
     * 将请求实体的非空字段转换为请求参数
     */
    private HashMap<String, String> getRequestParameters(RegisterVehicleRequestBean requestBean) {
        // Only fields declared by the bean's own class are read, so static fields are included and
        // inherited ones are not. Each non-null value is put in under its Java field name, so for
        // example totalMile 12345 becomes "totalMile" → "12345". A null bean gives an empty map.
        HashMap<String, String> parameters = new HashMap<>();
        if (requestBean != null) {
            Field[] fields = requestBean.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    // A field that throws is logged and skipped, and the remaining fields are
                    // still added.
                    field.setAccessible(true);
                    if (field.get(requestBean) != null)
                        parameters.put(field.getName(), field.get(requestBean).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return parameters;
    }

    @Override
    public void requestSuccess(RequestBean bean, Config config) {
        super.requestSuccess(bean, config);
        // This page is not finished here, so it stays behind the insurance page.
        InsuranceActivity.start(this);
    }

    /**
     * GPS日期，行驶证注册日期选择
     *
     * @param textView 显示所选日期的控件
     * @param type     0: GPS安装日期, 1: 行驶证注册日期
     */
    private TimePickerView initDate(final TextView textView, final int type) {
        // type selects which bean field receives the date: 0 is the GPS install date and 1 is the
        // registration date. Any other value only updates the text. The text shows
        // FormatUtils.getDate output, while the bean gets FormatUtils.toDateNumber of the epoch
        // milliseconds. Only year, month and day columns are shown.
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(FormatUtils.getDate(date));
                switch (type) {
                    case 0:
                        requestBean.setgPSInstallDate(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 1:
                        requestBean.setRegisterDate(FormatUtils.toDateNumber(date.getTime()));
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }
}
