/*
 * Drives the driver sign-in screen. It binds the phone, password and agreement views, keeps the
 * login button enabled only while all three are filled in, and posts the credentials with push,
 * device, OS and optional location data to the login URL. Responses come back through
 * requestSuccess and requestFail, which dispatch on the request tag or on the error code. A
 * successful login either forces a first-login password change or saves the token and opens home,
 * while several error codes store the returned driver fields in SPUtil and route to a registration
 * step. The type field carries the chosen step from getDriverRegInfo to the matching response
 * branch, so it must be set before that request is sent.
 */
package com.cynemex.driver.module.login;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.KeyboardUtil;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.VersionUtil;
import com.cynemex.base.widget.MyCheckBox;
import com.cynemex.driver.AndroidApplication;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.reg.BasicInformationOneActivity;
import com.cynemex.driver.module.reg.CheckSuccessActivity;
import com.cynemex.driver.module.reg.CommonParamsBean;
import com.cynemex.driver.module.reg.DriverActivity;
import com.cynemex.driver.module.reg.DriverOneActivity;
import com.cynemex.driver.module.reg.InsuranceActivity;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.utils.ComplainUtils;
import com.cynemex.taxicommon.utils.DriLocationUtils;
import com.cynemex.taxicommon.view.HeaderView;

import java.util.HashMap;

/**
 * 登录
 */
public class LoginFrg extends BaseFrg implements MyCheckBox.MyCheckBoxCheckedChangedListener {
    /**
     * View references, all assigned in onCreateView from the inflated layout.
     */
    HeaderView mHeaderView;
    EditText mEtLoginPhone;
    EditText mEtLoginPassword;
    TextView mBtnLogin;
    MyCheckBox mCbLoginAgree;
    TextView tvItem;
    //密码错误次数
    private int passwordErrorCount = 0;
    /**
     * Registration step that the next getDriverRegInfo response opens: 0 leads to
     * BasicInformationOneActivity and 1 to InsuranceActivity. Any other value makes that response
     * store nothing and open nothing.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_login, container, false);
        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);
        mEtLoginPhone = (EditText) mView.findViewById(R.id.et_phone);
        mEtLoginPassword = (EditText) mView.findViewById(R.id.et_login_password);
        mBtnLogin = (TextView) mView.findViewById(R.id.btn_login);
        mCbLoginAgree = (MyCheckBox) mView.findViewById(R.id.cb_login_agree);
        tvItem = (TextView) mView.findViewById(R.id.tvItem);
        // The root layout is given a listener even though its own case does nothing, so a tap on
        // empty space still reaches the keyboard-hiding call at the end of onClick.
        mView.findViewById(R.id.tx_login_help).setOnClickListener(this);
        mView.findViewById(R.id.tx_login_forgot_password).setOnClickListener(this);
        mView.findViewById(R.id.btn_login).setOnClickListener(this);
        mView.findViewById(R.id.lay_login_root).setOnClickListener(this);
        mView.findViewById(R.id.tvItem).setOnClickListener(this);
        mHeaderView.setTitle(R.string.app_name);
        mHeaderView.hideLeftImage();
        mCbLoginAgree.setCheckedChangedListener(this);
        // Both watchers act only after the edit has been applied. Each clears the field's error
        // marker and recomputes whether login can be pressed.
        mEtLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPhoneTextChanged();
            }
        });

        mEtLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPasswordTextChanged();
            }
        });
        // Silent prefetch of the shared parameters: the loading indicator and toast are turned off
        // so the user sees neither for it. The result is handled under the commonParams tag in
        // requestSuccess.
        Config config = new Config().setShowLoading(false).setShowToast(false);
        requestData("commonParams", Urls.commonParams(), RM.POST, CommonParamsBean.class, new HashMap<String, String>(), config);
        return mView;
    }

    /**
     * Shows the prompt for incomplete registration data. dialogType runs from 0 (four sections
     * missing) to 3 (one section missing), and the confirm button opens the activity for the first
     * missing section (case 0 goes through CheckSuccessActivity first).
     */
    private void show(final int dialogType) {
        // The close-icon and cancel ids are listed in the same order as the two listeners. The
        // first only dismisses, while the cancel view acts as the confirm button: it dismisses and
        // then navigates by dialogType.
        AlertUtils.showCustomDialog2(getActivity(), R.layout.dialog_select_special_type2,
                new int[]{R.id.imgClose, R.id.cancel},
                new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtils.dismissDailog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtils.dismissDailog();
                        switch (dialogType) {
                            case 0:
                                // Case 0 continues only when the configuration JSON from
                                // ComplainUtils parses into a CommonParamsBean. Otherwise it shows
                                // a retry toast and opens nothing.
                                String jsonStr = ComplainUtils.initJsonData(getActivity());
                                CommonParamsBean bean = JSON.parseObject(jsonStr, CommonParamsBean.class);
                                if (bean == null) {
                                    toast("配置信息初始化未完成,请稍候重试");
                                    return;
                                }
                                CheckSuccessActivity.start(getActivity());
                                break;
                            case 1:
                                InsuranceActivity.start(getActivity());
                                break;
                            case 2:
                                DriverOneActivity.start(getActivity());
                                break;
                            case 3:
                                DriverActivity.start(getActivity());
                                break;
                            default:
                                break;
                        }

                    }
                }
                });
        // The title is filled in after the dialog is shown, through the view AlertUtils inflated.
        // Each message names every section still missing; for example, dialogType 2 names only the
        // driver basic and ride-hailing driver sections.
        if (AlertUtils.getInflate() != null) {
            TextView title = (TextView) AlertUtils.getInflate().findViewById(R.id.title);
            switch (dialogType) {
                case 0:
                    title.setText("您还未完成《车辆基本信息》、《车辆保险信息》、《驾驶员基本信息》及《网约车驾驶员信息》的资料填写，请完善以上资料。");
                    break;
                case 1:
                    title.setText("您还未完成《车辆保险信息》、《驾驶员基本信息》及《网约车驾驶员信息》的资料填写，请完善以上资料。");
                    break;
                case 2:
                    title.setText("您还未完成《驾驶员基本信息》及《网约车驾驶员信息》的资料填写，请完善以上资料。");
                    break;
                case 3:
                    title.setText("您还未完成《网约车驾驶员信息》的资料填写，请完善以上资料。");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing the password fires the password watcher, so checkLoginEnabled runs and the
        // login button is disabled each time the fragment starts again.
        mEtLoginPassword.setText(null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Help and forgot-password both open ChangePasswordAty with the current trimmed phone and
        // differ only in ShowType. Login delegates to reqLogin.
        switch (view.getId()) {
            case R.id.tx_login_help:
                ChangePasswordAty.actionStart(getActivity(), getPhone(), ChangePasswordAty.ShowType.REGISTER_DRIVER);
                break;
            case R.id.tx_login_forgot_password:
                ChangePasswordAty.actionStart(getActivity(), getPhone(), ChangePasswordAty.ShowType.FORGOT_PASSWORD);
                break;
            case R.id.btn_login:
                reqLogin();
                break;
            case R.id.lay_login_root:
                break;
            case R.id.tvItem:
                WebAty.actionStart(mContext, Urls.dri_item_url(), "使用协议");
                break;
            default:
                break;
        }
        // Runs after every handled click, whichever view was tapped.
        KeyboardUtil.HideKeyboard(view);

    }

    private void registerSelectCarType(int carType) {
        SPUtil.getInstance().setData("registerCarType", carType + "");
        AlertUtils.dismissDailog();
        if (carType == 2) {
            AlertUtils.showCustomDialog(getActivity(), R.layout.dialog_select_special_type,
                    new int[]{R.id.tvSpecial1, R.id.tvSpecial2, R.id.tvSpecial3, R.id.imgClose},
                    new View.OnClickListener[]{new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.getInstance().setData("registercarModels", 1 + "");
                            ChangePasswordAty.actionStart(getActivity(), getPhone(), ChangePasswordAty.ShowType.REGISTER_DRIVER);
                            AlertUtils.dismissDailog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.getInstance().setData("registercarModels", 2 + "");
                            ChangePasswordAty.actionStart(getActivity(), getPhone(), ChangePasswordAty.ShowType.REGISTER_DRIVER);
                            AlertUtils.dismissDailog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SPUtil.getInstance().setData("registercarModels", 3 + "");
                            ChangePasswordAty.actionStart(getActivity(), getPhone(), ChangePasswordAty.ShowType.REGISTER_DRIVER);
                            AlertUtils.dismissDailog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    }});
        } else {
            SPUtil.getInstance().setData("registercarModels", 0 + "");
            ChangePasswordAty.actionStart(getActivity(), getPhone(), ChangePasswordAty.ShowType.REGISTER_DRIVER);
        }

    }

    /**
     * The button is enabled only for non-empty fields, but the phone format is still checked here.
     * A number that fails PhoneUtils.isMobileNO shows a toast and sends no request.
     */
    private void reqLogin() {

        if (!(PhoneUtils.isMobileNO(getPhone()))) {
            showPhoneError();
        } else {
            // The device id comes from getDiviceId, so when the telephony lookup fails the request
            // carries that method's fallback value.
            RequestParams params = new RequestParams.Builder()
                    .putParam("mobile", getPhone())
                    .putParam("password", getPassword())
                    .putParam("registrationId", JPushInterface.getRegistrationID(getContext()))
                    .putParam("os", "1")
                    .putParam("devToken", getDiviceId())
                    .putParam("osVersion", VersionUtil.getOsVersion())
                    .build();
            LogUtil.e("registrationId = " + JPushInterface.getRegistrationID(getContext()));
            // Coordinates are added after build, and only when a location fix exists. With no fix
            // the request carries no lng or lat keys at all.
            LatLng location = DriLocationUtils.getInstance().getMyLocation();
            if (location != null) {
                params.putParam("lng", location.longitude);
                params.putParam("lat", location.latitude);
            }
            // The response is tagged LOGIN. It has no branch of its own in requestSuccess, so it
            // falls into the final else there, which casts it to DriverBean.
            requestData("LOGIN", Urls.driver_login(), RM.POST, DriverBean.class, params, true);
        }
    }

    @Override
    public void requestSuccess(final RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Dispatch is on the tag passed to requestData. Any tag other than the two named here is
        // treated as a login result.
        if (baseBean.getRequestTag().equals("commonParams")) {
            // Serializing and storing the bean happen on a separate thread, so the UI thread does
            // not wait for the write. Nothing joins this thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonParamsBean bean = (CommonParamsBean) baseBean;
                    final String strJson = JSON.toJSONString(bean);
                    SPUtil.getInstance().setBean("CommonParamsBean", strJson);
                }
            }).start();
        } else if (baseBean.getRequestTag().equals("getDriverRegInfo")) {
            // The result is kept in AndroidApplication.bean for later screens. Both type branches
            // copy the same five fields into SPUtil before opening their activity.
            AndroidApplication.bean = (DriverInfoBean) baseBean;
            if (type == 0) {
                SPUtil.getInstance().setData("basename", AndroidApplication.bean.getData().getName());
                SPUtil.getInstance().setData("basephone", AndroidApplication.bean.getData().getMobile());
                SPUtil.getInstance().setData("plateNum", AndroidApplication.bean.getData().getPlateNum());
                SPUtil.getInstance().setData("baseaddress", AndroidApplication.bean.getData().getAddress());
                SPUtil.getInstance().setData("licenseId", AndroidApplication.bean.getData().getLicenseId());
                BasicInformationOneActivity.start(getActivity());
            } else if (type == 1) {
                SPUtil.getInstance().setData("basename", AndroidApplication.bean.getData().getName());
                SPUtil.getInstance().setData("basephone", AndroidApplication.bean.getData().getMobile());
                SPUtil.getInstance().setData("plateNum", AndroidApplication.bean.getData().getPlateNum());
                SPUtil.getInstance().setData("baseaddress", AndroidApplication.bean.getData().getAddress());
                SPUtil.getInstance().setData("licenseId", AndroidApplication.bean.getData().getLicenseId());
                InsuranceActivity.start(getActivity());
            }
        } else {
            DriverBean bean = (DriverBean) baseBean;
            DriverInfo driverInfo = bean.getData();
            UserModel.getInstance().setDirverInfo(bean.getData(), bean);
            // Isfirst equal to "0" sends the driver to change the password in FIRST_LOGIN mode
            // without saving the token. Any other value, including null, saves the token and opens
            // home.
            if ("0".equals(driverInfo.getIsfirst())) {
                ChangePasswordAty.actionStart(getActivity(), getPhone(), ChangePasswordAty.ShowType.FIRST_LOGIN);
            } else {
                UserModel.getInstance().saveToken();
                HomeAty.actionStart(getActivity());
            }
        }

    }

    @Override
    public void requestFail(final RequestBean baseBean, Config config) {
        // The loading indicator is hidden up front because the code-specific branches below
        // replace the base handling, which only the last else calls.
        hideLoading();
        // This code shows the server message twice, once in a confirm dialog and once as a toast.
        if (2001 == baseBean.getErrCode()) {
            AlertUtils.showConfirmDialog(getContext(), "提示", baseBean.getMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtils.dismissDailog();
                }
            });
            ToastUtil.getInstance().toast(baseBean.getMessage());
        } else if (baseBean.getErrCode() == 2002) {
            ToastUtil.getInstance().toast(baseBean.getMessage());
            // Counts wrong-password responses. The third one adds the forgot-password hint and
            // resets the count, so the hint repeats every three failures: failures 1 and 2 show
            // the plain toast, 3 adds the hint, and 6 adds it again.
            passwordErrorCount++;
            if (passwordErrorCount >= 3) {
                ToastUtil.getInstance().toast("如忘记密码，请用忘记密码找回");
                passwordErrorCount = 0;
            }
        } else if (baseBean.getErrCode() == 2004) {
            // The blocked-account dialog offers two buttons. The first dials the support number
            // from TaxiConfig through PhoneUtils.skip, and the second only dismisses.
            AlertUtils.showDialog2(getContext(),
                    "账号已被封",
                    "您的账号已被封，如有疑问请联系客服",
                    "联系客服",
                    "我知道了",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhoneUtils.skip(getContext(), TaxiConfig.getCustomerServicePhone());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    }
            );
        } else if (baseBean.getErrCode() == 2011) {
            // Codes 2011 to 2014 and 2016 each cast the failure to DriverBean and copy name,
            // mobile, plate, address and license id into SPUtil under the same keys requestSuccess
            // uses. They then call show with 0, 1, 2, 3 and 2 respectively, so 2013 and 2016 give
            // the same prompt.
            DriverBean bean = (DriverBean) baseBean;
            DriverInfo driverInfo = bean.getData();
            SPUtil.getInstance().setData("basename", driverInfo.getName());
            SPUtil.getInstance().setData("basephone", driverInfo.getMobile());
            SPUtil.getInstance().setData("plateNum", driverInfo.getPlateNum());
            SPUtil.getInstance().setData("baseaddress", driverInfo.getAddress());
            SPUtil.getInstance().setData("licenseId", driverInfo.getLicenseId());
            show(0);
        } else if (baseBean.getErrCode() == 2012) {
            DriverBean bean = (DriverBean) baseBean;
            DriverInfo driverInfo = bean.getData();
            SPUtil.getInstance().setData("basename", driverInfo.getName());
            SPUtil.getInstance().setData("basephone", driverInfo.getMobile());
            SPUtil.getInstance().setData("plateNum", driverInfo.getPlateNum());
            SPUtil.getInstance().setData("baseaddress", driverInfo.getAddress());
            SPUtil.getInstance().setData("licenseId", driverInfo.getLicenseId());
            show(1);
        } else if (baseBean.getErrCode() == 2013) {
            DriverBean bean = (DriverBean) baseBean;
            DriverInfo driverInfo = bean.getData();
            SPUtil.getInstance().setData("basename", driverInfo.getName());
            SPUtil.getInstance().setData("basephone", driverInfo.getMobile());
            SPUtil.getInstance().setData("plateNum", driverInfo.getPlateNum());
            SPUtil.getInstance().setData("baseaddress", driverInfo.getAddress());
            SPUtil.getInstance().setData("licenseId", driverInfo.getLicenseId());
            show(2);
        } else if (baseBean.getErrCode() == 2014) {
            DriverBean bean = (DriverBean) baseBean;
            DriverInfo driverInfo = bean.getData();
            SPUtil.getInstance().setData("basename", driverInfo.getName());
            SPUtil.getInstance().setData("basephone", driverInfo.getMobile());
            SPUtil.getInstance().setData("plateNum", driverInfo.getPlateNum());
            SPUtil.getInstance().setData("baseaddress", driverInfo.getAddress());
            SPUtil.getInstance().setData("licenseId", driverInfo.getLicenseId());
            show(3);
        } else if (baseBean.getErrCode() == 2015) {
            // Fixed-text notice with a single dismiss button. The server message is not shown.
            AlertUtils.showConfirmDialog(getContext(), "提示", "请等待该车首位车主补全车辆相关信息。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtils.dismissDailog();
                }
            });
        } else if (baseBean.getErrCode() == 2016) {
            DriverBean bean = (DriverBean) baseBean;
            DriverInfo driverInfo = bean.getData();
            SPUtil.getInstance().setData("basename", driverInfo.getName());
            SPUtil.getInstance().setData("basephone", driverInfo.getMobile());
            SPUtil.getInstance().setData("plateNum", driverInfo.getPlateNum());
            SPUtil.getInstance().setData("baseaddress", driverInfo.getAddress());
            SPUtil.getInstance().setData("licenseId", driverInfo.getLicenseId());
            show(2);
        } else if (baseBean.getErrCode() == 2017) {
            // The server message is appended to the fixed text rather than replacing it.
            AlertUtils.showConfirmDialog(getContext(), "提示", "首位车主与您填写的类型不一致,请重新选择。" + baseBean.getMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertUtils.dismissDailog();
                }
            });
        } else if (baseBean.getErrCode() == 2018) {
            // Codes 2018 and 2019 differ only in the type passed to getDriverRegInfo. Once that
            // request succeeds, 0 opens BasicInformationOneActivity and 1 opens InsuranceActivity.
            // The request resends whatever phone and password are currently in the fields.
            AlertUtils.showDialog2(getContext(), "提示", "审核不通过,原因为:" + baseBean.getMessage(),
                    "重新填写",
                    "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                            getDriverRegInfo(getPhone(), getPassword(), 0);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    });
        } else if (baseBean.getErrCode() == 2019) {
            AlertUtils.showDialog2(getContext(), "提示", "审核不通过,原因为:" + baseBean.getMessage(),
                    "重新填写",
                    "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                            getDriverRegInfo(getPhone(), getPassword(), 1);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    });
        } else {
            // Every other error code goes to the base class handling.
            super.requestFail(baseBean, config);
        }
    }

    private void getDriverRegInfo(String phone, String password, int type) {
        // The type is stored before the request leaves because the getDriverRegInfo branch of
        // requestSuccess reads it. A second call before the first response arrives overwrites it.
        this.type = type;
        RequestParams params = new RequestParams.Builder()
                .putParam("mobile", phone)
                .putParam("password", password)
                .build();
        // The phone is published on AndroidApplication at request time, before any response
        // arrives.
        AndroidApplication.phone = phone;
        requestData("getDriverRegInfo", Urls.getDriverInfo(), RM.POST, DriverInfoBean.class, params, true);
    }

    /**
     * Called from the phone watcher. Clearing the error removes any marker left on the field
     * before the enabled state is recomputed.
     */
    public void onPhoneTextChanged() {
        mEtLoginPhone.setError(null);
        checkLoginEnabled();
    }

    public void onPasswordTextChanged() {
        mEtLoginPassword.setError(null);
        checkLoginEnabled();
    }

    /**
     * All three checks must pass. For example, phone and password filled in with the agreement
     * unselected leaves the button disabled.
     */
    private void checkLoginEnabled() {
        if (checkPhone() && checkPassword() && checkAgreement()) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }


    /**
     * Checks only that the field is non-empty; the number format is checked later in reqLogin.
     */
    private boolean checkPhone() {
        return !TextUtils.isEmpty(getPhone());
    }

    private boolean checkPassword() {
        return !TextUtils.isEmpty(getPassword());
    }

    private void showPhoneError() {
        ToastUtil.getInstance().toast("请输入正确的１１位手机号码");
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty for checkPhone.
     */
    private String getPhone() {
        return mEtLoginPhone.getText().toString().trim();
    }

    /**
     * Also trimmed, so leading and trailing spaces are never sent or counted by checkPassword.
     */
    private String getPassword() {
        return mEtLoginPassword.getText().toString().trim();
    }

    /**
     * Reads the checkbox's selected state, which is the state checkLoginEnabled relies on.
     */
    private boolean checkAgreement() {
        return mCbLoginAgree.isSelected();
    }

    /**
     * Any exception during the lookup is swallowed and the initial value is returned, so login
     * still proceeds without a device id. A failing TelephonyManager call or a detached activity
     * both end up here.
     */
    private String getDiviceId() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {

        }
        return deviceId;
    }

    @Override
    public void onCheckBoxChanged(boolean checked) {
        checkLoginEnabled();
    }
}
