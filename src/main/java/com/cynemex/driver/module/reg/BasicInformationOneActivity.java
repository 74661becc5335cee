/*
 * First of three vehicle registration pages. It collects plate city, plate colour, seats, brand,
 * model, vehicle type, owner, vehicle colour, engine number, VIN and first registration date into
 * a new RegisterVehicleRequestBean, then hands that bean to BasicInformationTwoActivity. The city,
 * plate colour and date pickers are attached one second after the views are built, from a JSON
 * configuration that supplies the province, city, area and colour codes. When the cached driver
 * data belongs to the logged-in phone and has a vehicle, every stored vehicle field is copied into
 * the bean and the visible fields are filled from it. submit checks and copies the typed values;
 * the address, plate colour and date codes reach the bean from the pickers or the prefill.
 */
package com.cynemex.driver.module.reg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

/**
 * 车辆基本信息页面
 *
 */
public class BasicInformationOneActivity extends BaseAty {

    private TextView mBasicOneCity;     //号牌城市
    private TextView mBasicOneColor;    //号牌颜色
    private EditText mBasicOnePeople;   //核定载人数
    private EditText mBasicOneBrand;    //品牌
    private EditText mBasicOneTypeNumber;   //型号
    private EditText mBasicOneType; //车辆类型
    private EditText mBasicOneBelong;   //所有人
    private EditText mBasicOneCarColor; //车辆颜色
    private EditText mBasicOnePowerNumber;  //发动机号
    private EditText mBasicOneVin;  //车辆识别码
    private TextView mBasicOneInfo; //初次登记日期

    /**
     * A new bean for each page instance; this page fills it and passes it to the next page in
     * submit.
     */
    private RegisterVehicleRequestBean requestBean = new RegisterVehicleRequestBean();

    /**
     * No extras are passed, so the bean starts empty and gets its values only from the prefill and
     * from input.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, BasicInformationOneActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_one_layout);

        initView();
    }

    /**
     * 初始化Layout
     */
    private void initView() {
        mBasicOneCity = (TextView) findViewById(R.id.basic_one_city);
        mBasicOneColor = (TextView) findViewById(R.id.basic_one_color);
        mBasicOnePeople = (EditText) findViewById(R.id.basic_one_people);
        mBasicOneBrand = (EditText) findViewById(R.id.basic_one_brand);
        mBasicOneTypeNumber = (EditText) findViewById(R.id.basic_one_type_number);
        mBasicOneType = (EditText) findViewById(R.id.basic_one_type);
        mBasicOneBelong = (EditText) findViewById(R.id.basic_one_belong);
        mBasicOneCarColor = (EditText) findViewById(R.id.basic_one_car_color);
        mBasicOnePowerNumber = (EditText) findViewById(R.id.basic_one_power_number);
        mBasicOneVin = (EditText) findViewById(R.id.basic_one_vin);
        mBasicOneInfo = (TextView) findViewById(R.id.basic_one_info);
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("车辆基本信息(1/3)");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setRightText("下一步");
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Next only validates and moves on, while the left button closes the page without
                // keeping anything.
                submit();
            }
        });
        // The configuration is parsed after a one-second delay on this thread's looper. Until then
        // the city, plate colour and date fields have no click listener, so tapping them does
        // nothing. If parsing gives null, a toast is shown and those three pickers are never
        // attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String jsonStr = ComplainUtils.initJsonData(BasicInformationOneActivity.this);
                final CommonParamsBean bean = JSON.parseObject(jsonStr, CommonParamsBean.class);
                if (bean == null) {
                    toast("配置信息为空");
                } else {
                    initCity(bean);
                    initColor(bean);
                    initDate();
                }
            }
        }, 1000);

        //如果已经填写过
        if (AndroidApplication.bean != null && AndroidApplication.phone != null && AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
            DriverInfoBean.DataBean bean = AndroidApplication.bean.getData();
            if (bean.getShVehicle() != null) {
                // Every stored vehicle field is copied, not only those shown here. This keeps
                // values the driver does not retype on this page, such as the address and plate
                // colour codes, and the later pages read their prefill from this bean.
                requestBean.setAddress(bean.getShVehicle().getAddress());
                requestBean.setVehicleNo(bean.getShVehicle().getVehicleNo());
                requestBean.setPlaterColor(bean.getShVehicle().getPlaterColor());
                requestBean.setSeats(bean.getShVehicle().getSeats());
                requestBean.setBrand(bean.getShVehicle().getBrand());
                requestBean.setModel(bean.getShVehicle().getModel());
                requestBean.setVehicleType(bean.getShVehicle().getVehicleType());
                requestBean.setOwnerName(bean.getShVehicle().getOwnerName());
                requestBean.setVehicleColor(bean.getShVehicle().getVehicleColor());
                requestBean.setEngineId(bean.getShVehicle().getEngineId());
                requestBean.setvIN(bean.getShVehicle().getVIN());
                requestBean.setCertifyDateA(bean.getShVehicle().getCertifyDateA());
                requestBean.setFuelType(bean.getShVehicle().getFuelType());
                requestBean.setEngineDisplace(bean.getShVehicle().getEngineDisplace());
                requestBean.setTransAgency(bean.getShVehicle().getTransAgency());
                requestBean.setTransArea(bean.getShVehicle().getTransArea());
                requestBean.setTransDateStart(bean.getShVehicle().getTransDateStart());
                requestBean.setTransDateStop(bean.getShVehicle().getTransDateStop());
                requestBean.setCertifyDateB(bean.getShVehicle().getCertifyDateB());
                requestBean.setFixState(bean.getShVehicle().getFixState());
                requestBean.setCheckState(bean.getShVehicle().getCheckState());
                requestBean.setFeePrintId(bean.getShVehicle().getFeePrintId());
                requestBean.setgPSBrand(bean.getShVehicle().getGPSBrand());
                requestBean.setgPSModel(bean.getShVehicle().getGPSModel());
                requestBean.setgPSInstallDate(bean.getShVehicle().getGPSInstallDate());
                requestBean.setRegisterDate(bean.getShVehicle().getRegisterDate());
                requestBean.setCommercialType(bean.getShVehicle().getCommercialType());
                requestBean.setFareType(bean.getShVehicle().getFareType());
                // The mileage comes from a separate part of the cached data, not from the vehicle
                // record.
                requestBean.setTotalMile(bean.getShCarExtendTotalMile().getTotalMile());
                mBasicOneColor.setText(bean.getShVehicle().getPlaterColorName());
                // The province, city and area names are joined with no separator, the same format
                // the city picker writes.
                mBasicOneCity.setText(bean.getShVehicle().getAddressProvince() + bean.getShVehicle().getAddressCity() + bean.getShVehicle().getAddressArea());
                // A null first registration date shows as an empty field, not as the text "null".
                mBasicOneInfo.setText(requestBean.getCertifyDateA() == null ? "" : "" + requestBean.getCertifyDateA());
                mBasicOnePeople.setText("" + requestBean.getSeats());
                mBasicOneBrand.setText(requestBean.getBrand());
                mBasicOneTypeNumber.setText(requestBean.getModel());
                mBasicOneType.setText(requestBean.getVehicleType());
                mBasicOneBelong.setText(requestBean.getOwnerName());
                mBasicOneCarColor.setText(requestBean.getVehicleColor());
                mBasicOnePowerNumber.setText(requestBean.getEngineId());
                mBasicOneVin.setText(requestBean.getvIN());
            }
        }
    }

    /**
     * 初次登记日期选择
     */
    private void initDate() {
        // The picker is built once and reused on every tap. The bean stores
        // FormatUtils.toDateNumber of the epoch milliseconds, while the field shows
        // FormatUtils.getDate. Only year, month and day columns are shown.
        final TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mBasicOneInfo.setText(FormatUtils.getDate(date));
                requestBean.setCertifyDateA(FormatUtils.toDateNumber(date.getTime()));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
        mBasicOneInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvTime.show();
            }
        });
    }

    private void submit() {
        // The checks run in screen order and stop at the first missing value. Each passing value
        // is written into the bean before the next check, so an early stop leaves the earlier
        // values set. For example, "5" is stored as 5 seats, while "5a" fails isDigitsOnly and
        // stops at the first check.
        String people = mBasicOnePeople.getText().toString().trim();
        if (TextUtils.isEmpty(people) || !TextUtils.isDigitsOnly(people)) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
        } else {
            // The seat count text is a whole number here; other text, such as a prefilled "null",
            // was stopped above.
            requestBean.setSeats(Long.valueOf(people));
            String brand = mBasicOneBrand.getText().toString().trim();
            if (TextUtils.isEmpty(brand)) {
                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            } else {
                requestBean.setBrand(brand);
                String number = mBasicOneTypeNumber.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    requestBean.setModel(number);
                    String type = mBasicOneType.getText().toString().trim();
                    if (TextUtils.isEmpty(type)) {
                        Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else {
                        requestBean.setVehicleType(type);
                        String belong = mBasicOneBelong.getText().toString().trim();
                        if (TextUtils.isEmpty(belong)) {
                            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                        } else {
                            requestBean.setOwnerName(belong);
                            String color = mBasicOneCarColor.getText().toString().trim();
                            if (TextUtils.isEmpty(color)) {
                                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                            } else {
                                requestBean.setVehicleColor(color);
                                String powerNumber = mBasicOnePowerNumber.getText().toString().trim();
                                if (TextUtils.isEmpty(powerNumber)) {
                                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                                } else {
                                    requestBean.setEngineId(powerNumber);
                                    String vin = mBasicOneVin.getText().toString().trim();
                                    if (TextUtils.isEmpty(vin)) {
                                        Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                                    } else {
                                        requestBean.setvIN(vin);
                                        // The last three checks look only at the shown text. The
                                        // bean values for the date, plate colour and address come
                                        // from the pickers or the prefill, not from this text.
                                        String info = mBasicOneInfo.getText().toString().trim();
                                        if (TextUtils.isEmpty(info)) {
                                            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                                        } else {
                                            String colors = mBasicOneColor.getText().toString().trim();
                                            if (TextUtils.isEmpty(colors)) {
                                                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                                            } else {
                                                String area = mBasicOneCity.getText().toString().trim();
                                                if (TextUtils.isEmpty(area)) {
                                                    Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // The bean is passed on without any request, and
                                                    // this page stays open behind the next one.
                                                    BasicInformationTwoActivity.start(this, requestBean);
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
     * 地址选择
     */
    private void initCity(final CommonParamsBean bean) {
        // These are parallel lists in the shape of the three-column picker. options1Items[i] is a
        // province name, options2Items[i][j] is the name of city j in that province,
        // options3Items[i][j] holds that city's area names, and cityIds[i][j] holds that city's
        // id. For example, if province i has cities A and B, options2Items.get(i) is [A, B] and
        // cityIds.get(i) holds their ids in the same order.
        final List<String> options1Items = new ArrayList<>();
        final List<List<String>> options2Items = new ArrayList<>();
        final List<List<List<String>>> options3Items = new ArrayList<>();
        // The ids of the cities in options2Items, so an area is looked up within its own city.
        final List<List<Integer>> cityIds = new ArrayList<>();
        for (CommonParamsBean.DataEntity.AddressProvinceEntity province : bean.getData().getAddress_province()) {
            // These three provinces are left out of the picker by an exact name match.
            if (!province.getCodeValue().equals("澳门特别行政区") && !province.getCodeValue().equals("香港特别行政区") && !province.getCodeValue().equals("台湾省")) {
                options1Items.add(province.getCodeValue());
                List<String> cityNames = new ArrayList<>();
                List<List<String>> cityAreaNames = new ArrayList<>();
                List<Integer> ids = new ArrayList<>();
                for (CommonParamsBean.DataEntity.AddressCityEntity city : bean.getData().getAddress_city()) {
                    // A city belongs to a province, and an area to a city, when its pid equals the
                    // parent's id. The full city and area lists are scanned for each parent, so
                    // entries keep the order of the configuration lists.
                    if (city.getPid() == province.getId()) {
                        cityNames.add(city.getCodeValue());
                        ids.add(city.getId());
                        List<String> areaNames = new ArrayList<>();
                        for (CommonParamsBean.DataEntity.AddressAreaEntity area : bean.getData().getAddress_area()) {
                            if (area.getPid() == city.getId()) {
                                areaNames.add(area.getCodeValue());
                            }
                        }
                        cityAreaNames.add(areaNames);
                    }
                }
                // All four lists are appended together once for each kept province, which keeps
                // their indexes aligned.
                options3Items.add(cityAreaNames);
                options2Items.add(cityNames);
                cityIds.add(ids);
            }
        }
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                mBasicOneCity.setText(tx);
                // The address is found by area name among the areas of the chosen city, so an
                // area of the same name in another city is not taken.
                String area = options3Items.get(options1).get(option2).get(options3);
                // Suppose the chosen area is named X and its city has id 7. The address then
                // becomes the codeKey, as a Long, of the area named X with pid 7. If no area
                // matches, the address keeps its earlier value, which is the prefilled code or
                // none. If several match, the last one in the list wins.
                for (CommonParamsBean.DataEntity.AddressAreaEntity areaEntity : bean.getData().getAddress_area()) {
                    if (areaEntity.getCodeValue().equals(area) && areaEntity.getPid() == cityIds.get(options1).get(option2)) {
                        requestBean.setAddress(Long.valueOf(areaEntity.getCodeKey()));
                    }
                }
            }
        }).build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        mBasicOneCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });
    }

    /**
     * 车牌颜色选择
     */
    private void initColor(final CommonParamsBean bean) {
        // The option list follows the order of the configuration's colour list, so the picker
        // position indexes both lists. The chosen entry's name goes into the field, and its
        // codeKey goes into the bean as text.
        final List<String> options1Items = new ArrayList<>();
        for (CommonParamsBean.DataEntity.CarColorEntity color : bean.getData().getCar_color()) {
            options1Items.add(color.getCodeValue());
        }
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mBasicOneColor.setText(options1Items.get(options1));
                requestBean.setPlaterColor(String.valueOf(bean.getData().getCar_color().get(options1).getCodeKey()));
            }
        }).build();
        pvOptions.setPicker(options1Items);
        mBasicOneColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });
    }
}
