/*
 * Collects the second page of vehicle registration details and passes them on to the third page.
 * The caller hands in a RegisterVehicleRequestBean through the intent, and every text field and
 * picker on this page writes into that same bean. Fuel type and check state store codes from the
 * shared parameter JSON, repair state stores a picker index, and three dates go through a
 * date-only picker. Fields are prefilled when the logged-in phone matches the stored driver
 * record. The header's right button runs submit, which checks each field in order and, once all
 * are filled, starts BasicInfomationThreeActivity with the bean.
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

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.cynemex.base.BaseAty;
import com.cynemex.driver.AndroidApplication;
import com.cynemex.driver.R;
import com.cynemex.driver.module.login.DriverInfoBean;
import com.cynemex.taxicommon.utils.ComplainUtils;
import com.cynemex.taxicommon.utils.FormatUtils;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BasicInformationTwoActivity extends BaseAty {

    /**
     * onCreate reads the bean back with getSerializableExtra under this same key string, so the
     * two keys must match.
     */
    public static void start(Context context, RegisterVehicleRequestBean requestBean) {
        Intent starter = new Intent(context, BasicInformationTwoActivity.class);
        starter.putExtra("RegisterVehicleRequestBean", requestBean);
        context.startActivity(starter);
    }

    /**
     * One object is shared by every picker callback, the prefill block and submit, and is handed
     * unchanged to the next page.
     */
    private RegisterVehicleRequestBean requestBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_two_layout);
        // This is read before initView, because the prefill block there calls getters on this
        // bean.
        requestBean = (RegisterVehicleRequestBean) getIntent().getSerializableExtra("RegisterVehicleRequestBean");
        initView();
    }

    /**
     * These labels are filled by pickers or the prefill. submit only checks that their text is
     * non-empty; the bean values come from the picker callbacks.
     */
    private TextView mBasicTwoPowerType, mBasicTwoDataStart, mBasicTwoDataEnd, mBasicTwoFirst, mBasicTwoState, mBasicTwoStateYear;
    /**
     * These free-text inputs are trimmed and copied into the bean by submit, each one only after
     * it passes its check.
     */
    private EditText mBasicTwoNumber, mBasicTwoAgency, mBasicTwoZone, mBasicTwoNum, mBasicTwoBrand;

    private void initView() {
        mBasicTwoPowerType = (TextView) findViewById(R.id.basic_two_power_type);
        mBasicTwoNumber = (EditText) findViewById(R.id.basic_two_number);
        mBasicTwoAgency = (EditText) findViewById(R.id.basic_two_agency);
        mBasicTwoZone = (EditText) findViewById(R.id.basic_two_zone);
        mBasicTwoDataStart = (TextView) findViewById(R.id.basic_two_data_start);
        // The three date labels share initDate. Its second argument picks the bean field for the
        // chosen date: 0 is the transport start, 1 is the stop and 2 is the certify date.
        mBasicTwoDataStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(mBasicTwoDataStart, 0).show();
            }
        });
        mBasicTwoDataEnd = (TextView) findViewById(R.id.basic_two_data_end);
        mBasicTwoDataEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(mBasicTwoDataEnd, 1).show();
            }
        });
        mBasicTwoFirst = (TextView) findViewById(R.id.basic_two_first);
        mBasicTwoFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(mBasicTwoFirst, 2).show();
            }
        });
        mBasicTwoState = (TextView) findViewById(R.id.basic_two_state);
        mBasicTwoStateYear = (TextView) findViewById(R.id.basic_two_state_year);
        mBasicTwoNum = (EditText) findViewById(R.id.basic_two_num);
        mBasicTwoBrand = (EditText) findViewById(R.id.basic_two_brand);


        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("车辆基本信息(2/3)");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setRightText("下一步");
        // Left finishes this page. Right runs submit, which either shows a toast or opens the next
        // page.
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
        // initPower and initState take their lists from one parse of the shared parameter JSON:
        // fuel types and check states. initFix ignores it and uses a fixed list.
        String jsonStr = ComplainUtils.initJsonData(this);
        CommonParamsBean bean = JSON.parseObject(jsonStr, CommonParamsBean.class);
        initPower(bean);
        initState(bean);
        initFix(bean);

        // Prefill runs only when a stored driver record exists, a phone is known, that phone
        // equals the record's mobile, and the record has vehicle data. Text fields take their
        // values from the passed-in bean. The picker labels take the stored vehicle's names and
        // raw date values.
        if(AndroidApplication.bean != null){
            if(AndroidApplication.phone != null){
                if(AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
                    DriverInfoBean.DataBean.ShVehicleBean shVehicle = AndroidApplication.bean.getData().getShVehicle();
                    if(shVehicle != null){
                        // The empty-string concatenation turns the displacement into text, so 1598
                        // is shown as "1598".
                        mBasicTwoNumber.setText("" + requestBean.getEngineDisplace());
                        mBasicTwoAgency.setText(requestBean.getTransAgency());
                        mBasicTwoZone.setText(requestBean.getTransArea());
                        mBasicTwoNum.setText(requestBean.getFeePrintId());


                        mBasicTwoBrand.setText(requestBean.getgPSBrand());
                        mBasicTwoPowerType.setText(AndroidApplication.bean.getData().getShVehicle().getFuelTypeName());
                        mBasicTwoDataStart.setText("" + AndroidApplication.bean.getData().getShVehicle().getTransDateStart());
                        mBasicTwoDataEnd.setText("" + AndroidApplication.bean.getData().getShVehicle().getTransDateStop());
                        mBasicTwoFirst.setText("" + AndroidApplication.bean.getData().getShVehicle().getCertifyDateB());
                        mBasicTwoStateYear.setText(AndroidApplication.bean.getData().getShVehicle().getCheckStateName());
                        String fixState = AndroidApplication.bean.getData().getShVehicle().getFixState();
                        // The stored code is mapped to the same labels initFix offers, in index
                        // order: "0" gives 未检修, "1" gives 已检修 and "2" gives 未知. Any other value is
                        // shown as is.
                        mBasicTwoState.setText("0".equals(fixState) ? "未检修" : "1".equals(fixState) ? "已检修" : "2".equals(fixState) ? "未知" : fixState);
                    }
                }
            }
        }
    }

    /**
     * The displayed list holds the code values in JSON order, so the selected index also picks the
     * matching entry's code key. For example, choosing the third label stores
     * getFule_type().get(2).getCodeKey() in the bean.
     */
    private void initPower(final CommonParamsBean bean){
        final List<String> options1Items = new ArrayList<>();
        for(CommonParamsBean.DataEntity.FuleTypeEntity fuleTypeEntity : bean.getData().getFule_type()){
            options1Items.add(fuleTypeEntity.getCodeValue());
        }
        //条件选择器
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                mBasicTwoPowerType.setText(options1Items.get(options1));
                requestBean.setFuelType(bean.getData().getFule_type().get(options1).getCodeKey());
            }
        }).build();
        pvOptions.setPicker(options1Items);
        mBasicTwoPowerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });
    }

    /**
     * This follows the same pattern as initPower, for check states. The label goes to
     * mBasicTwoStateYear and the entry's code key goes to setCheckState.
     */
    private void initState(final CommonParamsBean bean){
        final List<String> options1Items = new ArrayList<>();
        for(CommonParamsBean.DataEntity.CheckStateEntity checkStateEntity : bean.getData().getCheck_state()){
            options1Items.add(checkStateEntity.getCodeValue());
        }
        //条件选择器
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                mBasicTwoStateYear.setText(options1Items.get(options1));
                requestBean.setCheckState(bean.getData().getCheck_state().get(options1).getCodeKey());
            }
        }).build();
        pvOptions.setPicker(options1Items);
        mBasicTwoStateYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });
    }

    /**
     * The parameter is not read here. The three labels are fixed, and the stored fix state is the
     * picked index as a string, so this order must match the mapping in initView. For example,
     * picking 已检修 stores "1".
     */
    private void initFix(CommonParamsBean bean){
        final List<String> options1Items = new ArrayList<>();
        options1Items.add("未检修");
        options1Items.add("已检修");
        options1Items.add("未知");
        //条件选择器
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3,View v) {
                mBasicTwoState.setText(options1Items.get(options1));
                requestBean.setFixState(String.valueOf(options1));
            }
        }).build();
        pvOptions.setPicker(options1Items);
        mBasicTwoState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });
    }

    /**
     * Fields are checked top to bottom, and the first one that fails shows the same toast and
     * stops the chain. Text fields are copied into the bean as each one passes, so a later failure
     * leaves the earlier values already stored. Picker labels are only checked for text.
     */
    private void submit(){

        String number = mBasicTwoNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
            Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
        } else {
            // The text is a whole number here. For example, "1598" becomes 1598L, while other
            // text, such as a prefilled "null", was stopped above.
            requestBean.setEngineDisplace(Long.valueOf(number));

                String agency = mBasicTwoAgency.getText().toString().trim();
                if(TextUtils.isEmpty(agency)){
                    Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                }else {
                    requestBean.setTransAgency(agency);

                        String zone = mBasicTwoZone.getText().toString().trim();
                        if(TextUtils.isEmpty(zone)){
                            Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                        }else {
                            requestBean.setTransArea(zone);

                                String num = mBasicTwoNum.getText().toString().trim();
                                if(TextUtils.isEmpty(num)){
                                    Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                }else {
                                    requestBean.setFeePrintId(num);

                                        String brand = mBasicTwoBrand.getText().toString().trim();
                                        if(TextUtils.isEmpty(brand)){
                                            Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                        }else {
                                            requestBean.setgPSBrand(brand);

                                                if(TextUtils.isEmpty(mBasicTwoPowerType.getText().toString().trim())){
                                                    Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                                }else {

                                                        if(TextUtils.isEmpty(mBasicTwoDataStart.getText().toString().trim())){
                                                            Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                                        }else {

                                                            if(TextUtils.isEmpty(mBasicTwoDataEnd.getText().toString().trim())){
                                                                Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                                            }else {

                                                                if(TextUtils.isEmpty(mBasicTwoFirst.getText().toString().trim())){
                                                                    Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                                                }else {

                                                                    if(TextUtils.isEmpty(mBasicTwoStateYear.getText().toString().trim())){
                                                                        Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                                                    }else {

                                                                        if(TextUtils.isEmpty(mBasicTwoState.getText().toString().trim())){
                                                                            Toast.makeText(BasicInformationTwoActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                                                                        }else {
                                                                            // This is reached only when all eleven checks pass.
                                                                            // The next page receives this same bean with
                                                                            // everything collected so far.
                                                                            BasicInfomationThreeActivity.start(BasicInformationTwoActivity.this, requestBean);
                                                                        }


                                                                    }


                                                                }


                                                            }


                                                        }


                                                }

                                        }


                                }

                        }


                }

        }



    }

    /**
     * A new picker is built on each tap, showing only year, month and day per the setType flags.
     * The label gets FormatUtils.getDate of the choice, and the type captured at build time picks
     * the bean setter.
     */
    private TimePickerView initDate(final TextView textView, final int type) {
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The label shows the formatted date, while the bean receives
                // FormatUtils.toDateNumber of the epoch milliseconds.
                textView.setText(FormatUtils.getDate(date));
                // Type values outside 0 to 2 still update the label but store nothing in the bean.
                switch (type){
                    case 0:
                        requestBean.setTransDateStart(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 1:
                        requestBean.setTransDateStop(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 2:
                        requestBean.setCertifyDateB(FormatUtils.toDateNumber(date.getTime()));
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
