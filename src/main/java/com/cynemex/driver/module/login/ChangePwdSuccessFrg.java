/*
 * Shows the driver's name, company and plate number read from UserModel, which ChangePasswordFrg
 * fills after a successful reset, and saves the token when the view is built. The login button and
 * the header's left button both lead to actionToHome, which opens HomeAty and finishes the host
 * activity.
 */
package com.cynemex.driver.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFrg;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.data.entity.DriverInfo;
import com.cynemex.taxicommon.view.HeaderView;

public class ChangePwdSuccessFrg extends BaseFrg {
    TextView mTxLoginName;
    TextView mTxLoginCompany;
    TextView mTxLoginCarNumber;
    HeaderView mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.lay_change_pwd_success, container, false);
        mTxLoginName = mView.findViewById(R.id.tx_login_name);
        mTxLoginCompany = mView.findViewById(R.id.tx_login_company);
        mTxLoginCarNumber = mView.findViewById(R.id.tx_login_car_number);
        mHeaderView = mView.findViewById(R.id.headerView);
        mView.findViewById(R.id.btn_login).setOnClickListener(this);
        mHeaderView.setTitle("修改成功");
        mHeaderView.initHeadView(this);
        // The left header button goes home instead of back, matching the host activity's Back
        // handling.
        mHeaderView.setListener(new HeaderView.HeaderViewListener() {
            @Override
            public void onLeftClick() {
                actionToHome();
            }

            @Override
            public void onRightClick() {

            }
        });
        DriverInfo driverInfo = UserModel.getInstance().getDriverInfo();
        mTxLoginName.setText(driverInfo.getName());
        mTxLoginCompany.setText(driverInfo.getCompanyName());
        mTxLoginCarNumber.setText(driverInfo.getPlateNum());

        // Runs on every view creation, after the driver info has been shown.
        UserModel.getInstance().saveToken();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every click that reaches here goes home, whatever the view.
     */
    @Override
    public void onClick(View view) {
        actionToHome();
    }

    private void actionToHome(){
        HomeAty.actionStart(getActivity());
        getActivity().finish();
    }
}
