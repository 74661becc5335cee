/*
 * Collects vehicle insurance details: company, policy number, type and a whole-number amount typed
 * by the user, plus effective and expiry dates chosen from pickers. A RequestSaveBean created with
 * the activity holds the state. initView may fill it, and the views, from the logged-in driver's
 * stored insurance record, and the pickers write dates into it. submit adds the checked text and
 * the plate number from SPUtil, then posts the bean as reflected form fields to
 * registerVehicleInsurance. A successful response opens DriverOneActivity.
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

public class InsuranceActivity extends BaseAty {

    private EditText basic_insurance_company,basic_insurance_number,basic_insurance_type,
    basic_insurance_money;
    private TextView basic_insurance_start,basic_insurance_end;

    /**
     * Starts empty with each new activity. Prefill, picker callbacks and submit all write into it,
     * so values set before a failed submit remain for the next try.
     */
    private RequestSaveBean requestBean = new RequestSaveBean();

    /**
     * Takes no extras, so this page's state comes only from the stored driver record and the
     * user's input.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, InsuranceActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_layout);
        initView();
    }

    private void initView() {
        basic_insurance_company = (EditText) findViewById(R.id.basic_insurance_company);
        basic_insurance_number = (EditText) findViewById(R.id.basic_insurance_number);
        basic_insurance_type = (EditText) findViewById(R.id.basic_insurance_type);
        basic_insurance_money = (EditText) findViewById(R.id.basic_insurance_money);
        basic_insurance_start = (TextView) findViewById(R.id.basic_insurance_start);
        // Type 0 routes the picked date to the effective date, and type 1 routes it to the expiry
        // date.
        basic_insurance_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(basic_insurance_start,0).show();
            }
        });
        basic_insurance_end = (TextView) findViewById(R.id.basic_insurance_end);
        basic_insurance_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(basic_insurance_end,1).show();
            }
        });

        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("车辆保险信息");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setRightText("下一步");
        // Back finishes the page, and the next-step button runs submit.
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

        // Prefill runs only when a driver record is loaded, its mobile equals the stored phone,
        // and it holds insurance data. The record is copied into the bean first, and the views are
        // then filled from the bean.
        if (AndroidApplication.bean != null && AndroidApplication.phone != null && AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
            DriverInfoBean.DataBean.ShCarExtendInsuranceBean shCarExtendInsurance = AndroidApplication.bean.getData().getShCarExtendInsurance();
            if (shCarExtendInsurance != null) {
                // This copied vehicle number is replaced in submit by the value stored under
                // "plateNum".
                requestBean.setVehicleNo(shCarExtendInsurance.getVehicleNo());//车牌号
                requestBean.setInsurCom(shCarExtendInsurance.getInsurCom());//保险公司
                requestBean.setInsurNum(shCarExtendInsurance.getInsurNum());//保险单号
                requestBean.setInsurType(shCarExtendInsurance.getInsurType());//保险品种
                requestBean.setInsurCount(shCarExtendInsurance.getInsurCount());//保险金额
                requestBean.setInsurEff(shCarExtendInsurance.getInsurEff());//保险生效时间
                requestBean.setInsurExp(shCarExtendInsurance.getInsurExp());//保险失效时间

                basic_insurance_company.setText(requestBean.getInsurCom());
                basic_insurance_number.setText(requestBean.getInsurNum());
                basic_insurance_type.setText(requestBean.getInsurType());
                // The amount is shown as text through string joining, and submit accepts it back
                // only if it is all digits.
                basic_insurance_money.setText(requestBean.getInsurCount()+"");
                // Dates are shown as their stored values rather than through FormatUtils.getDate.
                // The bean fields are already set, so submit accepts them without a new pick.
                basic_insurance_start.setText(shCarExtendInsurance.getInsurEff()+"");
                basic_insurance_end.setText(shCarExtendInsurance.getInsurExp()+"");
            }
        }
    }

    private void submit() {
        // Each check stops at the first empty field with the same toast. Text values are written
        // to the bean as they pass, so a later failure leaves the earlier ones already stored.
        String company = basic_insurance_company.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        requestBean.setInsurCom(company);

        String number = basic_insurance_number.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        requestBean.setInsurNum(number);

        String type = basic_insurance_type.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        requestBean.setInsurType(type);

        String money = basic_insurance_money.getText().toString().trim();
        // isDigitsOnly rejects signs and decimal points, so "-5" and "12.5" fail while "1200"
        // passes.
        if (TextUtils.isEmpty(money) || !TextUtils.isDigitsOnly(money)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The amount is a whole number here; other text, such as a prefilled "null", was
        // stopped above.
        requestBean.setInsurCount(Long.valueOf(money));
        // Date views are checked as text only; the bean's dates come from initDate's callbacks or
        // from the prefilled record.
        if (TextUtils.isEmpty(basic_insurance_start.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(basic_insurance_end.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The plate number is read from SPUtil under "plateNum" and overrides any prefilled
        // vehicle number.
        requestBean.setVehicleNo(SPUtil.getInstance().getData("plateNum"));

        // Sends the bean as POST parameters built by getRequestParameters, with RequestBean given
        // as the response class.
        requestData("registerVehicleInsurance",
                Urls.registerVehicleInsurance(),
                RM.POST, RequestBean.class, getRequestParameters(requestBean), true);
    }


    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Base success handling runs first, and this page is not finished when DriverOneActivity
        // opens.
        DriverOneActivity.start(this);
    }
    /**
     * 获得请求参数
     */
    private HashMap<String, String> getRequestParameters(RequestSaveBean bean) {
        // Each non-null declared field of the bean becomes field name mapped to its toString; for
        // example a Long amount of 1200 becomes "1200". Null fields are left out, inherited fields
        // are not read, and a field that throws is logged and skipped.
        HashMap<String, String> hashMap = new HashMap<>();
        if (bean != null) {
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    if (field.get(bean) != null) {
                        hashMap.put(field.getName(), field.get(bean).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hashMap;
    }

    /**
     * Builds a new year-month-day picker on each click. The chosen date is shown through
     * FormatUtils.getDate and, for type 0 or 1, stored through FormatUtils.toDateNumber as the
     * effective or expiry date. Any other type changes only the text.
     */
    private TimePickerView initDate(final TextView textView, final int type) {
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                textView.setText(FormatUtils.getDate(date));
                switch (type){
                    case 0:
                        requestBean.setInsurEff(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 1:
                        requestBean.setInsurExp(FormatUtils.toDateNumber(date.getTime()));
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .build();
    }
}
