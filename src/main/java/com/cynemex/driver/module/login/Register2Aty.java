/*
 * Second registration screen, where the driver types name, ID number, vehicle model, color and
 * plate, then submits. Submitting first opens a dialog to choose a vehicle category, and one
 * category opens a second dialog for a sub-kind. Each choice is saved in SPUtil, and the form is
 * then sent by multipart upload together with the photo path that RegisterAty stored. The plate
 * prefix is picked in WheelAty, and onActivityResult reads it back. The upload listener reads the
 * server reply and either shows the error or goes to the home screen.
 */
package com.cynemex.driver.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseAty;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.KeyboardUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.view.HeaderView;
import com.cynemex.taxicommon.view.WheelAty;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class Register2Aty extends BaseAty {

    /**
     * Column 0 of the prefix wheel; with one entry, every result index into it must be 0.
     */
    private static final String[]PROVINCE = new String[]{"辽"};
    private static final String[]LETTER = new String[]{"A","B","C","D","E","F","G","H","J","K","L","M","N","P","Q","R","S","T","U","V","W","X","Y","Z"};

    private HeaderView mHeaderView;

    private EditText etRegisterName;
    private EditText etRegisterId;
    private EditText etRegisterCarType;
    private EditText etRegisterCarColor;
    private EditText etRegisterCarId;
    private TextView tvRegisterCarIdPrefix;

    private View laySpecialType;
    private View lineSpecialType;
    private View layCarColor;
    private View lineCarColor;
    private TextView btnSubmit;

    /**
     * Fixed to 3 in onCreate and never changed; it picks which rows initView shows and whether
     * checkInputInfo requires a color. It is separate from the category the user picks in the
     * dialog, which goes into SPUtil.
     */
    private int carType;

    public static void startIntent(Context context){
        Intent intent = new Intent(context,Register2Aty.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_register2);

        // Must be set before initView, because initView reads it to set row visibility.
        carType = 3;
        initView();

    }

    private void initView() {
        mHeaderView = (HeaderView) findViewById(R.id.headerView);
        etRegisterName = (EditText) findViewById(R.id.etRegisterName);
        etRegisterId = (EditText) findViewById(R.id.etRegisterId);
        etRegisterCarType = (EditText) findViewById(R.id.etRegisterCarType);
        etRegisterCarColor = (EditText) findViewById(R.id.etRegisterCarColor);
        etRegisterCarId = (EditText) findViewById(R.id.etRegisterCarId);
        tvRegisterCarIdPrefix = (TextView) findViewById(R.id.tvRegisterCarIdPrefix);
        laySpecialType = findViewById(R.id.laySpecialType);
        lineSpecialType = findViewById(R.id.lineSpecialType);
        layCarColor = findViewById(R.id.layCarColor);
        lineCarColor = findViewById(R.id.lineCarColor);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);

        mHeaderView.setTitle("注册（3/3）");
        mHeaderView.setLeftImage(R.drawable.sel_topleft);
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // The activity itself is the click listener; onClick tells the views apart by id.
        tvRegisterCarIdPrefix.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Show or hide the special-type and car-color rows depending on the car type
        if (carType == 1) {
            laySpecialType.setVisibility(View.GONE);
            lineSpecialType.setVisibility(View.GONE);
            layCarColor.setVisibility(View.GONE);
            lineCarColor.setVisibility(View.GONE);
        } else if (carType == 2) {
            laySpecialType.setVisibility(View.GONE);
            lineSpecialType.setVisibility(View.GONE);
            layCarColor.setVisibility(View.VISIBLE);
            lineCarColor.setVisibility(View.VISIBLE);
        } else if (carType == 3) {
            laySpecialType.setVisibility(View.GONE);
            lineSpecialType.setVisibility(View.GONE);
            layCarColor.setVisibility(View.VISIBLE);
            lineCarColor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // Submitting does not send right away: it opens the category dialog, and the chosen button
        // leads to registerSelectCarType. The listener array matches the id array by position, so
        // tvSpecialCar gives 2, tvTaxiCar gives 1, tvCarPoolCar gives 3, and imgClose only closes.
        if (v.getId() == R.id.btnSubmit) {

            AlertUtils.showCustomDialog(this, R.layout.dialog_select_cartype, new int[]{
                            R.id.tvSpecialCar,
                            R.id.tvTaxiCar,
                            R.id.tvCarPoolCar,
                            R.id.imgClose},
                    new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            registerSelectCarType(v, 2);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            registerSelectCarType(v, 1);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            registerSelectCarType(v, 3);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    }});

        } else if (v.getId() == R.id.tvRegisterCarIdPrefix) {
            selectCarIdPrefix();
        }
    }


    /**
     * The carType parameter hides the field; the value stored and passed on here is the dialog
     * choice, not the field's fixed 3.
     */
    private void registerSelectCarType(View v, final int carType) {
        // Stored as a string because release reads it back from SPUtil as the "type" request
        // value.
        SPUtil.getInstance().setData("registerCarType", "" + carType);
        AlertUtils.dismissDailog();
        // Only category 2 asks for a sub-kind. Its three buttons store "1", "2" or "3" under
        // registercarModels before calling release. The other categories store "0" and call
        // release at once.
        if (carType == 2) {
            AlertUtils.showCustomDialog(Register2Aty.this, R.layout.dialog_select_special_type, new int[]{
                            R.id.tvSpecial1,
                            R.id.tvSpecial2,
                            R.id.tvSpecial3,
                            R.id.imgClose},
                    new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.getInstance().setData("registercarModels", "1");
                            AlertUtils.dismissDailog();
                            release(v, carType);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.getInstance().setData("registercarModels", "2");
                            AlertUtils.dismissDailog();
                            release(v, carType);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.getInstance().setData("registercarModels", "3");
                            AlertUtils.dismissDailog();
                            release(v, carType);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    }});
        } else {
            SPUtil.getInstance().setData("registercarModels", "0");
            release(v, carType);
        }
    }

    /**
     * Checks the input first; if that fails, a toast names the field and nothing is sent. The
     * dialog has already been closed by then, so the user must press submit again.
     */
    private void release(View v, int carType) {
        if (checkInputInfo()) {
            toast("正在提交审核，请稍候");
            KeyboardUtil.HideKeyboard(v);
            // Phone, password and type come from SPUtil; the rest come from the form. plateNum
            // joins the prefix text and the typed part, so "辽B" plus "12345" gives "辽B12345".
            RequestParams.Builder params = new RequestParams.Builder()
                    .putParam("mobile", SPUtil.getInstance().getData("registerPhone"))
                    .putParam("password", SPUtil.getInstance().getData("registerPassword"))
                    .putParam("type", SPUtil.getInstance().getData("registerCarType"))
                    .putParam("name", etRegisterName.getText().toString())
                    .putParam("plateNum", tvRegisterCarIdPrefix.getText().toString() +
                            etRegisterCarId.getText().toString())
                    .putParam("idCard", etRegisterId.getText().toString())
                    .putParam("carType", etRegisterCarType.getText().toString())
                    .putParam("carColor", etRegisterCarColor.getText().toString());
            // carModels is only sent for category 2, so the "0" stored for other categories never
            // reaches the server.
            if (carType == 2)
                params.putParam("carModels", SPUtil.getInstance().getData("registercarModels"));
            // Path saved by RegisterAty; its success step ensures it is not empty before this
            // screen can open.
            String file = SPUtil.getInstance().getData("registerDriverPic");
            FormFile picFormFile = new FormFile(file, new File(file),"pic", null,null);
            // The loading indicator stays up until mListener.onFinish hides it, which each branch
            // there does.
            showLoading();
            uploadFiles(Urls.register_url(), params.build(), new FormFile[]{picFormFile}, mListener);
        }
    }

    private HttpRequester.OnRequestListener mListener = new HttpRequester.OnRequestListener() {
        @Override
        public void onProgressing(int uploadSize, int allSize) {
            LogUtil.d("MyCenterAty ---- " + "已上传:" + uploadSize + "/总量:" + allSize);
        }

        @Override
        public void onFinish(String response) {
            LogUtil.d("response=" + response);
            // An empty reply, or one that parses to null, only hides the loading indicator and
            // shows no message.
            if (TextUtils.isEmpty(response)) {
                hideLoading();
            } else {
                RequestBean baseBean = JSON.parseObject(response, RequestBean.class);
                if (baseBean == null) {
                    hideLoading();
                } else if (baseBean.getErrCode() != 0 && baseBean.getErrCode() != 2017) {
                    String err = baseBean.getMessage();
                    if (err == null) err = "解析数据为空";
                    ToastUtil.getInstance().toast(err);
                    hideLoading();
                } else {
                    // Code 2017 shows a confirm dialog with the server message, and the jump home
                    // happens only when its button is pressed. Code 0 shows a toast and jumps home
                    // at once.
                    if (baseBean.getErrCode() == 2017)
                        AlertUtils.showConfirmDialog(Register2Aty.this, "提示", "首位车主与您填写的类型不一致,请重新选择。"
                                + baseBean.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtils.dismissDailog();
                                LoginUtil.jumpToHomeAty(Register2Aty.this);
                            }
                        });
                    else {
                        toast("您的车主认证已提交,我们会尽快审核并及时通知您结果");
                        LoginUtil.jumpToHomeAty(Register2Aty.this);
                    }
                    hideLoading();
                }
            }
        }
    };

    /**
     * Checks one field at a time in screen order and stops at the first failure, so only one toast
     * is shown.
     */
    private boolean checkInputInfo() {
        boolean valid = false;
        if (TextUtils.isEmpty(etRegisterName.getText().toString())) {
            toast("请输入您的真实姓名");
        } else if (!isCard(etRegisterId.getText().toString())) {
            toast("请输入您的身份证号");
        } else if (TextUtils.isEmpty(etRegisterCarType.getText().toString())) {
            toast("请输入车型");
        } else if (TextUtils.isEmpty(etRegisterCarId.getText().toString()) ||
                etRegisterCarId.getText().toString().length() != 5) {
            toast("请输入车牌号");
        } else if (carType != 1 && TextUtils.isEmpty(etRegisterCarColor.getText().toString())) {
            toast("请输入车颜色");
        } else {
            valid = true;
        }
        return valid;
    }

    // 18-character ID number: 17 digits followed by a digit or X
    public static boolean isCard(String data) {
        String regex = "^[0-9]{17}[0-9xX]$";
        return data.matches(regex);
    }

    private void selectCarIdPrefix() {
        // Asks for a two-column wheel; SelectCarPrefixAction supplies each column's items by
        // index.
        WheelAty.WheelConfig config = new WheelAty.WheelConfig.Builder(2, "选择车牌所在地").build();
        WheelAty.WheelAction action = new SelectCarPrefixAction();
        WheelAty.actionStart(this, config, action);
    }

    private static class SelectCarPrefixAction implements WheelAty.WheelAction {
        @Override
        public boolean needReload(int oldPosition, int newPosition) {
            return false;
        }

        @Override
        public WheelAty.WheelShowConfig getShowConfig(int type, int from) {
            WheelAty.WheelShowConfig showConfig;
            // Type 0 is the first column (PROVINCE), and every other type gets LETTER; both start
            // at position 0.
            if (type == 0) {
                showConfig = new WheelAty.WheelShowConfig(Arrays.asList(PROVINCE), 0);
            } else {
                showConfig = new WheelAty.WheelShowConfig(Arrays.asList(LETTER), 0);
            }
            return showConfig;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WheelAty.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The wheel returns one selected index per column. Index 0 looks up PROVINCE and
                // index 1 looks up LETTER, so [0, 1] gives "辽" + "B".
                List<Integer> result = (List<Integer>) data.getSerializableExtra("PARAMS");
                // With fewer than two indices, the prefix text is left as it was.
                if (result.size() >= 2) {
                    tvRegisterCarIdPrefix.setText(PROVINCE[result.get(0)] + LETTER[result.get(1)]);
                }
            }
        }

    }
}
