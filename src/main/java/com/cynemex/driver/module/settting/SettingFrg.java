/*
 * Drives the driver settings screen: it inflates the layout, routes taps on four targets to
 * profile, password change, update check or logout, and keeps a screen-no-sleep switch in step
 * with the value stored through MyDriverSPUtils and with two labels. Logout runs as a confirm
 * dialog, then a POST tagged LOGOUT through requestData, then one of the two request callbacks,
 * which both clear the session and return to the login screen. The switch state is read once when
 * the view is built and written back on every toggle.
 */
package com.cynemex.driver.module.settting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.utils.AlertUtils;
import com.cynemex.base.utils.BuglyUtils;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.login.ChangePasswordAty;
import com.cynemex.driver.module.myInfo.MyInfoFrg;
import com.cynemex.driver.utils.MyDriverSPUtils;
import com.cynemex.driver.view.UIEvent;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;

import org.greenrobot.eventbus.EventBus;

public class SettingFrg extends BaseFrg implements CompoundButton.OnCheckedChangeListener{
    HeaderView mHeaderView;
    Switch mSwItem;
    /**
     * Labels beside the switch; setSwDisplay keeps exactly one of them visible.
     */
    View mTvYes;
    View mTvNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frg_setting, container, false);
        mHeaderView = (HeaderView) mView.findViewById(R.id.headerView);

        mSwItem = (Switch) mView.findViewById(R.id.swItem);
        mTvYes = mView.findViewById(R.id.tvYes);
        mTvNo = mView.findViewById(R.id.tvNo);

        mView.findViewById(R.id.setting_my_info).setOnClickListener(this);
        mView.findViewById(R.id.setting_reset_pwd).setOnClickListener(this);
        mView.findViewById(R.id.setting_update).setOnClickListener(this);
        mView.findViewById(R.id.btn_logout).setOnClickListener(this);

        mHeaderView.setTitle("设置");
        mHeaderView.initHeadView(this);
        // The stored value is applied before the listener is attached below, so setChecked does
        // not fire onCheckedChanged and write the same value back; setSwDisplay is therefore
        // called by hand to set the labels.
        boolean isYes = MyDriverSPUtils.getScreenNoSleep(mContext);
        mSwItem.setChecked(isYes);
        setSwDisplay(isYes);
        mSwItem.setOnCheckedChangeListener(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_my_info) {
            CommonAty.callIntent(getContext(), MyInfoFrg.class);
        } else if (id == R.id.setting_reset_pwd) {
            DriverInfo info = UserModel.getInstance().getDriverInfo();
            // Passes the mobile number of the currently stored driver to the password screen in
            // its change-password mode.
            ChangePasswordAty.actionStart(getActivity(), info.getMobile(), ChangePasswordAty.ShowType.CHANGE_PASSWORD);
        } else if (id == R.id.setting_update) {
            BuglyUtils.checkUpdate();
        } else if (id == R.id.btn_logout) {
            // Logout is not sent until the user confirms; the confirm button starts the request
            // and closes the dialog, while the cancel button only closes it.
            AlertUtils.showDialog2(getContext(), "提示", "确定退出登录？", "确定", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logout();
                            AlertUtils.dismissDailog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtils.dismissDailog();
                        }
                    });
        }

    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Dispatches on the tag given to requestData; LOGOUT is the tag that logout() uses.
        switch (baseBean.getRequestTag()) {
            case "LOGOUT":
                // Other listeners are told about the logout before the token and driver info are
                // cleared; then the login screen is opened and the hosting activity is finished.
                EventBus.getDefault().post(new UIEvent(UIEvent.LOGOUT));
                SPUtil.getInstance().setToken("");
                UserModel.getInstance().setDirverInfo(null, null);
                ToastUtil.getInstance().toast("退出成功");
                LoginUtil.jumpToLoginAty(getActivity());
                getActivity().finish();
                break;
        }
    }

    @Override
    public void requestFail(RequestBean baseBean, Config config) {
        super.requestFail(baseBean, config);
        switch (baseBean.getRequestTag()) {
            // Failure runs the same steps as success, so the local session ends even when the
            // server call fails, and the user sees the same message.
            case "LOGOUT":
                EventBus.getDefault().post(new UIEvent(UIEvent.LOGOUT));
                SPUtil.getInstance().setToken("");
                UserModel.getInstance().setDirverInfo(null, null);
                ToastUtil.getInstance().toast("退出成功");
                LoginUtil.jumpToLoginAty(getActivity());
                getActivity().finish();
                break;
        }
    }

    private void logout() {
        // Sends an empty parameter set; the reply arrives later in requestSuccess or requestFail
        // with tag LOGOUT.
        requestData("LOGOUT", Urls.logout_url(), RM.POST,
                RequestBean.class, new RequestParams.Builder().build(), true);
    }

    /**
     * 显示屏幕常亮开关对应的文字
     */
    public void setSwDisplay(boolean isYes){
        // INVISIBLE rather than GONE keeps space reserved for both labels, so the layout does not
        // shift when the switch is toggled.
        if(isYes){
            mTvYes.setVisibility(View.VISIBLE);
            mTvNo.setVisibility(View.INVISIBLE);
        }else {
            mTvYes.setVisibility(View.INVISIBLE);
            mTvNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists first, then updates the labels, so the stored preference matches the switch
        // after every toggle.
        MyDriverSPUtils.setScreenNoSleep(mContext,isChecked);
        setSwDisplay(isChecked);
    }
}
