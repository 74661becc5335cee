/*
 * Collects the first page of a driver registration form (contact region, gender, birthday, nation,
 * contact address, license number and dates, a yes/no driver flag and its certificate number) into
 * one RegisterShDriverRequestBean, which is then passed to DriverTwoActivity. onCreate inflates
 * the layout, and initView wires each field, builds the pickers from parameter data parsed out of
 * ComplainUtils.initJsonData, and may prefill from cached driver data. Picker callbacks write both
 * the shown text and a coded value into the request. submit copies the three typed fields into it
 * and checks that every field shows text before opening the next page.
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

public class DriverOneActivity extends BaseAty {
    /**
     * The TextView fields get their text only from a picker or the prefill, while the EditText
     * fields are typed and read back in submit; submit checks the visible text of all eleven.
     */
    private TextView driver_one_zone;   //联系地址选择
    private TextView driver_one_sex;    //性别
    private TextView driver_one_birthday;   //出生年月
    private TextView driver_one_people;     //民族
    private EditText driver_one_address;    //详细地址
    private EditText driver_one_number;     //驾驶证号
    private TextView driver_one_date;   //初次领证
    private TextView driver_one_start;  //有效起始
    private TextView driver_one_end;    //有效截止
    private TextView driver_one_divider;    //司机
    private EditText driver_one_divider_number; //司机证号

    /**
     * Starts the page with no extras, so any prefilled data comes from the static
     * AndroidApplication state read in initView.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, DriverOneActivity.class);
        context.startActivity(starter);
    }

    /**
     * The single request shared by the prefill, every picker callback and submit. A value stays in
     * it until a later pick or submit overwrites it, and this same instance is handed to
     * DriverTwoActivity.
     */
    private RegisterShDriverRequestBean requestBean = new RegisterShDriverRequestBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_one_layout);
        // initView has to run after setContentView, because its findViewById calls need the
        // inflated layout.
        initView();
    }

    private void initView() {
        driver_one_zone = (TextView) findViewById(R.id.driver_one_zone);
        driver_one_sex = (TextView) findViewById(R.id.driver_one_sex);
        driver_one_birthday = (TextView) findViewById(R.id.driver_one_birthday);
        // Each of the four date fields builds a new TimePickerView on every click, with a type
        // code 0 to 3 that picks which request field gets the date. hideInput runs first so the
        // soft keyboard is closed when the picker opens.
        driver_one_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(driver_one_birthday, 0).show();
            }
        });

        driver_one_people = (TextView) findViewById(R.id.driver_one_people);
        driver_one_address = (EditText) findViewById(R.id.driver_one_address);
        driver_one_number = (EditText) findViewById(R.id.driver_one_number);
        driver_one_date = (TextView) findViewById(R.id.driver_one_date);
        driver_one_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(driver_one_date, 1).show();
            }
        });
        driver_one_start = (TextView) findViewById(R.id.driver_one_start);
        driver_one_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(driver_one_start, 2).show();
            }
        });
        driver_one_end = (TextView) findViewById(R.id.driver_one_end);
        driver_one_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                initDate(driver_one_end, 3).show();
            }
        });
        driver_one_divider = (TextView) findViewById(R.id.driver_one_divider);
        driver_one_divider_number = (EditText) findViewById(R.id.driver_one_divider_number);
        // The left header button closes the page without saving anything, while the right one runs
        // submit, which is the only way forward to page two.
        HeaderView mHeaderView = (HeaderView) findViewById(R.id.header);
        mHeaderView.setTitle("驾驶员基本信息(1/2)");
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
        // The parameter data has to be parsed before the init calls below, since the city, gender
        // and nation pickers read their lists from it.
        String json = ComplainUtils.initJsonData(this);
        final CommonParamsBean bean = JSON.parseObject(json, CommonParamsBean.class);

        initCity(bean);
        initSex(bean);
        initNation(bean);
        initDriver(bean);
        // Prefill happens only when a cached driver bean exists, a phone is set and that phone
        // equals the cached mobile number, so saved data is shown just for the account that is
        // logged in.
        if (AndroidApplication.bean != null && AndroidApplication.phone != null && AndroidApplication.phone.equals(AndroidApplication.bean.getData().getMobile())) {
            // Fields shown on page two, such as the network car proof and contract values, are
            // copied here as well, so DriverTwoActivity receives them inside the same request.
            DriverInfoBean.DataBean.ShDriverExtendBean shDriverExtend = AndroidApplication.bean.getData().getShDriverExtend();
            if (shDriverExtend != null) {
                requestBean.setAddress(shDriverExtend.getAddress());
                requestBean.setDriverName(shDriverExtend.getDriverName());
                requestBean.setDriverPhone(shDriverExtend.getDriverPhone());
                requestBean.setDriverGender(shDriverExtend.getDriverGender());
                requestBean.setDriverBirthday(shDriverExtend.getDriverBirthday());
                requestBean.setDriverNation(shDriverExtend.getDriverNation());
                requestBean.setDriverContactAddress(shDriverExtend.getDriverContactAddress());
                requestBean.setLicenseId(shDriverExtend.getLicenseId());
                requestBean.setGetDriverLicenseDate(shDriverExtend.getGetDriverLicenseDate());
                requestBean.setDriverLicenseOn(shDriverExtend.getDriverLicenseOn());
                requestBean.setDriverLicenseOff(shDriverExtend.getDriverLicenseOff());
                requestBean.setTaxiDriver(shDriverExtend.getTaxiDriver());
                requestBean.setCertificateNo(shDriverExtend.getCertificateNo());
                requestBean.setNetworkCarIssueOrganization(shDriverExtend.getNetworkCarIssueOrganization());
                requestBean.setNetworkCarIssueDate(shDriverExtend.getNetworkCarIssueDate());
                requestBean.setGetNetworkCarProofDate(shDriverExtend.getGetNetworkCarProofDate());
                requestBean.setNewworkCarProofOn(shDriverExtend.getNewworkCarProofOn());
                requestBean.setNewworkCarProofOff(shDriverExtend.getNewworkCarProofOff());
                requestBean.setRegisterDate(shDriverExtend.getRegisterDate());
                requestBean.setCommercialType(shDriverExtend.getCommercialType());
                requestBean.setContractCompany(shDriverExtend.getContractCompany());
                requestBean.setContractOn(shDriverExtend.getContractOn());
                requestBean.setContractOff(shDriverExtend.getContractOff());
                // The typed fields are filled from requestBean after the copy above, so they show
                // exactly what submit would later read back.
                driver_one_address.setText(requestBean.getDriverContactAddress());
                driver_one_number.setText(requestBean.getLicenseId());
                driver_one_divider_number.setText(requestBean.getCertificateNo());
                // Province, city and area names are joined with no separator, which is the same
                // form the city picker writes.
                driver_one_zone.setText(shDriverExtend.getAddressProvince() + shDriverExtend.getAddressCity() + shDriverExtend.getAddressArea());
                driver_one_sex.setText(shDriverExtend.getDriverGenderName());
                // String concatenation turns the stored date value into text, so these four fields
                // show it as stored and not in the FormatUtils.getDate form a picker writes.
                driver_one_birthday.setText("" + shDriverExtend.getDriverBirthday());
                driver_one_date.setText("" + shDriverExtend.getGetDriverLicenseDate());
                driver_one_start.setText("" + shDriverExtend.getDriverLicenseOn());
                driver_one_end.setText("" + shDriverExtend.getDriverLicenseOff());
                // A flag of 0 shows the first option and any other value shows the second, which
                // matches initDriver storing the picked index.
                driver_one_divider.setText(shDriverExtend.getTaxiDriver() == 0 ? "否" : "是");
                driver_one_people.setText(shDriverExtend.getDriverNationName());
            }
        }
    }

    //下一步提交
    private void submit() {
        // The checks run in a fixed order and stop at the first empty field with the same toast.
        // Each typed value is written into requestBean as soon as it passes, so a later failure
        // still leaves earlier ones stored.
        String address = driver_one_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
        } else {
            requestBean.setDriverContactAddress(address);
            String licenseId = driver_one_number.getText().toString().trim();
            if (TextUtils.isEmpty(licenseId)) {
                Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
            } else {
                requestBean.setLicenseId(licenseId);
                String certificateNo = driver_one_divider_number.getText().toString().trim();
                if (TextUtils.isEmpty(certificateNo)) {
                    Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                } else {
                    requestBean.setCertificateNo(certificateNo);
                    // Picker fields are judged only by their visible text. A prefilled label
                    // therefore passes even though nothing was picked, and the coded value in
                    // requestBean is never checked here.
                    if (TextUtils.isEmpty(driver_one_zone.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(driver_one_sex.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(driver_one_birthday.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(driver_one_date.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(driver_one_start.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(driver_one_end.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(driver_one_divider.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(driver_one_people.getText().toString().trim())) {
                        Toast.makeText(DriverOneActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                    } else {
                        // The page is not finished, so going back from page two returns here with
                        // the entered values and requestBean kept.
                        DriverTwoActivity.start(this, requestBean);
                    }
                }
            }
        }
    }


    //选择
    private TimePickerView initDate(final TextView textView, final int type) {
        //时间选择器
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            // Each call returns a fresh picker bound to one TextView and one type code; the caller
            // shows it right away and keeps no reference to it.
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The field shows FormatUtils.getDate(date) while the request stores
                // FormatUtils.toDateNumber(date.getTime()), so displayed and stored forms can
                // differ. A type outside 0 to 3 only changes the text.
                textView.setText(FormatUtils.getDate(date));
                // Example: a click on the license start field passes type 2, so a picked date goes
                // only into DriverLicenseOn and the other three dates stay unchanged.
                switch (type) {
                    case 0: //出生日期
                        requestBean.setDriverBirthday(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 1: //领证日期
                        requestBean.setGetDriverLicenseDate(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 2: //起始
                        requestBean.setDriverLicenseOn(FormatUtils.toDateNumber(date.getTime()));
                        break;
                    case 3: //结束
                        requestBean.setDriverLicenseOff(FormatUtils.toDateNumber(date.getTime()));
                        break;
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")//设置为年月日时分秒
                .build();
    }

    //选择城市
    private void initCity(final CommonParamsBean bean) {
        // Builds parallel nested lists for a three-level picker. Index i in options1Items is a
        // province, options2Items.get(i) holds its cities, and options3Items.get(i).get(j) holds
        // the areas of city j. For example, a first province with cities A and B gives
        // options2Items.get(0) = [A, B], options3Items.get(0) = [areas of A, areas of B] and
        // cityIds.get(0) = [id of A, id of B].
        final List<String> options1Items = new ArrayList<>();
        final List<List<String>> options2Items = new ArrayList<>();
        final List<List<List<String>>> options3Items = new ArrayList<>();
        // The ids of the cities in options2Items, so an area is looked up within its own city.
        final List<List<Integer>> cityIds = new ArrayList<>();
        List<Integer> ids;
        List<String> cityNames;
        List<String> areaNames;
        List<List<String>> cityAreaNames;
        for (CommonParamsBean.DataEntity.AddressProvinceEntity addressProvinceEntity : bean.getData().getAddress_province()) {
            // Three provinces are skipped by name. They add no entry to any list, so the picker
            // indices still line up across all four lists.
            if (!addressProvinceEntity.getCodeValue().equals("澳门特别行政区") && !addressProvinceEntity.getCodeValue().equals("香港特别行政区") && !addressProvinceEntity.getCodeValue().equals("台湾省")) {
                options1Items.add(addressProvinceEntity.getCodeValue());
                cityNames = new ArrayList<>();
                cityAreaNames = new ArrayList<>();
                ids = new ArrayList<>();
                // Cities are matched to a province by pid equal to the province id, and areas to a
                // city by pid equal to the city id. Each match scans the whole list, so a province
                // with no cities still adds empty lists.
                for (CommonParamsBean.DataEntity.AddressCityEntity addressCityEntity : bean.getData().getAddress_city()) {
                    if (addressCityEntity.getPid() == addressProvinceEntity.getId()) {
                        cityNames.add(addressCityEntity.getCodeValue());
                        ids.add(addressCityEntity.getId());
                        areaNames = new ArrayList<>();
                        for (CommonParamsBean.DataEntity.AddressAreaEntity addressAreaEntity : bean.getData().getAddress_area()) {
                            if (addressAreaEntity.getPid() == addressCityEntity.getId()) {
                                areaNames.add(addressAreaEntity.getCodeValue());
                            }
                        }
                        cityAreaNames.add(areaNames);
                    }
                }
                // All three lists get exactly one entry per kept province, and cityIds gets one as
                // well, which keeps the indices the callback receives valid for every list.
                options3Items.add(cityAreaNames);
                options2Items.add(cityNames);
                cityIds.add(ids);
            }
        }
        // The callback gets the selected position on each of the three levels and uses them as
        // indices into the lists built above.
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1)
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);
                driver_one_zone.setText(tx);
                String area = options3Items.get(options1).get(option2).get(options3);
                // The area code is found by matching display name among the areas of the chosen
                // city, so an area of the same name in another city is not taken.
                for (CommonParamsBean.DataEntity.AddressAreaEntity addressAreaEntity : bean.getData().getAddress_area()) {
                    if (addressAreaEntity.getCodeValue().equals(area) && addressAreaEntity.getPid() == cityIds.get(options1).get(option2)) {
                        // The code key is parsed with Long.valueOf, so a key that is not a number
                        // throws NumberFormatException. If no area matches, the address already in
                        // requestBean stays unchanged.
                        requestBean.setAddress(Long.valueOf(addressAreaEntity.getCodeKey()));

                    }
                }
            }
        })
                .build();

        // The picker is built and filled once per page, and each click on the zone field only
        // shows it again.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        driver_one_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });
    }

    //性别选择
    private void initSex(final CommonParamsBean bean) {
        // Labels are added in the order of the gender list, so the picked index options1 points
        // back to the same entry when its code key is read below.
        final List<String> options1Items = new ArrayList<>();
        for (CommonParamsBean.DataEntity.GenderEntity genderEntity : bean.getData().getGender()) {
            options1Items.add(genderEntity.getCodeValue());
        }
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                driver_one_sex.setText(options1Items.get(options1));
                // Example: choosing the second label gives options1 = 1, so the code key of the
                // gender entry at index 1 is stored.
                requestBean.setDriverGender(bean.getData().getGender().get(options1).getCodeKey());
            }
        })
                .build();

        pvOptions.setPicker(options1Items);
        driver_one_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });


    }

    //民族
    private void initNation(final CommonParamsBean bean) {
        // Works the same way as initSex: label order follows the nation list, so the picked index
        // maps straight back to its entry for the code key.
        final List<String> options1Items = new ArrayList<>();
        for (CommonParamsBean.DataEntity.NationEntity nationEntity : bean.getData().getNation()) {
            options1Items.add(nationEntity.getCodeValue());
        }
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                driver_one_people.setText(options1Items.get(options1));
                // Only the code key goes into the request, while the field shows the name. The
                // prefill uses getDriverNationName for the same reason.
                requestBean.setDriverNation(bean.getData().getNation().get(options1).getCodeKey());
            }
        })
                .build();

        pvOptions.setPicker(options1Items);
        driver_one_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });


    }

    //司机
    private void initDriver(final CommonParamsBean bean) {
        // A fixed two-entry list, in which the position of each answer is the value that gets
        // stored.
        final List<String> options1Items = new ArrayList<>();
        options1Items.add("否");
        options1Items.add("是");
        final OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                driver_one_divider.setText(options1Items.get(options1));
                // The picked index is stored directly, 0 for the first entry and 1 for the second,
                // which is how the prefill check against 0 reads it back.
                requestBean.setTaxiDriver(options1);
            }
        })
                .build();

        pvOptions.setPicker(options1Items);
        driver_one_divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                pvOptions.show();
            }
        });


    }
}
