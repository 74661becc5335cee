/*
 * Runs one form with phone, verification code, new password and confirmation for four flows: first
 * login, forgotten password, password change and driver registration. The flow is picked by the
 * ShowType in the host activity's intent. Every edit goes through afterTextChanged, which
 * recomputes whether the submit and send-code buttons are enabled. Clicks send requests with
 * string tags, and requestSuccess and requestFail branch on those tags: a sent code starts a
 * 60-second resend countdown, a reset opens the success screen, and a passed code check opens
 * RegisterAty. The countdown state in coldTimeLeft is shared by the timer and the button-state
 * check.
 */
package com.cynemex.driver.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.KeyboardUtil;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.widget.MyCheckBox;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.taxicommon.TaxiConfig;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.utils.IdentifyUtils;
import com.cynemex.taxicommon.view.HeaderView;

/**
 * 修改密码页面
 */

public class ChangePasswordFrg extends BaseFrg implements TextWatcher {
      HeaderView mHeaderView;
      TextView mTxHint;
      EditText mEtPhone;
      TextView mTxVerifyBtn;
      EditText mEtVerify;
      EditText mEtNewPassword;
      EditText mEtConfirmPassword;
      TextView mBtnChange;
      View layAgreement;
      MyCheckBox mCheckBox;
      TextView agreement;

    /**
     * Read from the host activity's intent in onCreateView. If it matches none of the four types,
     * the layout keeps its default title and hints.
     */
    private ChangePasswordAty.ShowType showType;
    /**
     * Seconds left before a new code may be requested; zero or less means the send button may be
     * enabled.
     */
    private int coldTimeLeft = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_change_password, container, false);
        mHeaderView = mView.findViewById(R.id.headerView);
        mTxHint = mView.findViewById(R.id.tx_hint);
        mEtPhone = mView.findViewById(R.id.et_phone);
        mTxVerifyBtn = mView.findViewById(R.id.tx_verify_btn);
        mEtVerify = mView.findViewById(R.id.et_verify);
        mEtNewPassword = mView.findViewById(R.id.et_new_password);
        mEtConfirmPassword = mView.findViewById(R.id.et_confirm_password);
        mBtnChange = mView.findViewById(R.id.btn_change);
        layAgreement = mView.findViewById(R.id.lay_register_agree);
        mCheckBox = mView.findViewById(R.id.cb_register_agree);
        agreement = mView.findViewById(R.id.tvItem);
        mView.findViewById(R.id.tx_verify_btn).setOnClickListener(this);
        mView.findViewById(R.id.btn_change).setOnClickListener(this);
        mView.findViewById(R.id.lay_root).setOnClickListener(this);
        mView.findViewById(R.id.lay_register_agree).setOnClickListener(this);
        // All four inputs share this fragment as their watcher, so any edit refreshes both
        // buttons.
        mEtConfirmPassword.addTextChangedListener(this);
        mEtNewPassword.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);
        mEtVerify.addTextChangedListener(this);
        Intent intent = getActivity().getIntent();
        showType = (ChangePasswordAty.ShowType) intent.getSerializableExtra(ChangePasswordAty.SHOW_TYPE);
        String phone = intent.getStringExtra(ChangePasswordAty.PHONE_NUM);
        mHeaderView.initHeadView(this);
        // First login and password change lock the phone field; forgotten password and
        // registration leave it editable. Registration also shows the agreement row and relabels
        // the submit button as the next step.
        if(showType == ChangePasswordAty.ShowType.FIRST_LOGIN){
            mHeaderView.setTitle("修改密码");
            mEtPhone.setText(phone);
            mEtPhone.setEnabled(false);
        }else if(showType == ChangePasswordAty.ShowType.FORGOT_PASSWORD){
            mHeaderView.setTitle("忘记密码");
            mEtPhone.setText(phone);
            mEtPhone.setEnabled(true);
            mTxHint.setText("请验证您的手机号并重置密码！");
            mEtNewPassword.setHint("设置新密码（6-16位数字、字母）");
            mEtConfirmPassword.setHint("确认新密码");
        }else if(showType == ChangePasswordAty.ShowType.CHANGE_PASSWORD){
            mHeaderView.setTitle("修改密码");
            mEtPhone.setText(phone);
            mEtPhone.setEnabled(false);
            mTxHint.setText("");
            mEtNewPassword.setHint("设置新密码（6-16位数字、字母）");
            mEtConfirmPassword.setHint("确认新密码");
        }else if(showType == ChangePasswordAty.ShowType.REGISTER_DRIVER){
            mHeaderView.setTitle("注册（1/3）");
            mEtPhone.setText(phone);
            mEtPhone.setEnabled(true);
            mTxHint.setText("为了方便乘客联系您，请验证手机并设置登录密码");
            mEtNewPassword.setHint("设置新密码（6-16位数字、字母）");
            mEtConfirmPassword.setHint("确认新密码");
            layAgreement.setVisibility(View.VISIBLE);
            mCheckBox.setSelected(true);
            mBtnChange.setText("下一步");
        }
        return mView;
    }

    /**
     * Renders one countdown value: 60 shows "60s" with the button disabled, while 0 shows the
     * resend label and enables the button.
     */
    private void setColdTime(int time){
        if(time > 0){
            mTxVerifyBtn.setText(time+"s");
            mTxVerifyBtn.setEnabled(false);
        }else{
            mTxVerifyBtn.setText("重发");
            mTxVerifyBtn.setEnabled(true);
        }
    }

    private void startColdTime(){
        coldTimeLeft = 60;
        coldTimeing();
    }

    /**
     * Each call renders the current value and, while it is above zero, posts a decrement and
     * another call one second later. Starting from 60, this takes sixty ticks to reach 0 and stop.
     * The null check ends the chain when no button is bound.
     */
    private void coldTimeing(){
        if(mTxVerifyBtn != null) {
            setColdTime(coldTimeLeft);
            if(coldTimeLeft > 0){
                mTxVerifyBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coldTimeLeft --;
                        coldTimeing();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The send-code button stays disabled during the countdown even when the phone is valid, so
     * typing cannot shorten the wait.
     */
    void updateButtonStates() {
        mBtnChange.setEnabled(checkIsFulfil());
        mTxVerifyBtn.setEnabled(PhoneUtils.isMobileNO(getPhone()) && coldTimeLeft <= 0);
    }



    @Override
    public void onClick(View view) {
        if (!ifPressed()){
            int i = view.getId();
            if (i == R.id.tx_verify_btn) {
                //获取验证码
                String phone = getPhone();
                // The nonce is the current time in milliseconds as text. The sign is computed from
                // the phone and the nonce, and all three are sent together.
                String noncestr = "" + System.currentTimeMillis();
                String sign = IdentifyUtils.getClientSign(phone, noncestr);
                // The IDENTIFY tag routes the reply in requestSuccess, so the countdown starts
                // only after the server accepts the request. A failure leaves the button usable.
                requestData("IDENTIFY", Urls.identify_url(), RM.GET, RequestBean.class,new RequestParams.Builder()
                        .putParam("mobile", phone)
                        .putParam("noncestr", noncestr)
                        .putParam("sign", sign)
                        .build(), true);

            } else if (i == R.id.btn_change) {
                if (!PhoneUtils.isMobileNO(getPhone())) {
                    ToastUtil.getInstance().toast("请输入正确的11位手机号码");
                    return;
                }
                // Both passwords are trimmed before comparison, so "abc123 " and "abc123" match.
                if(getComfirmPsw().equals(getNewPsw())){

                    // Registration checks the code. Every other type sends a reset request tagged
                    // RESET_PWD with DriverBean as the response class, which the cast in
                    // requestSuccess relies on.
                    if(showType == ChangePasswordAty.ShowType.REGISTER_DRIVER){
                        //注册
                        if(!mCheckBox.isChecked()){
                            toast("同意使用协议之后才能进入下一步操作");
                            return;
                        }
                        // The phone and password are stored locally before the code is checked, so
                        // they are already saved when the checkCode reply opens RegisterAty.
                        SPUtil.getInstance().setData("registerPassword",getNewPsw());
                        SPUtil.getInstance().setData("registerPhone",getPhone());
                        requestData("checkCode", Urls.driver_check_code(), RM.POST, RequestBean.class,new RequestParams.Builder()
                                .putParam("mobile", getPhone())
                                .putParam("code", getVerify())
                                .build());
                    }else{
                        //重置密码
                        requestData("RESET_PWD", Urls.driver_reset_pwd(), RM.POST, DriverBean.class,new RequestParams.Builder()
                                .putParam("mobile", getPhone())
                                .putParam("password", getNewPsw())
                                .putParam("identifyCode", getVerify())
                                .build(), false);
                    }




                }else{
                    // Mismatched passwords only show a toast; no request is sent.
                    showPasswordError();
                }

            } else if (i == R.id.lay_root) {

            } else if (i == R.id.lay_register_agree) {
                // Tapping the agreement row opens the usage agreement in WebAty.
                WebAty.actionStart(mContext, Urls.dri_item_url(), "使用协议");

            }
            // The keyboard is hidden after every click that gets past ifPressed(), including taps
            // on the root layout, except when the change button returns early (invalid phone,
            // agreement not checked).
            KeyboardUtil.HideKeyboard(view);
        }
    }


    /**
     * Dispatches on the request tag; replies with any other tag get nothing beyond the base
     * handling.
     */
    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        if ("RESET_PWD".equals(baseBean.getRequestTag())) {
            ToastUtil.getInstance().toast("密码修改成功");
            DriverBean bean = (DriverBean) baseBean;
            // Stores the returned driver data in UserModel before opening the success screen,
            // whose fragment reads it back.
            UserModel.getInstance().setDirverInfo(bean.getData(), bean);
            ChangePwdSuccessAty.actionStart(getActivity());
        }else if("IDENTIFY".equals(baseBean.getRequestTag())){
            startColdTime();
        }else if("checkCode".equals(baseBean.getRequestTag())){
            RegisterAty.startIntent(getContext());
        }
    }



    @Override
    public void requestFail(RequestBean baseBean, Config config) {
        super.requestFail(baseBean, config);
        ToastUtil.getInstance().toast(baseBean.getMessage());
        // Every failure toasts the server message first. Code 2001 adds a dialog that only closes.
        // Code 2004 adds a two-button dialog: the first button calls the customer service number
        // and the second closes the dialog.
        if (2001 == baseBean.getErrCode()){//手机号未验证
            AlertUtils.showConfirmDialog(getContext(), "您的手机号未经过公司验证", "请检查输入是否正确，或者联系所属公司进行验证。", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertUtils.dismissDailog();
                }
            });
            ToastUtil.getInstance().toast(baseBean.getMessage());
        }else if (baseBean.getErrCode() == 2004) { //账号已封

            AlertUtils.showDialog2(getContext(), "账号已被封", "您的账号已被封，如有疑问请联系客服","联系客服", "我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.skip(getContext(), TaxiConfig.getCustomerServicePhone());
                    return;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertUtils.dismissDailog();
                }
            });



        }
    }


    /**
     * Enables submit only for a valid phone, a code of at least 4 characters and both passwords of
     * at least 6 characters after trimming. For example, "12345" as the new password keeps submit
     * disabled. Whether the two passwords match is checked only on click.
     */
    private boolean checkIsFulfil(){
        return PhoneUtils.isMobileNO(getPhone()) && getVerify().length() >= 4 && getNewPsw().length() >= 6 && getComfirmPsw().length() >= 6;
    }

    private void showPasswordError() {
        ToastUtil.getInstance().toast("密码不一致");
    }


    /**
     * Each getter trims its text, so surrounding spaces count toward no length check and are never
     * sent.
     */
    private String getPhone(){
        return mEtPhone.getText().toString().trim();
    }


    private String getVerify(){
        return mEtVerify.getText().toString().trim();
    }


    private String getNewPsw(){
        return mEtNewPassword.getText().toString().trim();
    }


    private String getComfirmPsw(){
        return mEtConfirmPassword.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit in any of the four fields.
        updateButtonStates();
    }
}
