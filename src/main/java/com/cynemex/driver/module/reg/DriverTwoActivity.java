/*
 * Collects the second page of a driver registration: the issuing organization and contract company
 * typed by the user, and seven dates chosen from pickers, then posts everything to the
 * registerShDriver endpoint. A RegisterShDriverRequestBean passed in through start is the shared
 * state. initView may prefill the views from it, and each picker writes its date into it as soon
 * as a date is chosen. submit adds the typed text and stored driver data, then flattens the bean
 * by reflection into form parameters. On a successful response the user is sent on to
 * DriverActivity.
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

public class DriverTwoActivity extends BaseAty {

    private EditText driver_two_company, driver_two_sing;
    private TextView driver_two_date, driver_two_first_date, driver_two_start_date,
            driver_two_end_date, driver_two_ready_date, driver_two_sing_start_date, driver_two_sing_end_date;
    /**
     * Supplied through start. The pickers and submit all write into this same instance, so a date
     * chosen before a failed submit stays on it for the next try.
     */
    private RegisterShDriverRequestBean requestBean;

    /**
     * onCreate reads the bean back with getSerializableExtra under this same key, so the two key
     * strings must stay identical.
     */
    public static void start(Context context,RegisterShDriverRequestBean bean) {
        Intent starter = new Intent(context, DriverTwoActivity.class);
        starter.putExtra("RegisterShDriverRequestBean",bean);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_two_layout);
        requestBean = (RegisterShDriverRequestBean) getIntent().getSerializableExtra("RegisterShDriverRequestBean");
        initView();
    }

    private void initView() {
        driver_two_company = (EditText) findViewById(R.id.driver_two_company);
        driver_two_date = (TextView) findViewById(R.id.driver_two_date);
        // Each date view builds a new picker on click. The number passed to initDate, 0 to 6 in
        // view order, picks the bean field the chosen date is written to; for example 0 goes to
        // setNetworkCarIssueDate and 6 to setContractOff.
        driver_two_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(driver_two_date,0).show();
            }
        });
        driver_two_first_date = (TextView) findViewById(R.id.driver_two_first_date);
        driver_two_first_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(driver_two_first_date,1).show();
            }
        });
        driver_two_start_date = (TextView) findViewById(R.id.driver_two_start_date);
        driver_two_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(driver_two_start_date,2).show();
            }
        });
        driver_two_end_date = (TextView) findViewById(R.id.driver_two_end_date);
        driver_two_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(driver_two_end_date,3).show();
            }
        });
        driver_two_ready_date = (TextView) findViewById(R.id.driver_two_ready_date);
        driver_two_ready_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(driver_two_ready_date,4).show();
            }
        });

        driver_two_sing = (EditText) findViewById(R.id.driver_two_sing);
        driver_two_sing_start_date = (TextView) findViewById(R.id.driver_two_sing_start_date);
        driver_two_sing_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(driver_two_sing_start_date,5).show();
            }
        });
        driver_two_sing_end_date = (TextView) findViewById(R.id.driver_two_sing_end_date);
        driver_two_sing_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
                initDate(driver_two_sing_end_date,6).show();
            }
        });

        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("驾驶员基本信息(2/2)");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setRightText("下一步");
        // Back finishes this page, and the next-step button on the right runs submit.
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

        // Prefill runs only when a driver record is loaded, the stored phone equals its mobile,
        // and that record has extended driver data. Even then, the text is taken from requestBean,
        // not from shDriverExtend.
        if (AndroidApplication.bean != null && AndroidApplication.phone != null && AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
            DriverInfoBean.DataBean.ShDriverExtendBean shDriverExtend = AndroidApplication.bean.getData().getShDriverExtend();
            if (shDriverExtend != null) {
                driver_two_company.setText(requestBean.getNetworkCarIssueOrganization());
                driver_two_sing.setText(requestBean.getContractCompany());
                // Dates are shown as the raw values held by the bean, joined with an empty string,
                // not through FormatUtils.getDate as the pickers do.
                driver_two_date.setText(requestBean.getNetworkCarIssueDate()+"");
                driver_two_first_date.setText(requestBean.getGetNetworkCarProofDate()+"");
                driver_two_start_date.setText(requestBean.getNewworkCarProofOn()+"");
                driver_two_end_date.setText(requestBean.getNewworkCarProofOff()+"");
                driver_two_ready_date.setText(requestBean.getRegisterDate()+"");

                driver_two_sing_start_date.setText(requestBean.getContractOn()+"");
                driver_two_sing_end_date.setText(requestBean.getContractOff()+"");
            }
        }
    }

    /**
     * Checks the two text fields and then the seven date views in view order, stopping at the
     * first empty one with the same toast. Text values are written to the bean as each one passes,
     * so a later failure leaves the earlier ones already stored.
     */
    private void submit() {
        String issueOrganization = driver_two_company.getText().toString().trim();
        if (TextUtils.isEmpty(issueOrganization)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        requestBean.setNetworkCarIssueOrganization(issueOrganization);

        String contractCompany = driver_two_sing.getText().toString().trim();
        if (TextUtils.isEmpty(contractCompany)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        requestBean.setContractCompany(contractCompany);
        // Date views are checked as text only. Their bean values were set by the picker callbacks
        // in initDate, or came with the bean when the page was prefilled.
        if (TextUtils.isEmpty(driver_two_date.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driver_two_first_date.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driver_two_start_date.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driver_two_end_date.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driver_two_ready_date.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driver_two_sing_start_date.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(driver_two_sing_end_date.getText().toString().trim())) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Name and phone are read from SPUtil under "basename" and "basephone", and the commercial
        // type is fixed at 1 on every submit.
        requestBean.setDriverName(SPUtil.getInstance().getData("basename"));
        requestBean.setDriverPhone(SPUtil.getInstance().getData("basephone"));
        requestBean.setCommercialType(1L);
        // The license id and address are saved to SPUtil before the request is sent, so they stay
        // stored even if the request fails.
        SPUtil.getInstance().setData("licenseId",requestBean.getLicenseId());
        SPUtil.getInstance().setData("baseaddress", String.valueOf(requestBean.getAddress()));
        // Sends the bean as POST parameters built by getRequestParameters, with RequestBean given
        // as the response class.
        requestData("registerShDriver",
                Urls.registerShDriver(),
                RM.POST, RequestBean.class, getRequestParameters(requestBean), true);
    }
    /**
     * 获得请求参数
     */
    private HashMap<String, String> getRequestParameters(RegisterShDriverRequestBean bean) {
        // Flattens the bean's declared fields into strings: each non-null field becomes field name
        // mapped to its toString, so a field x holding Long 1 becomes x to "1". Null fields are
        // left out, and fields inherited from superclasses are not read. Static fields declared in
        // the class are included, since getDeclaredFields returns them.
        HashMap<String, String> hashMap = new HashMap<>();
        if (bean != null) {
            Field[] fields = bean.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    // setAccessible lets private fields be read. A field that throws is logged and
                    // skipped, and the remaining fields are still added.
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

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Base success handling runs first, then DriverActivity opens; this page is not finished
        // here.
        DriverActivity.start(this);
    }
    /**
     * Builds a picker showing only year, month and day; setType hides the hour, minute and second
     * columns. The chosen date is shown through FormatUtils.getDate and stored through
     * FormatUtils.toDateNumber in the bean field picked by type. A type outside 0 to 6 updates the
     * text only.
     */
    private TimePickerView initDate(final TextView textView, final int type) {
        // A fresh picker is built on every click, so the listener captures that click's textView
        // and type, and nothing is cached between clicks.
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The view gets the formatted date, while the bean gets FormatUtils.toDateNumber
                // of the millisecond time, so the shown text and the stored value come from two
                // separate conversions.
                textView.setText(FormatUtils.getDate(date));
                switch (type){
                    case 0:
                        requestBean.setNetworkCarIssueDate(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 1:
                        requestBean.setGetNetworkCarProofDate(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 2:
                        requestBean.setNewworkCarProofOn(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 3:
                        requestBean.setNewworkCarProofOff(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 4:
                        requestBean.setRegisterDate(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 5:
                        requestBean.setContractOn(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 6:
                        requestBean.setContractOff(FormatUtils.toDateNumber(date.getTime()));
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .build();
    }
}
